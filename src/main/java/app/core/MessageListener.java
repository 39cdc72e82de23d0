/*
 * Callback interface that receives each MessageEvent through its single accept method.
 */
package app.core;

public interface MessageListener {
    public abstract void accept(MessageEvent message);
}
