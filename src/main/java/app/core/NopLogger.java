/*
 * Implements LogSink as a sink that discards everything. Each isXEnabled check returns false,
 * every logging method has an empty body, and getName reports "NOP". The class holds no state, so
 * the shared INSTANCE behaves like any other instance. Callers that check the enabled flags before
 * formatting skip that work entirely.
 */
package app.core;

import java.io.IOException;
import java.io.Serializable;

/**
 * No-operation logger: ignores all messages and reports every level as disabled.
 */
public final class NopLogger implements LogSink, Serializable {

    /**
     * The shared instance.
     */
    public static final NopLogger INSTANCE = new NopLogger();

    /**
     * Reporting every level as disabled lets guarded callers avoid building message strings or
     * argument arrays.
     */
    @Override
    public boolean isTraceEnabled() {
        return false;
    }

    /**
     * Messages, format arguments and exceptions passed to any logging method are accepted and
     * dropped without being read.
     */
    @Override
    public void trace(String arg1) {

    }

    @Override
    public void errorException(String arg1, Exception arg2) {

    }

    @Override
    public void warnFormatArgs(String arg1, Object... arg2) {

    }

    @Override
    public void traceFormatPair(Object arg1, Object arg2, String arg3) {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void infoValues(Object... arg1) {

    }

    @Override
    public void errorWithValue(Long arg1, IOException arg2) {

    }

    @Override
    public void info(String arg1) {

    }

    @Override
    public boolean isWarnEnabled() {
        return false;
    }

    @Override
    public boolean isErrorEnabled() {
        return false;
    }

    @Override
    public void traceValues(Object... arg1) {

    }

    @Override
    public void traceException(String arg1, Exception arg2) {

    }

    @Override
    public void warnFormatPair(Object arg1, Object arg2, String str) {

    }

    @Override
    public void warnException(String arg1, IOException arg2) {

    }

    @Override
    public void infoFormatPair(Object arg1, Object arg2, String str) {

    }

    @Override
    public void debugFormatPair(Object arg1, Object arg2, String str) {

    }

    @Override
    public boolean isInfoEnabled() {
        return false;
    }

    @Override
    public String getName() {
        // The fixed name "NOP" is the only non-empty value this logger returns.
        return "NOP";
    }

    @Override
    public void error(String arg1) {

    }

    @Override
    public void warn(String arg1) {

    }

    @Override
    public void debug(String arg1) {

    }

    @Override
    public void infoFormat(Object arg1, String str) {

    }

    @Override
    public void debugValues(Object... arg1) {

    }

    @Override
    public void debugFormat(Object arg1, String str) {

    }

    @Override
    public void debugException(String arg1, Throwable arg2) {

    }

    @Override
    public void errorFormat(Object arg1, String str) {

    }

    @Override
    public void traceFormat(Object arg1, String str) {

    }

    @Override
    public void warnFormat(Object arg1, String str) {

    }

    @Override
    public void infoException(String arg1, Exception arg2) {

    }
}
