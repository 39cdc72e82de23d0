/*
 * Bundles several unrelated roles into one class, chosen by the `kind` passed to the constructor.
 * For kinds 12 to 20 and a default, it describes a lib3c SQLite database: the file name, the
 * schema version, the create statements and the upgrade steps. The same object can also map enum
 * numbers for kinds 6, 7 and the default, slice and copy bytes, and act as an attestation JS
 * listener, an .apk file filter, a billing update listener and a WebView start-up result that
 * reports nothing. The companion holds helpers: protobuf unknown-field parsing, ad URL rewriting,
 * a cached MD5 device id, regex group extraction and a permission check. The only state an
 * instance holds is `kind`; the device id is cached in `rw0.g`.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.Settings
import android.util.Log

import androidx.webkit.StartUpLocation
import androidx.webkit.WebViewStartUpResult

import ads_mobile_sdk.bm3
import ads_mobile_sdk.c7
import ads_mobile_sdk.c72
import ads_mobile_sdk.cu0
import ads_mobile_sdk.ib1
import ads_mobile_sdk.ji3
import ads_mobile_sdk.km1
import ads_mobile_sdk.lm0
import ads_mobile_sdk.n30
import ads_mobile_sdk.rw0
import ads_mobile_sdk.tu
import ads_mobile_sdk.wg2
import ads_mobile_sdk.xu0
import ads_mobile_sdk.yu0
import ads_mobile_sdk.zt3

import com.android.billingclient.api.Purchase

import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Locale

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import lib3c.lib3c_root

import org.json.JSONObject

/**
 * `kind` chooses the branch taken by findValueByNumber, getName, getVersion, onCreate and
 * onUpgrade, so those methods must agree on the same kind values.
 */
class CacheConfig(@JvmField val kind: Int) : WebViewStartUpResult, ByteAccessor, EnumValueMap, ByteArrayCopier, JsMessageListener, FileEntryFilter, PurchasesListener, Stoppable, DbSpec, NewInstanceSchema {

    /**
     * The flag is ignored and kind is 27, which no `when` matches, so this instance takes every
     * else branch: km1 for enum lookup, lib3c_watches.db, and version 3.
     */
    constructor(flag: Boolean) : this(27)

    override fun byteAt(bytes: zt3, index: Int): Byte {
        return bytes.a(index)
    }

    /**
     * Returns a new zt3 holding a copy of bytes[begin, end). It throws IndexOutOfBoundsException
     * when begin is negative, begin is greater than end, or end is past the array length. For
     * example, with size 10, begin 3 and end 7, four bytes are copied, from index 3 to index 6.
     */
    override fun slice(bytes: zt3, begin: Int, end: Int): zt3 {
        if ((begin >= 0) && (begin <= end)) {
            val byteArray = bytes.a
            if (end <= byteArray.size) {
                if ((begin <= end) && (end <= byteArray.size)) {
                    val length = end - begin
                    // When begin equals end, an empty array is built without copying anything.
                    val byteArray2 = if (length == 0) ByteArray(0) else {
                        val byteArray3 = ByteArray(length)
                        byteArray.copyInto(byteArray3, 0, begin, byteArray.size.coerceAtMost(end))
                        byteArray3
                    }
                    return zt3(byteArray2)
                }
                throw IndexOutOfBoundsException()
            }
        }
        throw IndexOutOfBoundsException()
    }

    /**
     * Always builds a kind-27 instance, whatever this instance's kind is.
     */
    override fun newInstance(): NewInstanceSchema {
        return CacheConfig(false)
    }

    /**
     * Turns a protobuf enum number into a constant from the enum family chosen by kind. An unknown
     * number falls back to a default constant and not to null. For example, with kind 7 and number
     * 9, the inner `when` yields null and the elvis returns UNSPECIFIED.
     */
    override fun findValueByNumber(number: Int): Any? {
        return when (kind) {
            6 -> wg2.a(number) ?: wg2.USER_POPULATION_UNSPECIFIED
            7 -> {
                val unspecified = n30.UNSPECIFIED
                when (number) {
                    0 -> unspecified
                    1 -> n30.TAILORED_WARNING_CT_BASE
                    2 -> n30.TAILORED_WARNING_CT
                    3 -> n30.TAILORED_WARNING_CT_ACCOUNT_INFO
                    4 -> n30.TAILORED_WARNING_SUSPICIOUS_BASE
                    5 -> n30.TAILORED_WARNING_SUSPICIOUS
                    else -> null
                } ?: unspecified
            }
            else -> {
                km1.a(number) ?: km1.UNRECOGNIZED
            }
        }
    }

