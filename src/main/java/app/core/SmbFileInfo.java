/*
 * Holds one long value whose meaning depends on the constructor, which records that choice in
 * kind. Kind 1 keeps a given long. Kind 4 keeps the product of three numbers, as read by parse.
 * Kind 5 computes an estimated boot time in epoch milliseconds. Kind 0 takes the available-quota
 * bytes from a WebDAV response, and the int constructor leaves value at 0 for kinds such as 2 and
 * 3. writeTo, readFrom and size treat value as an 8-byte field for every kind through BackupUtils,
 * and only toString distinguishes kinds 2 and 3.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import com.thegrizzlylabs.sardineandroid.model.Prop;
import com.thegrizzlylabs.sardineandroid.model.Propstat;
import com.thegrizzlylabs.sardineandroid.model.Response;

import java.util.Calendar;

public final class SmbFileInfo implements Readable, Child {
    /**
     * Chooses how toString labels the value; writeTo, readFrom and size behave the same for every
     * kind.
     */
    public final int kind;

    /**
     * Single payload whose meaning depends on kind, for example epoch milliseconds for kind 5 and
     * a byte count for kind 0.
     */
    public long value;

    public SmbFileInfo(long s) {
        kind = 1;
        value = s;
    }


    /**
     * Sets only kind; value stays 0 until readFrom fills it.
     */
    public SmbFileInfo(int s) {
        kind = s;
    }

    public SmbFileInfo(long s, long m, long h) {
        kind = 4;
        // Long arithmetic that wraps on overflow; for example, 10, 3 and 4 give 10 × 12 = 120.
        value = s * (m * h);
    }

    public SmbFileInfo() {
        kind = 5;
        // boot time derived from Android's elapsed realtime
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long uptimeMillis = SystemClock.uptimeMillis();
        Calendar calendar = Calendar.getInstance();
        Integer seconds = (int)-(elapsedRealtime/1000);
        calendar.add(Calendar.SECOND, seconds);
        long androidTime = calendar.getTimeInMillis();
        long kernelTime = 0;
        // read kernel uptime from /proc/uptime
        String uptime = FileReader2.readText("/proc/uptime");
        if (uptime != null) {
            // /proc/uptime holds uptime and idle seconds separated by spaces. "12345.67 54321.00"
            // splits into two parts, and the first becomes 12345 whole seconds. Any other part
            // count falls back to androidTime, and a non-numeric first field throws
            // NumberFormatException out of the constructor.
            String[] parts = uptime.split(" +");
            if (parts.length == 2) {
                long seconds2 = (long)Float.parseFloat(parts[0]);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.add(Calendar.SECOND, (int)-seconds2);
                kernelTime = calendar2.getTimeInMillis();
            } else {
                Log.w("3c.processes", "Cannot parse kernel uptime " + parts.length + " / " + "\"" + uptime + "\"");
                Log.w("3c.processes", "Failed to get kernel uptime, using Android uptime");
                kernelTime = androidTime;
            }
        } else {
            Log.w("3c.processes", "Failed to get kernel uptime, using Android uptime");
            kernelTime = androidTime;
        }
        value = kernelTime;
    }

    public SmbFileInfo(Response r) {
        kind = 0;
        // Long.MAX_VALUE remains when no propstat carries a non-empty quota-available value.
        // Otherwise the first such entry is parsed, and a non-numeric string throws
        // NumberFormatException.
        long available = Long.MAX_VALUE;
        for (Propstat propstat : r.getPropstat()) {
            Prop prop = propstat.getProp();
            if (prop == null || prop.getQuotaAvailableBytes() == null
                    || prop.getQuotaAvailableBytes().getContent().isEmpty()) {
                continue;
            }
            available = Long.valueOf((String) prop.getQuotaAvailableBytes().getContent().get(0));
            break;
        }
        value = available;

        for (Propstat propstat : r.getPropstat()) {
            Prop prop = propstat.getProp();
            if (prop == null || prop.getQuotaUsedBytes() == null
                    || prop.getQuotaUsedBytes().getContent().isEmpty()) {
                continue;
            }
            Long.valueOf((String) prop.getQuotaUsedBytes().getContent().get(0)).longValue();
            break;
        }
    }

    @Override
    public String toString() {
        // Only kinds 2 and 3 get a labelled form; other kinds use Object's default toString.
        switch (kind) {
            case 2:
                return "EndOfFileInformation[" + "endOfFile=" + value + ']';
            case 3:
                return "SmbQueryFileInternalInfo[" + "indexNumber=" + value + ']';
        }

        return super.toString();
    }

    public static SmbFileInfo parse(SmbPacketBuffer in) throws DataException {
        // Skips two longs, then reads one long and two unsigned 32-bit values in that order and
        // returns a kind-4 instance holding their product.
        EndianCodec reader = in.reader;
        reader.readLong(in);
        reader.readLong(in);
        long lastWriteTime = reader.readLong(in);
        long changeTime = reader.readUnsignedInt(in);
        long attributes = reader.readUnsignedInt(in);

        return new SmbFileInfo(lastWriteTime, changeTime, attributes);
    }

    @Override
    public int writeTo(int dst, byte[] dstBuf) {
        switch (kind) {
            case 2:
                BackupUtils.writeLongLe(value, dst, dstBuf);
                break;

            default:
                BackupUtils.writeLongLe(value, dst, dstBuf);
                break;
        }

        return 8;
    }

    @Override
    public int readFrom(byte[] buf, int bufferIndex, int size) {
        switch (kind) {
            case 2:
                value = BackupUtils.readLongLe(bufferIndex, buf);
                break;

            default:
                value = BackupUtils.readLongLe(bufferIndex, buf);
                break;
        }

        return 8;
    }

    @Override
    public int size() {
        switch (kind) {
            case 2:
                return 8;
        }

        return 8;
    }
}
