package app.core;

/** A form POST to the Dropbox OAuth host: its config, name/value pairs, headers and response kind. */
public final class FormRequest {
    public final Object config;
    public final Object params;
    public final Object headers;
    public final Action action;

    public FormRequest(Object config, Object params, Object headers, Action action) {
        this.config = config;
        this.params = params;
        this.headers = headers;
        this.action = action;
    }
}
