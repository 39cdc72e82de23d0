// Stands in for Cronet's request telemetry context (its CronetLogger and the request info it logs under), an implementation class that is not on Maven Central; like Cronet's default logger, it records nothing.
package app.core;

public final class RequestLogContext {
    public final Logger logger = new Logger();
    public final Object requestInfo;

    public RequestLogContext(Object requestInfo) {
        this.requestInfo = requestInfo;
    }

    public static final class Logger {
        public void logCronetTrafficInfo(Object requestInfo, Object trafficInfo) {
        }
    }
}