    override fun listenerName(): String {
        return "omidJsAttestationListener"
    }

    /**
     * Handles only the "attest" command and ignores any other. A missing "mechanism", "version" or
     * "attestationArgs" key throws a JSONException, which is logged under OMIDLIB and swallowed,
     * so no attestation request is made.
     */
    override fun onMessage(command: String, data: JSONObject) {
        if ("attest" == command) {
            try {
                val string = data.getString("mechanism")
                val string2 = data.getString("version")
                val map = c72.a(data.getJSONObject("attestationArgs"))
                // Version is a separate field of the message, so it is copied into the argument
                // map before the map is wrapped in c7.
                map.put("version", string2)
                val attestationArgs = c7(map)
                AttestationManager.requestAttestation(ib1.b.a.applicationContext, string, attestationArgs)
            } catch (e: Exception) {
                Log.e("OMIDLIB", "Error processing attestation request", e)
            }
        }
    }

    /**
     * The suffix check is case-sensitive, so a name ending in ".APK" is rejected.
     */
    override fun accept(file: FileBase): Boolean {
        return file.getName().endsWith(".apk")
    }

    override fun stop() {
    }

    /**
     * Records billing outcomes in BillingManager's static flags. Codes -3 and -1 clear `ready`.
     * Code 0 sets `hasPurchases` and forwards the list, and code 7 sets `itemAlreadyOwned` and
     * collects owned product ids. For codes 0 and 7 a null list changes only what the code above
     * shows; every other code is ignored.
     */
    override fun onPurchasesUpdated(result: PurchaseResult, purchases: List<*>?) {
        when (result.responseCode) {
            -3, -1 -> BillingManager.ready = false
            0 -> {
                if (purchases != null) {
                    BillingManager.hasPurchases = true
                    BillingManager2.handlePurchases(purchases)
                }
            }
            7 -> {
                BillingManager.itemAlreadyOwned = true
                if (purchases != null) {
                    for (purchase in purchases) {
                        // Each element is cast to Purchase, so any other element type throws
                        // ClassCastException. A purchase with several products adds each of them.
                        for (sku in (purchase as Purchase).getProducts()) {
                            BillingManager.ownedSkus.add(sku)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Copies size bytes starting at offset. For example, offset 2 and size 3 yields indexes 2 to
     * 4. Arrays.copyOfRange pads with zeros past the end of the array, throws when offset is
     * negative or past the length, and throws IllegalArgumentException for a negative size.
     */
    override fun copyFrom(bytes: ByteArray, offset: Int, size: Int): ByteArray {
        return Arrays.copyOfRange(bytes, offset, size + offset)
    }

    /**
     * Runs block under withTimeout. Inside that lambda `this` is the coroutine scope, so the scope
     * is what block receives. A result is wrapped in xu0. A timeout is wrapped in yu0 with 1 and
     * also passed to the ji3 reporter after a flag on it is cleared. Any other exception
     * propagates.
     */
    suspend fun runWithTimeout(
        timeoutMillis: Long,
        block: Function1<Any?, Any?>,
    ): Any? {
        try {
            val result = withTimeout(timeoutMillis) { block(this) }
            return xu0(result)
        } catch (timeout: TimeoutCancellationException) {
            val failure = yu0(timeout, 1)
            val reporter = ji3.a()
            reporter.e().m = false
            reporter.a(timeout)
            return failure
        }
    }

    /**
     * Every start-up metric of WebViewStartUpResult returns null, here and in the two location
     * getters below.
     */
    override fun getMaxTimePerTaskInUiThreadMillis(): Long? {
        return null
    }

    /**
     * Selects the database file by kind. Kind 15, kind 27 and any other unmatched kind fall to
     * lib3c_watches.db, which matches the else branches of getVersion, onCreate and onUpgrade.
     */
    override fun getName(): String {
        return when (kind) {
            12 -> "lib3c_apps.db"
            13 -> "lib3c_backups.db"
            14 -> "lib3c_files.db"
            16 -> "lib3c_profiles.db"
            17 -> "lib3c_schedules.db"
            18 -> "lib3c_searches.db"
            19 -> "lib3c_startups.db"
            20 -> "lib3c_visuals.db"
            else -> "lib3c_watches.db"
        }
    }

    override fun getNonUiThreadBlockingStartUpLocations(): List<StartUpLocation>? {
        return null
    }

    override fun getTotalTimeInUiThreadMillis(): Long? {
        return null
    }

    override fun getUiThreadBlockingStartUpLocations(): List<StartUpLocation>? {
        return null
    }

    /**
     * Gives the schema version for each kind. The database helper calls onUpgrade when the stored
     * version is lower, so raising a number here needs a matching step in onUpgrade and the final
     * schema in onCreate.
     */
    override fun getVersion(): Int {
        return when (kind) {
            12 -> 4
            13 -> 2
            14 -> 16
            16 -> 1
            17 -> 1
            18 -> 1
            19 -> 1
            20 -> 1
            else -> 3
        }
    }

    /**
     * Creates the complete current schema for a new database, and no upgrade step runs for it.
     * Each kind's statements must therefore match what onUpgrade produces. For example, kind 12
     * already has `count` on backups and `updated` on tags.
     */
    override fun onCreate(sQLiteDatabase: SQLiteDatabase) {
        when (kind) {
            12 -> {
                sQLiteDatabase.execSQL("create table backups (package text primary key not null, name text not null, version text not null, dest text, code integer, backup_size long, last_mod long, count integer);");
                sQLiteDatabase.execSQL("create table icons (package text primary key not null, icon blob not null);");
                sQLiteDatabase.execSQL("create table names (package text primary key not null, name text not null);");
                sQLiteDatabase.execSQL("create table sizes (package text primary key not null, size1 long, size2 long, last_mod long);");
                sQLiteDatabase.execSQL("create table app_settings (package text, type int, name text);")
                sQLiteDatabase.execSQL("create table tags (package text, tags text, updated long);")
            }
            13 -> {
                sQLiteDatabase.execSQL("create table backup_settings (package text, backup_apk int, max_backups int, backup_data int, max_data_backups int, backup_cache int, backup_extra int, max_extra_size int, do_not_ask int, extra_folder text, destination int);")
            }
            14 -> {
                sQLiteDatabase.execSQL("create table explorer_favs (name text primary key, path text);")
                sQLiteDatabase.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, server text, path text, port int, secure int);")
                sQLiteDatabase.execSQL("create table sd_links (path text primary key, destination text);")
            }
            16 -> sQLiteDatabase.execSQL("create table profile (id integer primary key autoincrement, type long, profile text);")
            17 -> sQLiteDatabase.execSQL("create table schedule (id integer primary key autoincrement, schedule text);")
            18 -> sQLiteDatabase.execSQL("create table search_history (_id integer primary key autoincrement, group_id text, search_string text);")
            19 -> sQLiteDatabase.execSQL("create table boot_apps (package text primary key, class text, front integer);")
            20 -> {
                sQLiteDatabase.execSQL("create table bitmaps (name text primary key not null, icon blob not null);");
                sQLiteDatabase.execSQL("create table names (package text primary key not null, name text not null);");
            }
            else -> sQLiteDatabase.execSQL("create table watch (id integer primary key autoincrement, priority integer, flags integer, watch text, last_trigger timestamp);")
        }
    }

    private fun onUpgradeVisuals(sQLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    private fun onOpenApps(sQLiteDatabase: SQLiteDatabase) {}
    private fun onOpenBackups(sQLiteDatabase: SQLiteDatabase) {}
    private fun onOpenFiles(sQLiteDatabase: SQLiteDatabase) {}
    private fun onOpenProfiles(sQLiteDatabase: SQLiteDatabase) {}
    private fun onOpenSchedules(sQLiteDatabase: SQLiteDatabase) {}
    private fun onOpenSearches(sQLiteDatabase: SQLiteDatabase) {}
    private fun onUpgradeProfiles(sQLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    private fun onUpgradeSchedules(sQLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    private fun onOpenStartups(sQLiteDatabase: SQLiteDatabase) {}
    private fun onOpenVisuals(sQLiteDatabase: SQLiteDatabase) {}
    private fun onOpenWatches(sQLiteDatabase: SQLiteDatabase) {}
    private fun onUpgradeSearches(sQLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    private fun onUpgradeStartups(sQLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Upgrade steps are keyed on oldVersion thresholds, so one call applies every step above the
     * stored version in order. For example, kind 12 from version 1 adds `count` and then creates
     * `tags`, which already has `updated`. Kind 12 from version 3 only adds `updated`.
     */
    override fun onUpgrade(
        sQLiteDatabase: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {

        when (kind) {
            12 -> {
                if (oldVersion < 2) {
                    sQLiteDatabase.execSQL("ALTER TABLE backups ADD COLUMN count INT DEFAULT 0;");
                }
                if (oldVersion < 3) {
                    sQLiteDatabase.execSQL("create table tags (package text, tags text, updated long);")
                } else if (oldVersion < 4) {
                    sQLiteDatabase.execSQL("ALTER TABLE tags ADD COLUMN updated LONG DEFAULT 0;");
                }
            }
            13 -> {
                if (oldVersion < 2) {
                    sQLiteDatabase.execSQL("ALTER TABLE backup_settings ADD COLUMN backup_cache INT DEFAULT 0;");
                }
            }
            14 -> {
                // Net folders are read from explorer_net_folders before explorer_nets is dropped
                // and rebuilt. Each folder is then stored into the new table before the old table
                // is dropped, so this order keeps the saved entries. The drop and the create are
                // each wrapped in try/catch, so a missing or existing table does not stop the
                // move.
                if (oldVersion < 14) {
                    val dbSettingsFile = FavoriteStore(lib3c_root.getAppContext(), sQLiteDatabase)
                    dbSettingsFile.loadNets("explorer_net_folders")
                    // drop table explorer_nets
                    try {
                        sQLiteDatabase.execSQL("drop table explorer_nets")
                    } catch (e: Exception) {
                    }
                    try {
                        sQLiteDatabase.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, server text, path text, port int, secure int);");
                    } catch (e: Exception) {
                    }
                    val net = dbSettingsFile.getNetFolders()
                    for (folder in net) {
                        dbSettingsFile.storeNet(folder.name, folder)
                    }
                    // drop table explorer_net_folders
                    sQLiteDatabase.execSQL("drop table explorer_net_folders")
                } else if (oldVersion < 15) {
                    // The new `secure` column defaults to 1. Plain FTP rows are then set to 0, and
                    // only after that are FTPS rows rewritten as FTP with secure 1, so the
                    // converted rows are not reset to 0.
                    sQLiteDatabase.execSQL("ALTER TABLE explorer_nets ADD COLUMN secure INT DEFAULT 1;");
                    // old port is "" default empty
                    sQLiteDatabase.execSQL("ALTER TABLE explorer_nets ADD COLUMN port TEXT DEFAULT '';");
                    sQLiteDatabase.execSQL("UPDATE explorer_nets SET secure = 0 WHERE type = 'FTP';");
                    sQLiteDatabase.execSQL("UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';");
                }

                // This runs for every stored version below 16, including those that just passed
                // through the branches above. Rewriting FTPS rows a second time finds none left
                // and changes nothing.
                if (oldVersion < 16) {
                    sQLiteDatabase.execSQL("UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';");
                }
            }
            // Kinds 16 to 20 are still at version 1, so there is nothing to upgrade.
            16 -> {
            }

            17 -> {
            }

            18 -> {
            }

            19 -> {
            }

            20 -> {
            }

            else -> {
                // A watches database below version 2 has its table dropped and recreated, so its
                // rows are lost. Version 2 only gains the last_trigger column.
                if (oldVersion < 2) {
                    sQLiteDatabase.execSQL("drop table watch")
                    sQLiteDatabase.execSQL("create table watch (id integer primary key autoincrement, priority integer, flags integer, watch text, last_trigger timestamp);")
                } else if (oldVersion < 3) {
                    sQLiteDatabase.execSQL("ALTER TABLE watch ADD COLUMN last_trigger timestamp DEFAULT NULL;")
                }
            }
        }
    }

    /**
     * Runs no per-open work for any kind.
     */
    override fun onOpen(sQLiteDatabase: SQLiteDatabase) {
        when (kind) {
            12 -> {
            }

            13 -> {
            }

            14 -> {
            }

            16 -> {
            }

            17 -> {
            }

            18 -> {
            }

            19 -> {
            }

            20 -> {
            }

            else -> {
            }
        }
    }


    companion object {
        /**
         * Returns the message's unknown-field set, replacing the shared default one with a fresh instance.
         */
        @JvmStatic
        fun availablePmxDevice(message: Any): bm3 {
            // The message must be a cu0, or a ClassCastException is thrown. The identity check
            // against bm3.f means only the shared instance is swapped for a new one owned by this
            // message.
            val owner = message as cu0
            var fields = owner.b
            if (fields === bm3.f) {
                fields = bm3.b()
                owner.b = fields
            }
            return fields
        }

        /**
         * Only the name "FireTVFOSDAT" produces an lm0. A null context, a null name or any other
         * name yields null, and an exception from the constructor is logged under OMIDLIB and
         * turned into null.
         */
        @JvmStatic
        fun createAttestation(
            context: Context?,
            className: String?,
        ): lm0? {
            return try {
                if (className != null && context != null) {
                    when (className) {
                        "FireTVFOSDAT" -> lm0(context)
                        else -> null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                Log.e("OMIDLIB", "Error creating attestation mechanism: $className", e)
                null
            }
        }

        /**
         * Adds an `ms` parameter just before the ad URL parameter, so the parameters after it stay
         * intact. For "x?a=1&adurl=y" with param "p", the text is split after the '&' and becomes
         * "x?a=1&ms=p&adurl=y". When neither marker appears, appendQueryParameter adds `ms` at the
         * end and encodes the value; the inserted path writes the value as given.
         */
        @JvmStatic
        fun invoke(uri: Uri, newUrlPartParam: String): Uri {
            var indexToInsert: Int
            val urlString = uri.toString()
            indexToInsert = urlString.indexOf("&adurl")
            if (indexToInsert == -1) {
                indexToInsert = urlString.indexOf("?adurl=")
            }

            return if (indexToInsert != -1) {
                val stringBuilder = StringBuilder(urlString.length + 2 + newUrlPartParam.length + 2)
                stringBuilder.append(urlString.substring(0, indexToInsert + 1))
                stringBuilder.append("ms=" + newUrlPartParam + "&")
                stringBuilder.append(urlString.substring(indexToInsert + 1))
                Uri.parse(stringBuilder.toString())
            } else {
                uri.buildUpon()
                    .appendQueryParameter("ms", newUrlPartParam)
                    .build()
            }
        }

        /**
         * Returns the value cached in rw0.g when one is present. Otherwise an emulator gets a
         * fixed constant and a device gets the MD5 hex of ANDROID_ID. A null or empty ANDROID_ID
         * keeps the constant. If md5Hex returns null, null is cached, so the next call computes
         * the id again.
         */
        @JvmStatic
        fun getDeviceId(ctx: Context): String? {
            val reference = rw0.g
            val cached = reference.get() as String?
            if (cached != null) return cached
            val emulator = DeviceInfo.isEmulator()
            var hash: String? = "B3EEABB8EE11C2BE770B684D95219ECB"
            if (!emulator) {
                val id = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
                if (id != null && id.length != 0) {
                    hash = md5Hex(id)
                }
            }
            reference.set(hash)
            return reference.get() as String?
        }

        /**
         * The low three bits of a protobuf tag give the wire type and the rest give the field
         * number. For example, tag 26 is field 3 with wire type 2 (length-delimited). Varint,
         * fixed64, length-delimited and fixed32 values are read from `tu` and stored in the target
         * bm3 under the rebuilt tag. The method returns true when a field was consumed and false
         * when an enclosing group loop should stop.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parseUnknownField(depth: Int, reader: FieldReader, target: Any): Boolean {
            val tag = reader.tag
            val input = reader.input as tu
            val fieldNumber = tag ushr 3
            when (tag and 7) {
                0 -> {
                    reader.requireWireType(0)
                    val value = input.l()
                    (target as bm3).a(fieldNumber shl 3, value)
                    return true
                }

                1 -> {
                    reader.requireWireType(1)
                    val value = input.i()
                    (target as bm3).a(fieldNumber shl 3 or 1, value)
                    return true
                }

                2 -> {
                    reader.requireWireType(2)
                    val value = input.e()
                    (target as bm3).a(fieldNumber shl 3 or 2, value)
                    return true
                }

                3 -> {
                    val group = bm3.b()
                    val startTag = fieldNumber shl 3
                    val endTag = startTag or 4
                    val nextDepth = depth + 1
                    // Each start-group recurses one level deeper, and a nesting depth of 100 is
                    // rejected to bound the recursion.
                    if (nextDepth < 100) {
                        // Fields are read into the group until readTag returns Int.MAX_VALUE or a
                        // nested call returns false at the group's end tag. Only a matching end
                        // tag is accepted. For field 5, the end tag must be 44, and the group is
                        // stored under 43.
                        while (reader.readTag() != Int.MAX_VALUE && parseUnknownField(nextDepth, reader, group)) {
                        }
                        if (endTag == reader.tag) {
                            if (group.e) {
                                group.e = false
                            }
                            (target as bm3).a(startTag or 3, group)
                            return true
                        }
                        Failures.invalidProtocolMessage("Protocol message end-group tag did not match expected tag.")
                    } else {
                        Failures.invalidProtocolMessage("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.")
                    }
                    // Reached only if Failures.invalidProtocolMessage returns rather than throws.
                    return false
                }

                4 -> {
                    // An end-group tag inside a group returns false, which ends the caller's loop,
                    // and the caller then checks that the tag matches. At depth 0 no group is
                    // open, so the tag is reported as invalid.
                    if (depth != 0) {
                        return false
                    }
                    Failures.invalidProtocolMessage("Protocol message end-group tag did not match expected tag.")
                    return false
                }

                5 -> {
                    reader.requireWireType(5)
                    val value = input.h()
                    (target as bm3).a(fieldNumber shl 3 or 5, value)
                    return true
                }

                else -> {
                    // Wire types 6 and 7 are not defined and go to Checks.invalidWireType.
                    Checks.invalidWireType()
                    return false
                }
            }
        }

        @JvmStatic
        fun hasPermission(context: Context, permission: String): Boolean =
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

        /**
         * Returns the first non-blank capture group of the first match, or null.
         */
        @JvmStatic
        fun firstNonBlankGroup(pattern: String, input: String): String? {
            val groupValues = Regex(pattern).find(input)?.groupValues
            if (groupValues != null && groupValues.size >= 2) {
                for (i in 1 until groupValues.size) {
                    if (!groupValues[i].isBlank()) {
                        return groupValues[i]
                    }
                }
            }
            return null
        }

        /**
         * Returns capture group 1 of the first match of the pattern in rw0.i. It returns null when
         * nothing matches or when group 1 did not take part in the match.
         */
        @JvmStatic
        fun getCategoryValueForString(str: String): String? {
            val matchResult = rw0.i.find(str)
            if (matchResult != null) {
                val group = matchResult.groups[1]
                if (group != null) {
                    return group.value
                }
            }
            return null
        }

        /**
         * The result is an uppercase hex string. "%032X" pads to 32 digits because BigInteger
         * drops leading zero bytes, so a digest starting with 0x0A gives "0A…". Getting the MD5
         * instance is tried twice, and null is returned if both tries throw.
         */
        @JvmStatic
        fun md5Hex(s: String): String? {
            for (i in 0 until 2) {
                try {
                    val md = MessageDigest.getInstance("MD5")
                    md.update(s.toByteArray(Charsets2.UTF_8))
                    return String.format(Locale.US, "%032X", BigInteger(1, md.digest()))
                } catch (ignored: NoSuchAlgorithmException) {
                }
            }
            return null
        }
    }
}
