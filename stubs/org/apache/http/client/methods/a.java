// Stands in for apache-http's request base (HttpRequestBase, R8-shortened to "a"; the app's inlined copy with its own header types is not served): headers, clone.
package org.apache.http.client.methods;

import app.core.ElementOwner;

public abstract class a implements Cloneable {
    /** The request's headers, in the order they were set. */
    protected ElementOwner[] headers = new ElementOwner[0];

    /** The first header with the name, ignoring case; null when none has it. */
    public ElementOwner getFirstHeader(String name) {
        for (ElementOwner header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header;
            }
        }
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        a copy = (a) super.clone();
        copy.headers = headers.clone();
        return copy;
    }
}
