package app.core;

import java.security.GeneralSecurityException;

/** Turns key parameters into a key template and back. */
public interface ParametersSerializer {
    CustomTabsSession serializeParameters(Job parameters);

    Job createPrimitive(CustomTabsSession serialization) throws GeneralSecurityException;
}
