/*
 * Contract for a byte parser: set up with a session, checked against credentials, then given raw
 * data and header parameters.
 */
package app.core;

import java.io.IOException;

public interface Codec2 {

    void init(Smb2Session smb2Session);

    EmojiMetadataHolder parseBytes(AuthContext credentials, byte[] data, HeaderParams headerParams) throws IOException;

    boolean supports(AuthContext credentials);

}
