package app.core;

/** A display name. */
public class Label {
    public final String text;

    public Label(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
