/*
 * Serializes and parses an SMB negotiate context that lists encryption ciphers as a 2-byte count
 * followed by one 2-byte ID per cipher. Writing needs a non-empty list set beforehand, and reading
 * replaces the list with freshly decoded values.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class CipherListMessage extends NegotiateContext {

    public List cipherList;

    public CipherListMessage(NegotiateContextType cipherType) {
        super(cipherType);
    }

    @Override
    public int writeContext(SmbPacketBuffer buffer) {
        // A null or empty list goes to Failures.fail, and if that call returns, 0 bytes are
        // reported as written.
        if (cipherList == null || cipherList.isEmpty()) {
            Failures.fail("Cannot serialize an empty or null cipherList");
            return 0;
        }

        // Write CipherCount (2 bytes)
        buffer.putUInt16( cipherList.size());

        // Write each Cipher ID (2 bytes per cipher)
        for (EncryptionCipher cipher : (List<EncryptionCipher>) cipherList) {
            // The cipher's value is narrowed to int and written as an unsigned 16-bit field, so
            // three ciphers give 2 + 2 * 3 = 8 bytes.
            buffer.putUInt16((int)cipher.value);
        }

        // Return the number of bytes written: 2 bytes for the count + 2 bytes per cipher
        return 2 + (2 * cipherList.size());
    }

    @Override
    public void readContext(SmbPacketBuffer buffer) throws DataException{
        // The count is read as unsigned, so it ranges from 0 to 65535; a count of zero leaves an
        // empty list.
        int cipherCount = buffer.reader.readUnsignedShort(buffer);
        // Capacity is taken from the wire count before any ID is read.
        cipherList = new ArrayList(cipherCount);
        for (int i = 0; i < cipherCount; i++) {
            cipherList.add(
                    (EncryptionCipher)
                            EnumValues.valueOf(
                                    buffer.reader.readUnsignedShort(buffer),
                                    EncryptionCipher.class,
                                    null));
        }
    }
}
