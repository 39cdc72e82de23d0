package app.core;

import java.util.List;

public final class CipherListMessage extends NegotiateContext {

    public List cipherList;

    public CipherListMessage(NegotiateContextType cipherType) {
        super(cipherType);
    }

    @Override
    public int writeContext(com.hierynomus.smb.a buffer) {
        if (cipherList == null || cipherList.isEmpty()) {
            Failures.fail("Cannot serialize an empty or null cipherList");
            return 0;
        }

        // Write CipherCount (2 bytes)
        buffer.k( cipherList.size());

        // Write each Cipher ID (2 bytes per cipher)
        for (EncryptionCipher cipher : (List<EncryptionCipher>) cipherList) {
            buffer.k((int)cipher.value);
        }

        // Return the number of bytes written: 2 bytes for the count + 2 bytes per cipher
        return 2 + (2 * cipherList.size());
    }

    @Override
    public void readContext(com.hierynomus.smb.a buffer) throws DataException{
        int cipherCount = buffer.b.c(buffer);
        for (int i = 0; i < cipherCount; i++) {
            cipherList.add(
                    (EncryptionCipher)
                            EnumValues.valueOf(
                                    buffer.b.c(buffer),
                                    EncryptionCipher.class,
                                    null));
        }
    }
}
