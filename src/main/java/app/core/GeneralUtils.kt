/*
 * Gathers stateless helpers in one companion object. They cover fixed-width unsigned arithmetic on
 * IntArray words stored lowest word first, where carries ripple upward through carryIncrement.
 * They also cover Gson parsing of ad response and price objects, in which parse failures are
 * logged through ErrorLog and turned into defaults or null. There are byte-array copy, slice and
 * big-endian conversion helpers that report null input through NullPointerReporter instead of
 * throwing. Coroutine resumption, class-checked deserialization and an app signing summary built
 * from PackageManager data round out the set.
 */
package app.core

import ads_mobile_sdk.d62
import ads_mobile_sdk.hv
import ads_mobile_sdk.mp
import ads_mobile_sdk.no2
import ads_mobile_sdk.o9
import ads_mobile_sdk.q9
import ads_mobile_sdk.x23
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.view.View
import androidx.appcompat.widget.TooltipCompat
import com.google.android.gms.common.Feature
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Objects
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Abstract and never instantiated here; every helper lives in the companion and is exposed as a
 * JVM static or field for Java callers.
 */
abstract class GeneralUtils : TaskListener {
    companion object {
        @JvmField
        val RESUME_TOKEN: MarkerSymbol = MarkerSymbol("RESUME_TOKEN")

        @JvmField
        val NO_OWNER: MarkerSymbol = MarkerSymbol("NO_OWNER")

        @JvmField
        val NO_VALUE: MarkerSymbol = MarkerSymbol("NO_VALUE")
        @JvmField
        val DEFAULT_POOL: BufferPool = BufferPool(18)
        @JvmField
        val ACCOUNT_CAPABILITY_FEATURE: Feature = Feature("account_capability_api", 1L)
        @JvmField
        val GOOGLE_AUTH_SERVICE_ACCOUNTS_FEATURE: Feature =
            Feature("google_auth_service_accounts", 2L)
        @JvmField
        val GOOGLE_AUTH_SERVICE_TOKEN_FEATURE: Feature =
            Feature("google_auth_service_token", 3L)

        /**
         * Adds [value] to the lowest word and one to the next word, propagating the carry.
         */
        @JvmStatic
        fun addWordInPlace(n: Int, value: Int, words: IntArray) {
            // Masking with 4294967295L reads each Int as an unsigned 32-bit value, so the Long sum
            // can spill into bit 32. Example: words[0]=0xFFFFFFFF and value=1 give sum
            // 0x1_0000_0000, so words[0] becomes 0 and the carry is 1.
            val sum =
                (words[0].toLong() and 4294967295L) + (value.toLong() and 4294967295L)
            words[0] = sum.toInt()
            // Word 1 always gets one plus the carry out of word 0; when that overflows as well,
            // carryIncrement ripples the carry from index 2 up to n.
            val sum2 = (words[1].toLong() and 4294967295L) + 1 + (sum ushr 32)
            words[1] = sum2.toInt()
            if ((sum2 ushr 32) != 0L) {
                // The carry that carryIncrement reports out of word n-1 is dropped here.
                carryIncrement(n, 2, words)
            }
        }

        @JvmStatic
        fun setTooltipText(view: View, charSequence: CharSequence?) {
            TooltipCompat.setTooltipText(view, charSequence)
        }

        /**
         * Returns the states name of a specific state.
         */
        @JvmStatic
        fun stateName(i: Int): String? {
            // Any value outside 0..8 throws IllegalArgumentException.
            return when (i) {
                0 -> "NOT_STARTED"
                1 -> "STARTED"
                2 -> "REDIRECT_RECEIVED"
                3 -> "AWAITING_FOLLOW_REDIRECT"
                4 -> "AWAITING_READ"
                5 -> "READING"
                6 -> "ERROR"
                7 -> "COMPLETE"
                8 -> "CANCELLED"
                else -> {
                    throw IllegalArgumentException(
                        StringUtils.concat(i, "Unknown state ")
                    )
                }
            }
        }

        @JvmStatic
        fun parseNamedInfo(config: JsonObject): x23? {
            // A missing or non-string name throws, and the exception is logged and turned into
            // null. A missing info key gives null infoJson rather than an error.
            return try {
                val name = config.get("name").asString
                val infoJson = config.get("info")?.asJsonObject
                x23(infoJson, name)
            } catch (e: Exception) {
                val logException = ErrorLog.logError(e)
                // The log entry gets the exception message, or the class name when the message is
                // null.
                logException.messages.add(e.message ?: e.javaClass.name)
                null
            }
        }

        /**
         * Every field starts at a default and is overwritten only when its key appears. A null
         * config or unrecognised keys therefore produce the defaults, and the values are passed
         * positionally to hv.
         */
        @JvmStatic
        fun parseAdResponse(config: JsonObject?): hv {
            var transaction = JsonObject()
            var responseInfo = JsonObject()
            var bidding = JsonObject()
            var headers = JsonObject()
            var adRequestPostBody = ""
            var responseBody = ""
            var adRequestUrl = ""
            var replacementKey = ""
            val noFillUrls = ArrayList<Uri>()
            var throttleConfig: JsonObject? = null
            var interval = Duration.ZERO
            var latency: Long = 0
            var isIdless = false
            var isPersistentAdEnabled = false
            var isCrossProcessAdEnabled = false
            var queryId = ""
            var responseCode = 0
            // maxParallelRenderers defaults to 1 rather than 0 when the key is absent.
            var maxParallelRenderers = 1
            var error: mp? = null
            var analyticsQueryEventId = ""
            var refreshLoadDelayTime = Duration.ZERO
            // The load delay default becomes one second (zero plus 1 s) unless
            // refresh_load_delay_time_interval overrides it.
            refreshLoadDelayTime = refreshLoadDelayTime.plus(1.toDuration(DurationUnit.SECONDS))
            config?.let {
                // A JsonObject holds each key once, so each field is set at most once. Only the
                // nested-JSON keys and public_error catch their own failures. A wrongly typed
                // value for any other key, such as a string under is_idless, throws out of this
                // method.
                for ((key, value) in it.entrySet()) {
                    when (key) {
                        "bidding_data" -> {
                            // A non-null result from d62.a is used directly. Otherwise the value
                            // is read as a JSON string and parsed with Gson, and the previous
                            // object is kept when parsing yields null or throws.
                            val resolved = d62.a(value)
                            bidding = resolved ?: try {
                                (Gson().fromJson(value.asString, JsonObject::class.java) as JsonObject?
                                    ?: bidding)
                            } catch (e: Exception) {
                                ErrorLog.logError(e).messages.add(e.message ?: e.javaClass.name)
                                bidding
                            }
                        }

                        "inspector_ad_transaction_extras" -> {
                            // Uses the same fallback chain as bidding_data.
                            val resolved = d62.a(value)
                            transaction = resolved ?: try {
                                (Gson().fromJson(value.asString, JsonObject::class.java) as JsonObject?
                                    ?: transaction)
                            } catch (e: Exception) {
                                ErrorLog.logError(e).messages.add(e.message ?: e.javaClass.name)
                                transaction
                            }
                        }

                        "response_info_extras" -> responseInfo = value.asJsonObject
                        "is_idless" -> isIdless = value.asBoolean
                        "nofill_urls" -> {
                            // Each array element must be a JSON string; an object or array element
                            // throws out of parseAdResponse, because this loop has no catch.
                            for (url in value.asJsonArray) {
                                val parsed = Uri.parse((url as JsonElement).asString)
                                if (parsed != null) {
                                    noFillUrls.add(parsed)
                                }
                            }
                        }

                        "refresh_interval" -> interval =
                            value.asInt.toDuration(DurationUnit.SECONDS)

                        "refresh_load_delay_time_interval" -> refreshLoadDelayTime =
                            value.asInt.toDuration(DurationUnit.SECONDS)

                        "max_parallel_renderers" -> maxParallelRenderers = value.asInt
                        "public_error" -> error = if (value is JsonNull) {
                            // An explicit JSON null leaves error null without trying to read code
                            // or description.
                            null
                        } else {
                            try {
                                // Both code and description must be present and readable. A
                                // missing one throws, is logged, and leaves error null.
                                val code = value.asJsonObject.get("code").asInt
                                mp(
                                    Objects.requireNonNull(
                                        value.asJsonObject.get("description").asString
                                    ),
                                    code
                                )
                            } catch (e: Exception) {
                                ErrorLog.logError(e).messages.add(e.message ?: e.javaClass.name)
                                null
                            }
                        }

                        "latency" -> latency = value.asLong
                        "is_persistent_ad_enabled" -> isPersistentAdEnabled = value.asBoolean
                        "is_cross_process_ad_enabled" -> isCrossProcessAdEnabled = value.asBoolean
                        "adRequestUrl" -> adRequestUrl = value.asString
                        "adRequestPostBody" -> adRequestPostBody = value.asString
                        "adResponseBody" -> responseBody = value.asString
                        "analytics_query_ad_event_id" -> analyticsQueryEventId = value.asString
                        "gws_query_id" -> queryId = value.asString
                        "adapter_response_replacement_key" -> replacementKey = value.asString
                        "response_code" -> responseCode = value.asInt
                        "adResponseHeaders" -> {
                            // Uses the same fallback chain as bidding_data.
                            val resolved = d62.a(value)
                            headers = resolved ?: try {
                                (Gson().fromJson(value.asString, JsonObject::class.java) as JsonObject?
                                    ?: headers)
                            } catch (e: Exception) {
                                ErrorLog.logError(e).messages.add(e.message ?: e.javaClass.name)
                                headers
                            }
                        }

                        "throttle_configuration" -> throttleConfig =
                            d62.a(value)
                    }
                }
            }
            // Arguments go in positional constructor order, which differs from the order the
            // locals are declared in. Swapping two same-typed arguments, such as the strings,
            // would still compile.
            return hv(
                replacementKey,
                adRequestPostBody,
                adRequestUrl,
                responseBody,
                headers,
                bidding,
                error,
                queryId,
                transaction,
                isIdless,
                latency,
                maxParallelRenderers,
                noFillUrls,
                interval,
                refreshLoadDelayTime,
                responseCode,
                responseInfo,
                analyticsQueryEventId,
                isPersistentAdEnabled,
                throttleConfig,
                isCrossProcessAdEnabled
            )
        }

        /**
         * Any missing key or wrong value type is logged and yields null instead of an exception.
         */
        @JvmStatic
        fun parseAdPrice(config: JsonObject): o9? {
            return try {
                val priceTypesByNumber = q9.c_3
                val priceType =
                    AbstractQueueSynchronizer.fromValue(config.get("type_num").asInt)
                val value = config.get("value").asLong
                val precisionNum = config.get("precision_num").asInt
                // Remaps precision_num as 1→2, 2→3 and 3→4, and sends every other number,
                // including 0 and negatives, to 1. Example: 3 fails the first two tests, fails
                // precisionNum != 3, and yields 4. These values match the ones parseLegacyPrice
                // assigns to ESTIMATED, PUBLISHER_PROVIDED and PRECISE.
                val precision = if (precisionNum == 1) {
                    2
                } else if (precisionNum == 2) {
                    3
                } else if (precisionNum != 3) {
                    1
                } else {
                    4
                }
                val currency = config.get("currency").asString
                o9(priceType, value, precision, currency)
            } catch (e: Exception) {
                val logException = ErrorLog.logError(e)
                logException.messages.add(e.message ?: e.javaClass.name)
                null
            }
        }

        /**
         * Invokes [error] with [block] and [data]; a failure gets [data] attached as suppressed
         * before it is rethrown.
         */
        @JvmStatic
        suspend fun runCoroutineStep(
            block: FlowCollector<*>,
            error: no2,
            data: Throwable?
        ) {
            try {
                // suspendCoroutineUninterceptedOrReturn hands the raw continuation to
                // error.invoke. That call can return a value at once or suspend, and the value is
                // discarded either way.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    error.invoke(block, data, continuation)
                }
            } catch (th: Throwable) {
                // data is never attached to itself, because Throwable.addSuppressed throws
                // IllegalArgumentException on self-suppression.
                if (data !== null && data !== th) {
                    th.addSuppressed(data)
                }
                throw th
            }
        }

