package app.core;

import java.util.ArrayList;

/**
 * Merged holder: an Ed25519 projective point (first, second, third = X, Y, Z field elements), an
 * app's package, label and version (first, second, third), a signature polynomial (coeffs with
 * params and group), or the backup list's selection controller.
 */
public class FreezeContext extends BackupController2 {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object params;
    public Object group;

    public FreezeContext(int kind) {
        this(kind, new long[10], new long[10], new long[10]);
    }

    public FreezeContext(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public FreezeContext(int kind, boolean unused) {
        this.kind = kind;
    }

    /** The projective point of a point with extra coordinate T. */
    public FreezeContext(GroupPoint point) {
        this(8, new long[10], new long[10], new long[10]);
        setFrom(this, point);
    }

    /** Controller for the selected backup list entries. */
    public FreezeContext(Object fragment, ArrayList items) {
        this.kind = 0;
        this.fragment = fragment;
        this.apps = items;
    }

    /** out = (X*T, Y*Z, Z*T) of a point (X, Y, Z, T). */
    public static void setFrom(FreezeContext out, GroupPoint point) {
        FreezeContext xyz = (FreezeContext) point.first;
        long[] t = (long[]) point.second;
        PermissionHelper.multiply((long[]) out.first, (long[]) xyz.first, t);
        PermissionHelper.multiply((long[]) out.second, (long[]) xyz.second, (long[]) xyz.third);
        PermissionHelper.multiply((long[]) out.third, (long[]) xyz.third, t);
    }

    /**
     * Rejection sampling: reads 23-bit little-endian values from 3-byte groups of buf and keeps
     * those below q = 8380417 as coefficients from off on. Returns how many were kept (at most len).
     */
    public static int fillFromBuffer(FreezeContext poly, int off, int len, byte[] buf, int bufLen) {
        int count = 0;
        int pos = 0;
        while (count < len && pos + 3 <= bufLen) {
            int value = (buf[pos] & 255) | ((buf[pos + 1] & 255) << 8) | ((buf[pos + 2] & 255) << 16);
            value &= 0x7FFFFF;
            pos += 3;
            if (value < 8380417) {
                poly.coeffs[off + count] = value;
                count++;
            }
        }
        return count;
    }

    /** Restores the selected apps one by one, each through its own backup lookup. */
    @SuppressWarnings("unchecked")
    public void restoreMultiple() {
        for (AppInfo2 app : (ArrayList<AppInfo2>) apps) {
            ArrayList<AppInfo2> one = new ArrayList<>();
            one.add(app);
            new MultiTypeAsyncTask(4, new FreezeContext(fragment, one)).execute();
        }
    }
}
