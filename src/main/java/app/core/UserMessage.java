package app.core;

/** A message from the Dropbox server meant for the user, in the user's locale. */
public final class UserMessage {
    public final String text;
    public final String locale;

    public UserMessage(String text, String locale) {
        this.text = text;
        this.locale = locale;
    }

    @Override
    public String toString() {
        return text;
    }
}