        /**
         * Tells whether index fits in the given number of unsigned bits. Example: with bits=8, 255
         * gives true and 256 gives false.
         */
        @JvmStatic
        fun fitsInBits(bits: Int, index: Long): Boolean {
            if (index < 0L) {
                // The false return is reached only if Failures.throwIllegalState returns normally.
                Failures.throwIllegalState(
                    "index must not be negative"
                )
                return false
            }
            // This holds for bits 0..62. Kotlin masks a Long shift count to its low six bits, and
            // 1L shl 63 is negative.
            return index < 1L shl bits
        }

        /**
         * Stores [value] in the slot of a power-of-two sized ring buffer that [seq] maps to.
         */
        @JvmStatic
        fun setRingSlot(os: Array<Any?>, seq: Long, value: Any?) {
            // toInt() keeps the low 32 bits of seq, which are the bits the mask needs. Masking
            // with size-1 equals seq mod size only for power-of-two sizes. Example: size 8 and seq
            // 13 give 13 and 7 = 5.
            val index = seq.toInt() and (os.size - 1)
            os[index] = value
        }

        /**
         * Adds the low n words of a1 and a2 into r and returns the final carry, 0 or 1. r may be
         * the same array as a1 or a2, since each index is read before it is written.
         */
        @JvmStatic
        fun addWords(
            n: Int,
            a1: IntArray,
            a2: IntArray,
            r: IntArray
        ): Int {
            var carry: Long = 0
            for (i in 0 until n) {
                // carry holds the running unsigned sum, and ushr 32 leaves only the carry bit for
                // the next word. Example: 0xFFFFFFFF + 1 stores 0 and carries 1.
                carry += (a1[i].toLong() and 0xFFFFFFFFL) + (a2[i].toLong() and 0xFFFFFFFFL)
                r[i] = carry.toInt()
                carry = carry ushr 32
            }
            return carry.toInt()
        }

