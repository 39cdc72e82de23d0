/*
 * Callback interface that receives integer-coded events with an object payload, plus a finish
 * notice.
 */
package app.core;

public interface MessageSink {
    void onEvent(int i, Object obj);

    void onFinish();
}
