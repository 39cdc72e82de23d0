/*
 * Callback interface that receives a single string through onPattern.
 */
package app.core;

public interface PatternListener {
    void onPattern(String str);
}
