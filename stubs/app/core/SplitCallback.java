// Stands in for Play Core split-install internals (a Play Store host service, not served): plain.
package app.core;

public interface SplitCallback {
    void proceed();

    void onError(int errorCode);

    void onComplete();
}
