/*
 * Decodes a NetBIOS node status reply: readBody delegates to readResourceRecord, and readRData
 * fills nameCount, addresses and the six-byte MAC from the RDATA. Decoded entries share the
 * template's address and scope, and writeRData writes nothing.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public final class NodeStatusResponse extends NameServicePacket {
   public int nameCount;
   public final NetbiosAddress template;
   public NetbiosAddress[] addresses;
   public final byte[] macAddress;

   public NodeStatusResponse(final NetbiosAddress template) {
      this.template = template;
      super.recordName = new NetbiosName();
      this.macAddress = new byte[6];
   }

   @Override
   public final int readBody(final int offset, final byte[] buffer) {
      return readResourceRecord(offset, buffer);
   }

   @Override
   public final int readRData(final int offset, final byte[] buffer) {
      // An out-of-range offset yields an empty name table and zero bytes consumed.
      if (offset < 0 || offset >= buffer.length) {
         this.nameCount = 0;
         this.addresses = new NetbiosAddress[0];
         return 0;
      }
      int count = buffer[offset] & 0xff;
      // each name entry takes 18 bytes; the MAC address follows the entries
      int namesLength = count * 18;
      // E.g. count 2 with rDataLength 47 gives namesLength 36 and statsLength 10, and the MAC sits
      // 37 bytes past offset.
      int statsLength = rDataLength - namesLength - 1;
      int namesStart = offset + 1;
      // A count too big for rDataLength, or a buffer too short for the names plus the MAC or the
      // statistics, gets the same empty result.
      if (statsLength < 0
            || namesStart + namesLength + 6 > buffer.length
            || namesStart + namesLength + statsLength > buffer.length) {
         this.nameCount = 0;
         this.addresses = new NetbiosAddress[0];
         return 0;
      }
      this.nameCount = count;
      System.arraycopy(buffer, namesLength + namesStart, this.macAddress, 0, 6);
      this.addresses = new NetbiosAddress[this.nameCount];
      final NetbiosAddress template = this.template;
      String scope = template.hostName.scope;
      int index = namesStart;
      int i = 0;
      boolean templateUsed = false;
      try {
         for (; i < this.nameCount; i++) {
            int end;
            // names are padded with trailing spaces
            for (end = index + 14; end >= index && buffer[end] == 32; end--) {}
            String name = new String(buffer, index, end - index + 1, NetbiosName.ENCODING);
            int hexCode = buffer[index + 15] & 0xff;
            byte flags = buffer[index + 16];
            entry: {
               // Only the first entry matching the template's hex code, and its name unless the
               // template holds UNKNOWN_NAME, reuses the template object; an unknown template
               // adopts the parsed name.
               if (!templateUsed) {
                  NetbiosName templateName = template.hostName;
                  if (templateName.hexCode == hexCode) {
                     NetbiosName unknown = NetbiosAddress.UNKNOWN_NAME;
                     if (templateName == unknown || templateName.name.equals(name)) {
                        if (template.hostName == unknown) {
                           template.hostName = new NetbiosName(name, hexCode, scope);
                        }
                        template.fromNodeStatus = true;
                        this.addresses[i] = template;
                        templateUsed = true;
                        break entry;
                     }
                  }
               }
               this.addresses[i] = new NetbiosAddress(new NetbiosName(name, hexCode, scope), template.address, 0);
            }
            index += 18;
         }
      } catch (UnsupportedEncodingException e) {
         // the remaining entries are left unset
      }
      int statsStart = index - namesStart + namesStart;
      System.arraycopy(buffer, statsStart, new byte[statsLength], 0, statsLength);
      // Bytes consumed from offset, 1 + 36 + 10 = 47 in the example above, equal to rDataLength
      // when every entry decodes.
      return statsStart + statsLength - offset;
   }

   @Override
   public final int writeRData(int offset, byte[] buffer) {
      return 0;
   }

   @Override
   public final String toString() {
      return StringConcat.concat3("NodeStatusResponse[", super.toString(), "]");
   }
}
