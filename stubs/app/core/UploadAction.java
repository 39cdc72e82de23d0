// Stands in for Cronet's JavaUrlRequestUtils.CheckedRunnable (Cronet impl, not on Maven Central).
package app.core;

public interface UploadAction {
    void run() throws Exception;
}
