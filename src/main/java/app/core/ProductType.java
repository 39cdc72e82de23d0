/*
 * Named type values, each pairing a name with an index that selects toString's branch. Each can
 * build a ProductBuilder, log warnings prefixed with its name, and serialize the name into a byte
 * array. writeTo and size must agree: both count two bytes before the name, two per UTF-16 unit of
 * it, and two after.
 */
package app.core;

import android.util.Log;

import java.nio.charset.StandardCharsets;

public final class ProductType implements Child {
    public static final ProductType TINK_VARIANT = new ProductType("TINK", 0);
    public static final ProductType CRUNCHY_VARIANT = new ProductType("CRUNCHY", 0);
    public static final ProductType NO_PREFIX_VARIANT = new ProductType("NO_PREFIX", 0);
    public static final ProductType IEEE_P1363_VARIANT = new ProductType("IEEE_P1363", 1);
    public static final ProductType DER_VARIANT = new ProductType("DER", 1);
    public static final ProductType FOLD_VARIANT = new ProductType("FOLD", 2);
    public static final ProductType HINGE_VARIANT = new ProductType("HINGE", 2);
    public static final ProductType TINK_OUTPUT_VARIANT = new ProductType("TINK", 3);
    public static final ProductType NO_PREFIX_OUTPUT_VARIANT = new ProductType("NO_PREFIX", 3);
    public final int index;
    public String productName;

    public final ProductBuilder build() {
        if (productName != null) {
            return new ProductBuilder(this);
        }
        // A null name, which the int constructor can leave, is rejected here; null is returned
        // only if the helper does not throw.
        ChaCha20Poly1305Serializer.throwIllegalArgument("Product type must be set");
        return null;
    }

    public final void logWarning(String str) {
        // Level 5 is Log.WARN, so the message is dropped unless warnings are loggable for that
        // tag.
        if (Log.isLoggable("PlayCore", 5)) {
            Log.w("PlayCore", this.productName + " : " + str);
        }
    }

    @Override
    public final String toString() {
        switch (this.index) {
            case 0:
                return this.productName;
            case 1:
                return this.productName;
            case 2:
                return this.productName;
            case 3:
                return this.productName;
            default:
                // Indices outside 0 to 3, such as 6, fall back to Object's default text.
                return super.toString();
        }
    }

    @Override // app.core.Child
    public final int writeTo(int i, byte[] bArr) {
        BackupUtils.writeShortLe(3L, i, bArr);
        int i2 = i + 2;
        byte[] bytes = this.productName.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes, 0, bArr, i2, bytes.length);
        int length = i2 + bytes.length;
        BackupUtils.writeShortLe(0L, length, bArr);
        // For the name "DER" this writes 2 + 6 + 2 = 10 bytes, matching size()'s 3*2+4.
        return (length + 2) - i;
    }

    @Override // app.core.Child
    public final int size() {
        return (this.productName.length() * 2) + 4;
    }

    public ProductType(int i) {
        this.index = i;
        switch (i) {
            // Index 6 names the instance from this process's uid and pid plus a fixed suffix; any
            // other index leaves the name null.
            case 6:
                this.productName = ("UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] ").concat("PhoneskyVerificationUtils");
                return;
            default:
                return;
        }
    }

    public ProductType(String str, int i) {
        this.index = i;
        this.productName = str;
    }
}
