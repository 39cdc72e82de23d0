// Stands in for a Google Mobile Ads SDK internal, R8 name k91 (ads, not served): a JSON array.
package app.core;

import org.json.JSONArray;

public class k91 {
    private final JSONArray items = new JSONArray();

    public void s(Object item) {
        items.put(item);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
