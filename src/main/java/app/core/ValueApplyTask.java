package app.core;

import lib3c.ui.widgets.lib3c_seek_value_bar;

/** Shows a new value on its bar, then hands it to the bar's listener, on the UI thread. */
public final class ValueApplyTask implements Runnable {
    public final lib3c_seek_value_bar bar;
    public final int value;

    public ValueApplyTask(lib3c_seek_value_bar bar, int value) {
        this.bar = bar;
        this.value = value;
    }

    public void execute() {
        bar.post(this);
    }

    @Override
    public void run() {
        bar.setValue(value);
        ValueChangedListener listener = bar.onValueChanged;
        if (listener != null) {
            listener.onBackupCountChanged(bar, value);
        }
    }
}
