// Stands in for the UMP consent SDK's consent form (ad consent SDK, not served): plain.
package app.core;

public final class ConsentForm extends RangeOwner {
    public final String formKey;
    public final String body;

    public ConsentForm(String formKey, String body) {
        this.formKey = formKey;
        this.body = body;
    }
}
