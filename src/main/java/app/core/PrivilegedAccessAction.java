/*
 * Privileged action for AccessController.doPrivileged whose run returns
 * SecureAccessor.loadInstance().
 */
package app.core;

import java.security.PrivilegedExceptionAction;

public final class PrivilegedAccessAction implements PrivilegedExceptionAction {
    @Override
    public final Object run() throws IllegalAccessException {
        return SecureAccessor.loadInstance();
    }
}
