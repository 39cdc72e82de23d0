// Stands in for Cronet's JavaUploadDataSinkBase (Cronet impl, not on Maven Central): the request it uploads for.
package app.core;

public abstract class JavaUploadSink {
    public TrafficLogger request;
}