        /**
         * Retries compareAndSet until it succeeds, returning true, or until the field no longer
         * holds expected, returning false. A failed attempt while the field still reads expected
         * loops again.
         */
        @JvmStatic
        fun casWithRetry(
            updater: AtomicReferenceFieldUpdater<Any, Any?>,
            instance: Any,
            expected: Any?,
            newValue: Any?
        ): Boolean {
            while (!updater.compareAndSet(instance, expected, newValue)) {
                if (updater.get(instance) !== expected) {
                    if (updater.get(instance) !== expected) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun equalWords(n: Int, a1: IntArray, a2: IntArray): Boolean {
            // Compares from the top word down and returns at the first difference; n of 0 compares
            // nothing and returns true.
            for (i in n - 1 downTo 0) {
                if (a1[i] != a2[i]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun defaultConstructorMarker(): EmptyHolder {
            return EmptyHolder()
        }

        /**
         * Increments words from start upward for as long as each one wraps to 0. It returns 1 only
         * when the carry runs past word n-1. Example: with n=2, start=0 and words [0xFFFFFFFF, 5],
         * the first word becomes 0 and the second becomes 6, returning 0. When start >= n the loop
         * is empty and 1 is returned.
         */
        @JvmStatic
        fun carryIncrement(n: Int, start: Int, words: IntArray): Int {
            for (i in start until n) {
                words[i] = words[i] + 1
                if (words[i] != 0) {
                    return 0
                }
            }
            return 1
        }

        /**
         * Computes only the borrow of a1 - a2 over n words and stores no differences. It returns 0
         * when a1 >= a2 as unsigned n-word numbers and -1 otherwise.
         */
        @JvmStatic
        fun subtractWords(
            n: Int,
            a1: IntArray,
            a2: IntArray
        ): Int {
            var carry: Long = 0
            for (i in 0 until n) {
                carry += (a1[i].toLong() and 0xFFFFFFFFL) - (a2[i].toLong() and 0xFFFFFFFFL)
                // The arithmetic shr keeps the sign, so a borrow travels as -1 into the next word,
                // unlike the ushr used for addition.
                carry = carry shr 32
            }
            return carry.toInt()
        }

        /**
         * Treats both arrays as 12-word unsigned numbers with the top word at index 11. It returns
         * true when aw >= bw, which includes equal arrays.
         */
        @JvmStatic
        fun compareWordsUnsigned(aw: IntArray, bw: IntArray): Boolean {
            var i = 11
            while (i >= 0) {
                // XOR with Int.MIN_VALUE flips the sign bit so that signed comparison orders the
                // words as unsigned. Example: 0xFFFFFFFF becomes 0x7FFFFFFF and outranks 1, which
                // becomes 0x80000001.
                val a = aw[i] xor Int.MIN_VALUE
                val b = bw[i] xor Int.MIN_VALUE
                if (a < b) {
                    return false
                }
                if (a > b) {
                    break
                }
                i--
            }
            return true
        }

        @JvmStatic
        fun resumeWithResult(
            coroutineSource: CoroutineSource,
            target: Continuation<Any?>,
            dispatched: Boolean
        ) {
            val state = CoroutineSource.state.get(coroutineSource)
            // The result is a failure when exceptionOf finds an exception in the current state,
            // and otherwise a success holding resultOf for that same state snapshot.
            val cancelled = coroutineSource.exceptionOf(state)
            val result = if (cancelled != null) {
                Result.failure(cancelled)
            } else {
                Result.success(coroutineSource.resultOf(state))
            }
            // When dispatched is true, target must be a DispatchedResumer, or the cast throws
            // ClassCastException. Its delegate is resumed inside the delegate's context as
            // installed by updateThreadContext.
            if (dispatched) {
                val frame = target as DispatchedResumer
                val delegate = frame.delegate
                val context = delegate.context
                val threadState =
                    CoroutineContextUtils.updateThreadContext(context, frame.threadState)
                var snapshot: ThreadContextSnapshot? = null
                if (threadState !== CoroutineContextUtils.NO_THREAD_STATE) {
                    snapshot = ThreadContextSnapshot.prepareUndispatched(delegate, context, threadState)
                }
                try {
                    delegate.resumeWith(result)
                } finally {
                    // The finally block restores the thread context even when resumeWith throws.
                    // It does so when no snapshot was prepared, or when clearThreadContext returns
                    // true.
                    if (snapshot == null || snapshot.clearThreadContext()) {
                        CoroutineContextUtils.restoreThreadContext(context, threadState)
                    }
                }
            } else {
                target.resumeWith(result)
            }
        }

        /**
         * Unlike parseAdPrice, this never returns null. A missing or non-numeric value is caught
         * and stays 0.
         */
        @JvmStatic
        fun parseLegacyPrice(config: JsonObject): o9 {
            val type = d62.a(config, "type", "")
            val precision = d62.a(config, "precision", "")
            val currency = d62.a(config, "currency", "")
            var value: Long = 0
            try {
                value = config.get("value").asLong
            } catch (_: Exception) {
            }

            val priceType: q9
            val priceValue: Long

            when (type) {
                "CPM" -> {
                    priceType = q9.CPM
                    priceValue = value
                }

                "CPC" -> {
                    priceType = q9.CPC
                    priceValue = value
                }

                "ONE_PIXEL" -> {
                    priceType = q9.ONE_PIXEL
                    // ONE_PIXEL values are divided by 1000 with truncation. Example: 2500 becomes
                    // 2 and 999 becomes 0.
                    priceValue = value / 1000
                }

                else -> {
                    priceType = q9.UNKNOWN
                    priceValue = value
                }
            }

            // Unrecognised or empty precision strings fall to 1, the same fallback parseAdPrice
            // uses.
            val precisionNum = when (precision) {
                "PRECISE" -> 4
                "PUBLISHER_PROVIDED" -> 3
                "ESTIMATED" -> 2
                else -> 1
            }

            return o9(
                priceType,
                priceValue,
                precisionNum,
                currency
            )
        }

        /**
         * Base64-decodes str, XORs every byte with the fixed key and reads the result as UTF-8.
         * Invalid Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
         * here.
         */
        @JvmStatic
        fun decodeBase64Xor(str: String): String {
            val key = 0x7B.toByte()
            val decoded = Base64.decode(str, Base64.DEFAULT)
            for (i in decoded.indices) {
                decoded[i] = (decoded[i].toInt() xor key.toInt()).toByte()
            }
            return String(decoded, Charsets.UTF_8)
        }

        /**
         * The result always carries the lowercase-hex SHA-256 of the first signing certificate
         * (cert) and the package name (pkg), and may add dn, label, vn, vc and inst. It returns
         * null when no certificate bytes are available or when anything outside the inner
         * runCatching blocks throws.
         */
        @JvmStatic
        fun getAppSignatureJson(context: Context): JSONObject? {
            return try {
                val pm = context.packageManager
                val pkg = context.packageName
                val certBytes = readFirstSignatureBytes(context)
                val fingerprint = sha256(certBytes) ?: return null
                JSONObject().apply {
                    put("cert", bytesToHex(fingerprint))
                    put("pkg", pkg)
                    // Each optional entry sits in its own runCatching, so a failure there omits
                    // only that key and keeps the rest.
                    runCatching {
                        if (certBytes != null) {
                            val cf = CertificateFactory.getInstance("X.509")
                            val cert = cf.generateCertificate(ByteArrayInputStream(certBytes)) as X509Certificate
                            put("dn", cert.subjectX500Principal.name)
                        }
                    }
                    runCatching {
                        val label = pm.getApplicationLabel(context.applicationInfo).toString()
                        put("label", label)
                    }
                    runCatching {
                        val packageInfo = pm.getPackageInfo(pkg, 0)
                        put("vn", packageInfo.versionName)
                        // longVersionCode exists from API 28 (P); older releases read the int
                        // versionCode widened to Long.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            put("vc", packageInfo.longVersionCode)
                        } else {
                            @Suppress("DEPRECATION")
                            put("vc", packageInfo.versionCode.toLong())
                        }
                    }
                    runCatching {
                        val installer =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                pm.getInstallSourceInfo(pkg).installingPackageName
                            } else {
                                @Suppress("DEPRECATION")
                                pm.getInstallerPackageName(pkg)
                            }
                        put("inst", installer)
                    }
                }
            } catch (_: Throwable) {
                null
            }
        }

        /**
         * Reads the signatures through the GET_SIGNATURES flag and keeps only signatures[0]. An
         * empty or null array, or any lookup failure, gives null.
         */
        private fun readFirstSignatureBytes(context: Context): ByteArray? {
            return runCatching {
                @Suppress("DEPRECATION")
                val signatures = context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                ).signatures
                if (signatures != null && signatures.isNotEmpty()) {
                    signatures[0].toByteArray()
                } else {
                    null
                }
            }.getOrNull()
        }

        /**
         * Null input or a failure to obtain the digest gives null rather than an exception.
         */
        private fun sha256(data: ByteArray?): ByteArray? {
            return if (data == null) null else runCatching {
                MessageDigest.getInstance("SHA-256").digest(
                    data
                )
            }.getOrNull()
        }

        /**
         * Reads one object of [type] from [bytes]; anything else in the stream is an error.
         */
        @JvmStatic
        @Throws(IOException::class, ClassNotFoundException::class)
        fun deserialize(bytes: ByteArray, type: Class<*>): Any? {
            val stream = ByteArrayInputStream(bytes)
            val objectStream: ObjectInputStream = RestrictedObjectInputStream(type, stream)
            val result = objectStream.readObject()
            val message: String
            // Trailing bytes are checked before the type. Trailing data is reported even when the
            // object's class matches.
            if (objectStream.available() == 0) {
                if (type.isInstance(result)) {
                    return result
                }
                message = "unexpected class found in ObjectInputStream"
            } else {
                message = "unexpected data found at end of ObjectInputStream"
            }
            // StreamErrors.fail receives the message; the null return is reached only if that call
            // returns.
            StreamErrors.fail(message)
            return null
        }

        /**
         * Maps each primitive Class, including void, to its boxed class. Any other class,
         * including one that is already boxed, is returned unchanged.
         */
        @JvmStatic
        fun wrapPrimitiveClass(type: Class<*>): Class<*> {
            return when (type) {
                java.lang.Byte.TYPE -> java.lang.Byte::class.java
                java.lang.Short.TYPE -> java.lang.Short::class.java
                java.lang.Integer.TYPE -> java.lang.Integer::class.java
                java.lang.Long.TYPE -> java.lang.Long::class.java
                java.lang.Float.TYPE -> java.lang.Float::class.java
                java.lang.Double.TYPE -> java.lang.Double::class.java
                java.lang.Character.TYPE -> java.lang.Character::class.java
                java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
                java.lang.Void.TYPE -> java.lang.Void::class.java
                else -> type
            }
        }

        /**
         * Adds x to r[pos] and ripples any carry from pos+1 up to n through carryIncrement. The
         * carry out of word n-1 is dropped.
         */
        @JvmStatic
        fun addWordAt(
            n: Int,
            x: Int,
            pos: Int,
            r: IntArray
        ) {
            val sum = ((x.toLong() and 4294967295L) + (r[pos].toLong() and 4294967295L))
            r[pos] = sum.toInt()
            if ((sum ushr 32) == 0L) {
                return
            }
            carryIncrement(n, pos + 1, r)
        }

        /**
         * Works like addWordAt at index 0, but returns the final carry, 0 or 1, instead of
         * dropping it.
         */
        @JvmStatic
        fun addWordAtStart(
            n: Int,
            x: Int,
            r: IntArray
        ): Int {
            val sum = ((x.toLong() and 4294967295L) + (r[0].toLong() and 4294967295L))
            r[0] = sum.toInt()
            if ((sum ushr 32) == 0L) {
                return 0
            }
            return carryIncrement(n, 1, r)
        }

        /**
         * Word i is written at byte offset (n-1-i)*4, so the lowest word lands last and the buffer
         * is big-endian. Signum 1 keeps the result non-negative even when the top bit is set.
         * Example: n=2 and xs=[1,0] give bytes 00000000 00000001, which is 1.
         */
        @JvmStatic
        fun wordsToBigInteger(n: Int, xs: IntArray): BigInteger {
            val bs = ByteArray(n shl 2)
            for (i in 0 until n) {
                val x: Int = xs[i]
                // Zero words are skipped because the new byte array already holds zeros.
                if (x != 0) {
                    CodecUtils.writeIntBigEndian(bs, x, (n - 1 - i) shl 2)
                }
            }
            return BigInteger(1, bs)
        }


        /**
         * Writes value big-endian, with the last byte holding the low 8 bits. A len over 8 leaves
         * leading zero bytes, and a len under 8 drops the high bytes. Example: len 2 and 0x1234
         * give [0x12, 0x34].
         */
        @JvmStatic
        fun longToBytes(len: Int, value: Long): ByteArray {
            var value = value
            val result = ByteArray(len)
            for (i in len - 1 downTo 0) {
                result[i] = (value and 0xFF).toByte()
                value = value ushr 8
            }
            return result
        }

        /**
         * Adds a1's n words into r starting at word offset and returns the carry out of the top
         * word. That carry is not propagated further into r.
         */
        @JvmStatic
        fun addWordsAt(
            n: Int,
            offset: Int,
            a1: IntArray,
            r: IntArray
        ): Int {
            var carry: Long = 0
            for (i in 0 until n) {
                carry += (a1[i].toLong() and 0xFFFFFFFFL) + (r[offset + i].toLong() and 0xFFFFFFFFL)
                r[offset + i] = carry.toInt()
                carry = carry ushr 32
            }
            return carry.toInt()
        }

        /**
         * Orders null before any non-null value. Identical references, two nulls included, compare
         * as 0 without calling compareTo.
         */
        @JvmStatic
        fun compareNullable(
            a: Comparable<Any?>?,
            b: Comparable<Any?>?
        ): Int {
            if (a === b) {
                return 0
            }
            if (a == null) {
                return -1
            }
            if (b == null) {
                return 1
            }
            return a.compareTo(b)
        }

        /**
         * Null input is reported through NullPointerReporter, and null is returned only if that
         * call returns.
         */
        @JvmStatic
        fun copyBytes(input: ByteArray?): ByteArray? {
            if (input != null) {
                val copy = ByteArray(input.size)
                System.arraycopy(input, 0, copy, 0, input.size)
                return copy
            }
            NullPointerReporter.report("in == null")
            return null
        }

        /**
         * Copies every inner array. A null outer array or any null element reports and returns
         * null, discarding the partial copy.
         */
        @JvmStatic
        fun deepCopyBytes(arrays: Array<ByteArray?>?): Array<ByteArray?>? {
            if (arrays == null) {
                NullPointerReporter.report("in has null pointers")
                return null
            }

            val out = arrayOfNulls<ByteArray>(arrays.size)
            for (i in arrays.indices) {
                if (arrays[i] == null) {
                    NullPointerReporter.report("in has null pointers")
                    return null
                }

                val copiedBytes = ByteArray(arrays[i]!!.size)
                out[i] = copiedBytes
                System.arraycopy(
                    arrays[i]!!, 0, copiedBytes,
                    0, arrays[i]!!.size
                )
            }

            return out
        }

        /**
         * A null source is reported and skipped. offset and bounds are checked before any byte is
         * written, so a rejected call leaves dest unchanged. Example: with dest size 10 and source
         * size 4, offset 6 fits and offset 7 throws.
         */
        @JvmStatic
        fun copyInto(offset: Int, dest: ByteArray, source: ByteArray?) {
            if (source == null) {
                NullPointerReporter.report("src == null")
                return
            }

            if (offset < 0) {
                throw IllegalArgumentException("offset hast to be >= 0")
            }

            if (source.size + offset > dest.size) {
                throw IllegalArgumentException(
                    "src length + offset must not be greater than size of destination"
                )
            }

            var i = 0
            while (i < source.size) {
                dest[offset + i] = source[i]
                i++
            }
        }

        /**
         * Checks run in order: offset, then length, then the end bound, and the first failure
         * picks the message. Example: with src size 5, offset 2 and length 3 copy src[2..4], while
         * length 4 throws.
         */
        @JvmStatic
        fun sliceBytes(src: ByteArray?, offset: Int, length: Int): ByteArray? {
            if (src != null) {
                val message: String
                if (offset >= 0) {
                    if (length >= 0) {
                        if (offset + length <= src.size) {
                            val result = ByteArray(length)
                            for (i in 0 until length) {
                                result[i] = src[offset + i]
                            }
                            return result
                        }
                        message = "offset + length must not be greater then size of source array"
                    } else {
                        message = "length hast to be >= 0"
                    }
                } else {
                    message = "offset hast to be >= 0"
                }
                throw IllegalArgumentException(message)
            } else {
                NullPointerReporter.report("src == null")
            }
            return null
        }

        /**
         * Emits two lowercase hex digits per byte, high nibble first. Masking with 0xF after shr
         * discards sign extension, so byte -1 gives "ff".
         */
        @JvmStatic
        fun bytesToHex(bytes: ByteArray): String {
            val sb = StringBuilder(bytes.size * 2)
            for (v in bytes) {
                sb.append(Character.forDigit((v.toInt() shr 4) and 0xF, 16))
                sb.append(Character.forDigit((v.toInt()) and 0xF, 16))
            }
            return sb.toString()
        }

        /**
         * Splits a non-negative y of at most n bits into little-endian 64-bit words, using
         * (n+63)>>6 of them; n=100 gives 2. toLong keeps the low 64 bits of tmp at each step. A
         * negative or too-long y goes to InvalidArgumentHandler.fail.
         */
        @JvmStatic
        fun bigIntegerToLongs(n: Int, y: BigInteger): LongArray? {
            if (y.signum() < 0 || y.bitLength() > n) {
                InvalidArgumentHandler.fail()
                return null
            }

            val numWords = (n + 63) shr 6
            val result = LongArray(numWords)
            var tmp = y
            for (i in 0 until numWords) {
                val v = tmp.toLong()
                result[i] = v
                tmp = tmp.shiftRight(64)
            }
            return result
        }

        /**
         * Uses the same scheme with 32-bit words: n=100 gives (100+31)>>5 = 4 words, lowest first.
         */
        @JvmStatic
        fun bigIntegerToWords(n: Int, y: BigInteger): IntArray? {
            if (y.signum() < 0 || y.bitLength() > n) {
                InvalidArgumentHandler.fail()
                return null
            }

            val numWords = (n + 31) shr 5
            val result = IntArray(numWords)
            var tmp = y
            for (i in 0 until numWords) {
                val v = tmp.toInt()
                result[i] = v
                tmp = tmp.shiftRight(32)
            }
            return result
        }

        /**
         * Performs the same ripple increment as carryIncrement. It returns 1 only when the carry
         * passes word n-1 or when start >= n.
         */
        @JvmStatic
        fun carryIncrementWords(
            n: Int,
            start: Int,
            words: IntArray
        ): Int {
            for (i in start until n) {
                words[i] = words[i] + 1
                if (words[i] != 0) {
                    return 0
                }
            }
            return 1
        }

        /**
         * Reads the first len bytes big-endian, and with len over 8 the earliest bytes are shifted
         * out. Masking with 0xFF stops sign extension. Example: [0x01, 0xFF] with len 2 gives
         * 0x01FF = 511. Null input is reported and 0 is returned.
         */
        @JvmStatic
        fun bytesToLong(len: Int, `in`: ByteArray?): Long {
            var index = 0
            var result: Long = 0

            if (`in` != null) {
                while (index < len) {
                    result = result shl 8
                    result = result or (`in`[index].toLong() and 0xFF)
                    index++
                }
                return result
            }

            NullPointerReporter.report("in == null")
            return 0L
        }

        /**
         * Subtracts a1's n words from r in place, starting at word y. It returns the final borrow
         * as 0 or -1, which is not carried past r[y+n-1].
         */
        @JvmStatic
        fun subtractWordsAt(
            n: Int,
            y: Int,
            a1: IntArray,
            r: IntArray
        ): Int {
            var carry: Long = 0
            for (i in 0 until n) {
                // The running difference can go negative, and the arithmetic shr on the next line
                // turns it into a borrow of -1 for the following word.
                carry += (r[y + i].toLong() and 0xFFFFFFFFL) - (a1[i].toLong() and 0xFFFFFFFFL)
                r[y + i] = carry.toInt()
                carry = carry shr 32
            }
            return carry.toInt()
        }

    }
}
