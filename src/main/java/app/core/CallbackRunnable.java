/*
 * Ends a form request: run releases the held form, then reports Boolean.FALSE with false to the
 * owner's callback, and logs any exception the callback throws instead of rethrowing it.
 */
package app.core;

import android.util.Log;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final FormOwner owner;
    public final FormHolder form;

    public CallbackRunnable(FormOwner owner, FormHolder form, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.form = form;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Release comes before the callback, so a callback that throws still leaves the
                // form released.
                form.release();
                FormCallback callback = owner.callback;
                try {
                    callback.onResult(Boolean.FALSE, false);
                } catch (Exception error) {
                    Log.d("3c.ads", "Call-back on form error failed", error);
                }
                break;
            }
            default: {
                form.release();
                FormCallback callback = owner.callback;
                try {
                    callback.onResult(Boolean.FALSE, false);
                } catch (Exception error) {
                    Log.d("3c.ads", "Call-back on form error failed", error);
                }
                break;
            }
        }
    }
}
