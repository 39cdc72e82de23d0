/*
 * Version made of major, minor and patch with an optional pre-release label. Ordering compares a
 * BigInteger sort key held in a LazyValue, while equality and hashing look only at the three
 * numbers.
 */
package app.core;

import java.math.BigInteger;

public final class Version implements Comparable {
    public static final Version INITIAL;
    public final int major;
    public final int minor;
    public final int patch;
    public final String preRelease;
    public final LazyValue sortKey;

    static {
        // Of the three versions built here, only 0.1.0 is kept, as INITIAL.
        new Version(0, 0, 0, "");
        INITIAL = new Version(0, 1, 0, "");
        new Version(1, 0, 0, "");
    }

    @Override
    public final int compareTo(Object obj) {
        Version version = (Version) obj;
        // The getClass calls act as null checks: a null argument or a null sort key throws
        // NullPointerException.
        version.getClass();
        Object obj2 = this.sortKey.get();
        obj2.getClass();
        BigInteger bigInteger = (BigInteger) obj2;
        Object obj3 = version.sortKey.get();
        obj3.getClass();
        return bigInteger.compareTo((BigInteger) obj3);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Version)) {
            return false;
        }
        Version version = (Version) obj;
        // Versions that differ only in pre-release are equal and share a hash code.
        return this.major == version.major && this.minor == version.minor && this.patch == version.patch;
    }

    @Override
    public final int hashCode() {
        // For 1.2.3: ((527+1)*31+2)*31+3 = 507473.
        return ((527 + this.major) * 31 + this.minor) * 31 + this.patch;
    }

    @Override
    public final String toString() {
        String str = this.preRelease;
        // When TextUtils2.isEmpty is false, the prependString result of the pre-release and "-"
        // follows the patch number; otherwise nothing does.
        String prependString = !TextUtils2.isEmpty(str) ? KeyboardUtil.prependString(str, "-") : "";
        StringBuilder sb = new StringBuilder();
        sb.append(this.major);
        sb.append('.');
        sb.append(this.minor);
        sb.append('.');
        return StringAppendHelper.appendAndBuild(sb, this.patch, prependString);
    }

    public Version(int i, int i2, int i3, String str) {
        this.major = i;
        this.minor = i2;
        this.patch = i3;
        this.preRelease = str;
        this.sortKey = new LazyValue(new SwitchedSupplier(12, this));
    }
}
