/*
 * Encodes bytes as pairs of digits from a 16-character alphabet and decodes such pairs back into
 * bytes. The constructor fills a 512-entry lookup table once, so encoding a byte costs two array
 * reads. Decoding does not use the table and maps each character through the alphabet instead.
 */
package app.core;

import java.io.IOException;

public final class HexEncoder extends StandardEncoding {
  // Lower half holds the digit for the high nibble, upper half the digit for the low nibble.
  public final char[] hexTable = new char[512];

  public HexEncoder(Alphabet alphabet) {
    super(alphabet, null);
    char[] encoding = alphabet.chars;
    FileFactory.checkArgument(encoding.length == 16);
    // Example: for i = 0xA7, hexTable[0xA7] gets encoding[0xA] and hexTable[0x1A7] gets
    // encoding[7].
    for (int i = 0; i < 256; ++i) {
      hexTable[i] = encoding[i >>> 4];
      hexTable[i | 0x100] = encoding[i & 0xf];
    }
  }

  @Override
  public final void encodeTo(Appendable target, byte[] bytes, int length) throws IOException {
    FileFactory.checkPositionIndexes(0, length, bytes.length);
    for (int i = 0; i < length; ++i) {
      // Masking turns a signed byte into 0..255 so it can index the table; for example, -1 becomes
      // 255.
      int b = bytes[i] & 0xFF;
      target.append(hexTable[b]);
      target.append(hexTable[b | 0x100]);
    }
  }

  @Override
  public final int decode(byte[] target, CharSequence chars) throws DecodingException {
    // Each byte needs two characters, so an odd length cannot decode; target must hold
    // chars.length() / 2 bytes.
    if (chars.length() % 2 == 1) {
      throw new DecodingException("Invalid input length " + chars.length());
    }
    int bytes = 0;
    for (int i = 0; i < chars.length(); i += 2) {
      char ch1 = chars.charAt(i);
      char ch2 = chars.charAt(i + 1);
      int hi = alphabet.decode(ch1);
      int lo = alphabet.decode(ch2);
      // Example: if the alphabet decodes the pair to 10 and 3, value is 0xA3 (163), stored as byte
      // -93.
      int value = (hi << 4) | lo;
      target[bytes++] = (byte) value;
    }
    return bytes;
  }

  @Override
  public final TextEncoding newInstance(Alphabet alphabet, Character paddingChar) {
    // The padding character is ignored because this encoding has no padding.
    return new HexEncoder(alphabet);
  }
}
