package app.core;

import java.io.IOException;

/**
 * Receives the codec's diagnostic messages (an SLF4J-style logger); NopLogger drops them.
 */
public interface LogSink {
    boolean isTraceEnabled();
    void trace(String arg1);
    void errorException(String arg1, Exception arg2);
    void warnFormatArgs(String arg1, Object... arg2);
    void traceFormatPair(Object arg1, Object arg2, String arg3);
    boolean isDebugEnabled();
    void infoValues(Object... arg1);
    void errorWithValue(Long arg1, IOException arg2);
    void info(String arg1);
    boolean isWarnEnabled();
    boolean isErrorEnabled();
    void traceValues(Object... arg1);
    void traceException(String arg1, Exception arg2);
    void warnFormatPair(Object arg1, Object arg2, String str);
    void warnException(String arg1, IOException arg2);
    void infoFormatPair(Object arg1, Object arg2, String str);
    void debugFormatPair(Object arg1, Object arg2, String str);
    boolean isInfoEnabled();
    String getName();
    void error(String arg1);
    void warn(String arg1);
    void debug(String arg1);
    void infoFormat(Object arg1, String str);
    void debugValues(Object... arg1);
    void debugFormat(Object arg1, String str);
    void debugException(String arg1, Throwable arg2);
    void errorFormat(Object arg1, String str);
    void traceFormat(Object arg1, String str);
    void warnFormat(Object arg1, String str);
    void infoException(String arg1, Exception arg2);
}
