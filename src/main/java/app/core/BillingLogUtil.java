/*
 * Turns billing events and statuses into builder-based log payloads, and shortens exceptions into
 * brief strings. Each method catches failures, logs them through BillingLog and returns null
 * instead of throwing, so callers must handle a null result.
 */
package app.core;

public abstract class BillingLogUtil {

    /**
     * Returns "SimpleName:message" cut to 40 characters, treating a missing message as empty. For
     * example, an IllegalStateException with message "x" gives "IllegalStateException:x".
     */
    public static String summarizeException(Exception exception) {
        if (exception == null) {
            return null;
        }
        try {
            String simpleName = exception.getClass().getSimpleName();
            String message = exception.getMessage();
            if (message == null) {
                message = "";
            }

            String summary = simpleName + ":" + message;
            int level = BillingLog.LEVEL;
            return summary.length() > 40 ? summary.substring(0, 40) : summary;
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to get truncated exception info", e);
            return null;
        }
    }

    /**
     * Code and message are always copied from the event. subCode is set only when non-zero,
     * eventType only when it differs from DEFAULT_CODE, and exception only when non-null. The
     * event goes into a LogPayload that always gets category, and gets action unless it is
     * BROADCAST_ACTION_UNSPECIFIED. Any Throwable, such as one from a null event or action, ends
     * in null.
     */
    public static LogPayload buildLogEvent(int eventType, int category, BillingEvent event, String exception, BillingActionType action) {
        try {
            MessageBuilder2 builder = EventProto.newBuilder();
            int code = event.code;
            // ensureMutable() precedes every setter because the setters write builder.instance
            // directly.
            builder.ensureMutable();
            EventProto.setCode((EventProto) builder.instance, code);
            String message = event.message;
            builder.ensureMutable();
            EventProto.setMessage((EventProto) builder.instance, message);
            int subCode = event.subCode;
            if (subCode != 0) {
                builder.ensureMutable();
                EventProto.setSubCode((EventProto) builder.instance, subCode);
            }

            if (eventType != DEFAULT_CODE) {
                builder.ensureMutable();
                EventProto.setEventType((EventProto) builder.instance, eventType);
            }

            if (exception != null) {
                builder.ensureMutable();
                EventProto.setException((EventProto) builder.instance, exception);
            }

            PayloadBuilder payloadBuilder = LogPayload.newBuilder();
            payloadBuilder.setEvent(builder);
            payloadBuilder.ensureMutable();
            LogPayload.setCategory((LogPayload) payloadBuilder.instance, category);
            if (!action.equals(BillingActionType.BROADCAST_ACTION_UNSPECIFIED)) {
                payloadBuilder.ensureMutable();
                LogPayload.setAction((LogPayload) payloadBuilder.instance, action);
            }

            return (LogPayload) payloadBuilder.build();
        } catch (Throwable e) {
            BillingLog.logError("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Follows the same pattern for a status code alone, but only Exception is caught here, so
     * Errors propagate.
     */
    public static StatusPayload buildStatusPayload(int status, BillingActionType action) {
        try {
            MessageBuilder2 builder = StatusPayload.newBuilder();
            builder.ensureMutable();
            StatusPayload.setStatus((StatusPayload) builder.instance, status);
            if (!action.equals(BillingActionType.BROADCAST_ACTION_UNSPECIFIED)) {
                builder.ensureMutable();
                StatusPayload.setAction((StatusPayload) builder.instance, action);
            }

            return (StatusPayload) builder.build();
        } catch (Exception e) {
            BillingLog.logError("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Zero, the eventType value that buildLogEvent leaves unset.
     */
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
        int flags = BillingConstants.LOG_FLAGS;
    }
}
