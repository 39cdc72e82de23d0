/*
 * Describes which parts of an app a backup includes: the APK and the data with their versions,
 * storage with an optional level, the cache, and an extra class name. The string form lists the
 * included parts, and hashCode is built from that string. equals compares the flags first, then
 * the versions and level of the included parts.
 */
package app.core;

/**
 * Backup filter object
 */
public final class BackupFilter {
    public String filterName;

    public boolean includeApk;

    public int apkVersion;

    public boolean includeData;

    public int dataVersion;

    // storage
    public boolean includeStorage;
    public int storageLevel;

    public int sortIndex;

    public String extraClassName;

    // include cache or not
    public boolean includeCache;

    public boolean enabled;

    /**
     * The defaults include the APK and the data at version 1, with storage, cache and the enabled
     * flag all off.
     */
    public BackupFilter() {
        filterName = "";
        includeApk = true;
        apkVersion = 1;
        includeData = true;
        dataVersion = 1;
        includeStorage = false;
        storageLevel = 0;
        extraClassName = null;
        includeCache = false;
        enabled = false;
    }

    /**
     * The conjunction and a space go before the part only when the builder already has text and
     * the conjunction is not empty.
     */
    public static void appendPart(StringBuilder sb, String conjonction, String part) {
        if (sb.length() != 0 && conjonction.length() > 0) {
            sb.append(conjonction).append(" ");
        }
        sb.append(part);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();

        // With only the APK at version 1 and the data at version 2 included, the result is "APK:1,
        // data:2": the first part goes into an empty builder, and the second gets ", " in front of
        // it.
        if (includeApk)
            appendPart(sb, ",", "APK:" + apkVersion);

        if (includeData)
            appendPart(sb, ",", "data:" + dataVersion);

        if (includeStorage) {
            appendPart(sb, ",", "storage");
            if (storageLevel != 0)
                appendPart(sb, " <", SizeFormatter.format(0, storageLevel, 2));
        }
        if (includeCache)
            appendPart(sb, ",", "includes cache");
        if (extraClassName != null && extraClassName.length() != 0)
            appendPart(sb, ",", "extra " + FileFactory.get(extraClassName).getName());
        return sb.toString();
    }

    @Override
    public final boolean equals(Object oth) {
        // Any object that is not a BackupFilter is compared by identity through Object.equals.
        if (!(oth instanceof BackupFilter))
            return super.equals(oth);
        BackupFilter his = (BackupFilter) oth;

        // Compare the non-null values
        int result = 0;
        // Flags are checked first, then versions and storage level only for parts that are
        // included, then the extra class names. The first difference decides, and no difference at
        // all means equal.
        if (includeApk != his.includeApk)
            result = includeApk ? 1 : -1;
        else if (includeData != his.includeData)
            result = includeData ? 1 : -1;
        else if (includeStorage != his.includeStorage)
            result = includeStorage ? 1 : -1;
        else if (includeCache != his.includeCache)
            result = includeData ? 1 : -1;
        else if (includeApk && (result = apkVersion - his.apkVersion) != 0) { /* Handled */
        }
        else if (includeData && (result = dataVersion - his.dataVersion) != 0) { /* Handled */
        }
        else if (includeStorage && (result = storageLevel - his.storageLevel) != 0) { /* Handled */
        }
        else if (extraClassName != null && his.extraClassName != null)
            result = extraClassName.compareTo(his.extraClassName);
        else if (extraClassName != null || his.extraClassName != null)
            result = extraClassName != null ? 1 : -1;
        return result == 0;
    }

    @Override
    public final int hashCode() {
        return toString().hashCode();
    }

    /**
     * Leaves every field at its Java default (false, 0, null), unlike the no-argument constructor.
     */
    public BackupFilter(int unused) {
    }
}
