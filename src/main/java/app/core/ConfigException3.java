/*
 * Unchecked exception whose constructors pass a message, a cause, or both straight to
 * RuntimeExceptionBase.
 */
package app.core;

public final class ConfigException3 extends RuntimeExceptionBase {
    public ConfigException3(String str) {
        super(str);
    }

    public ConfigException3(String str, Throwable th) {
        super(str, th);
    }

    public ConfigException3(Throwable th) {
        super(th);
    }
}
