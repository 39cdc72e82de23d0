package app.core;

import java.util.Locale;

/**
 * The settings every Dropbox call is made with: the requestor that sends the HTTP requests and
 * the user locale sent with them (the device locale as a language tag).
 */
public final class DropboxRequestConfig {
    public final Object requestor;
    public final Object locale;

    public DropboxRequestConfig(Object requestor) {
        this.requestor = requestor;
        this.locale = Locale.getDefault().toLanguageTag();
    }
}
