package app.core;

/** A panel of options whose handler runs the action that a confirmed choice picks. */
public class OptionPanel {
    public interface Handler {
        void onAction(int action);
    }

    public final Handler handler;

    public OptionPanel(Handler handler) {
        this.handler = handler;
    }
}
