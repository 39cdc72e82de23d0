package app.core;

import com.google.crypto.tink.internal.ProtoParametersSerialization;

import java.security.GeneralSecurityException;

/** Turns key parameters into a key template and back. */
public interface ParametersSerializer {
    ProtoParametersSerialization serializeParameters(Job parameters);

    Job createPrimitive(ProtoParametersSerialization serialization) throws GeneralSecurityException;
}
