package app.core;

/**
 * A background task without parameters or result: runInBackground() does the work on a pool
 * thread, then onPostExecute() runs on the main thread.
 */
public abstract class AsyncJob extends BackgroundTask {
    public abstract void runInBackground();

    public abstract void onPostExecute();

    @Override
    public final Object doInBackground(Object... params) {
        runInBackground();
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        onPostExecute();
    }
}
