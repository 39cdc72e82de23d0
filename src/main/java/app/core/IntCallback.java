/*
 * Declares a callback interface that delivers one int value to its implementer.
 */
package app.core;

public interface IntCallback {
    void onValue(int i);
}
