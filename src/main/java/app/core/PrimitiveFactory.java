package app.core;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    public CryptoPrimitive createPrimitive(KeyMaterial key) throws GeneralSecurityException;
}
