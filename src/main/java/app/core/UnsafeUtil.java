/*
 * Collects unrelated static helpers under an abstract NavigationCallback whose callbacks, apart
 * from onNavigationEvent, do nothing. The helpers cover media-type parsing, public-key pins and
 * SHA-256 hex strings, five-word carry arithmetic, and octal and zero-padded field writing. They
 * also cover database repair through lib3c_root, flag enums, notification channels, weekday
 * labels, and adding native library directories to a class loader by reflection. Most methods
 * stand alone. repairDatabase relies on applyPermissions, updateChannel on
 * ensureNotificationChannel, and enumSetFromFlags on hasFlag.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ccc71.am.R;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.regex.Matcher;

import lib3c.lib3c_root;

import org.chromium.net.ApiVersion;

public abstract class UnsafeUtil implements NavigationCallback {
	@Override
	public abstract void onNavigationEvent(int event);

	@Override
	public void extraCallback(String callbackName) {
	}

	@Override
	public void extraCallbackWithResult(String callbackName) {
	}

	@Override
	public void onMessageChannelReady() {
	}

	@Override
	public void onPostMessage(String message) {
	}

	@Override
	public void onRelationshipValidationResult(Uri uri) {
	}

	@Override
	public void onActivityResized(Bundle bundle) {
	}

	/**
	 * Builds a Kotlin property reference with no bound receiver for the given class, name and
	 * signature. It passes the reference through Reflection.property1 and returns the same object.
	 */
	public static kotlin.jvm.internal.PropertyReference1Impl createDescriptor(Class clazz, String name, String signature) {
		Object cacheManager = kotlin.jvm.internal.CallableReference.NO_RECEIVER;
		kotlin.jvm.internal.PropertyReference1Impl descriptor = new kotlin.jvm.internal.PropertyReference1Impl(cacheManager, clazz, name, signature, 0);
		kotlin.jvm.internal.Reflection.property1(descriptor);
		return descriptor;
	}

    /**
     * Only a WrappedException is unwrapped, and only one level; its cause may be null. Any other
     * throwable is returned unchanged.
     */
    public static final Throwable unwrapException(Throwable th) {
        return th instanceof WrappedException ? ((WrappedException) th).getCause() : th;
    }

	/**
	 * lib3c_root.findFiles searches /data/data for names ending in .db. A null result becomes an
	 * empty array, so callers can iterate without a null check.
	 */
	public static String[] listDatabases() {
		ArrayList<String> list = lib3c_root.findFiles(-1, "/data/data", ".db");
		if (list == null) {
			return new String[0];
		}
		return list.toArray(new String[0]);
	}

	/**
	 * The choice depends on the major version only. "58.0.2" parses to 58, which is below 59, so
	 * getApiLevel is used; "60.1" uses getMaximumAvailableApiLevel. A non-numeric first part makes
	 * parseInt throw NumberFormatException.
	 */
	public static int getCronetApiLevel() {
		String version = ApiVersion.getCronetVersion(); 
		String[] split = version.split("\\.");
		int major = Integer.parseInt(split[0]);
		if (major < 59)
			return ApiVersion.getApiLevel();
		return ApiVersion.getMaximumAvailableApiLevel();
	}

	/**
	 * Parses "type/subtype" and any following parameters into a MediaTypeInfo. Type and subtype
	 * are lowercased with Locale.ROOT, and parameters are stored flat as name, value, name, value.
	 */
	public static MediaTypeInfo parseMediaType(String contentType) {
		// getClass() acts as a null check here: a null contentType throws NullPointerException
		// before any matching.
		contentType.getClass();
		// Parse the type and subtype
		kotlin.text.MatchResult match = MediaTypeInfo.TYPE_PATTERN.matchAt(0, contentType);
		if (match == null) {
			throw new IllegalArgumentException("No subtype found for: \"" + contentType + '\"');
		}
		String type = ((String) match.getGroupValues().get(1)).toLowerCase(Locale.ROOT);
		type.getClass();
		String subtype = ((String) match.getGroupValues().get(2)).toLowerCase(Locale.ROOT);
		subtype.getClass();
		ArrayList parameterNamesAndValues = new ArrayList();
		// parse the parameters following the subtype
		int index = match.getRange().getLast() + 1;
		while (index < contentType.length()) {
			kotlin.text.MatchResult match2 = MediaTypeInfo.PARAMETER_PATTERN.matchAt(index, contentType);
			if (match2 == null) {
				String substring = contentType.substring(index);
				throw new IllegalArgumentException(("Parameter is not formatted correctly: \"" + substring + "\" for: \"" + contentType + '\"').toString());
			}
			kotlin.text.MatchGroupCollection value = match2.getGroups();
			kotlin.text.MatchGroup group1 = value.get(1);
			String group2 = group1 != null ? group1.getValue() : null;
			// A match without a name group adds nothing; only the index advances.
			if (group2 == null) {
				index = match2.getRange().getLast() + 1;
			} else {
				kotlin.text.MatchGroup group3 = value.get(2);
				String group4 = group3 != null ? group3.getValue() : null;
				// When group 2 is absent, the value comes from group 3, which is then required to
				// exist.
				if (group4 == null) {
					kotlin.text.MatchGroup group5 = value.get(3);
					group5.getClass();
					group4 = group5.getValue();
				} else if (group4.length() > 0 && ToastUtils.charEquals(group4.charAt(0), '\'', false) && group4.length() > 0 && ToastUtils.charEquals(group4.charAt(group4.length() - 1), '\'', false) && group4.length() > 2) {
					group4 = ValueConverter.substringTrimEnd(1, group4, 1);
				}
				// Name and value are appended as a pair, so the final array alternates names and
				// values.
				parameterNamesAndValues.add(group2);
				parameterNamesAndValues.add(group4);
				// Next parameters
				index = match2.getRange().getLast() + 1;
			}
		}
		return new MediaTypeInfo(contentType, type, subtype, (String[]) parameterNamesAndValues.toArray(new String[0]));
	}

	/**
	 * Lowercase hex digits, indexed by nibble value 0 to 15.
	 */
	public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * Five 32-bit words, index 0 least significant, compared against the result at the end of
	 * mulMod.
	 */
	public static final int[] ROOT_MASK = { -21389, -2, -1, -1, -1 };

	/**
	 * Reduces a ten-word input (index 0 least significant) to five words in result. Each high word
	 * input[5+k] adds 21389 times itself at word k and itself at word k+1. Carries pass upward
	 * through c >>> 32.
	 */
	public static void mulMod(int[] input, int[] result) {
		// fold the high five words into the low five, then reduce once more
		// if the result overflows or reaches ROOT_MASK
		long factor = 21389 & 0xFFFFFFFFL;
		long x5 = input[5] & 0xFFFFFFFFL;
		long c = factor * x5 + (input[0] & 0xFFFFFFFFL);
		int r0 = result[0] = (int) c;
		long x6 = input[6] & 0xFFFFFFFFL;
		c = factor * x6 + x5 + (input[1] & 0xFFFFFFFFL) + (c >>> 32);
		int r1 = result[1] = (int) c;
		long x7 = input[7] & 0xFFFFFFFFL;
		c = factor * x7 + x6 + (input[2] & 0xFFFFFFFFL) + (c >>> 32);
		int r2 = result[2] = (int) c;
		long x8 = input[8] & 0xFFFFFFFFL;
		c = factor * x8 + x7 + (input[3] & 0xFFFFFFFFL) + (c >>> 32);
		int r3 = result[3] = (int) c;
		long x9 = input[9] & 0xFFFFFFFFL;
		c = factor * x9 + x8 + (input[4] & 0xFFFFFFFFL) + (c >>> 32);
		result[4] = (int) c;
		// What is left above word 4, including x9 shifted up from word 4, is folded back a second
		// time in the same way.
		long carry = (c >>> 32) + x9;

		// carry can exceed 32 bits, so its low and high halves are folded separately: low at words
		// 0 and 1, high at words 1 and 2.
		long low = carry & 0xFFFFFFFFL;
		c = factor * low + (r0 & 0xFFFFFFFFL);
		result[0] = (int) c;
		long high = carry >>> 32;
		c = factor * high + low + (r1 & 0xFFFFFFFFL) + (c >>> 32);
		result[1] = (int) c;
		c = high + (r2 & 0xFFFFFFFFL) + (c >>> 32);
		result[2] = (int) c;
		// Word 3 only takes the carry; any carry out of it goes to incAt on word 4 below.
		c = (c >>> 32) + (r3 & 0xFFFFFFFFL);
		result[3] = (int) c;

		// ROOT_MASK's top word is -1 (all ones), so the result can only reach it when result[4] is
		// -1; the cheap test avoids the full comparison otherwise. 2^32+21389 is added once more
		// when incrementAt returns nonzero or the result is at least ROOT_MASK.
		if (((c >>> 32) == 0 ? 0 : org.bouncycastle.math.raw.Nat.incAt(5, result, 4)) == 0 && (result[4] != -1 || !org.bouncycastle.math.raw.Nat160.gte(result, ROOT_MASK))) {
			return;
		}
		org.bouncycastle.math.raw.Nat.add33To(5, 21389, result);
	}

	/**
	 * The length is checked first, so values[0] and values[1] are read only from a two-element
	 * array. Either problem goes to ArgumentChecks.throwIllegalArgument with the argument name
	 * quoted.
	 */
	public static void checkTwoValues(BigInteger[] values, String argument) {
		boolean clearly_invalid = false;

        if (values.length != 2) {
            clearly_invalid = true;
        }

		if (!clearly_invalid && (values[0] == null || values[1] == null)) {
			clearly_invalid = true;
		}

		if (clearly_invalid) {
			ArgumentChecks.throwIllegalArgument("'" + argument + "' must consist of exactly 2 (non-null) values");
		}
	}

	/**
	 * Null is ignored and an IOException from close is swallowed; any other exception still
	 * propagates.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Hashes the certificate's encoded public key with SHA-256 and returns "sha256/" followed by
	 * the Base64 of the digest.
	 */
	public static String pinSha256(X509Certificate certificate) throws NoSuchAlgorithmException {
		ByteSequence publicKey = ByteSequence.EMPTY;
		byte[] encoded = certificate.getPublicKey().getEncoded();
		encoded.getClass();
		// The copy spans the whole array, so the bounds check always passes and the digest covers
		// every key byte.
		int length = encoded.length;
		java.util.Objects.checkFromIndexSize(0, length, encoded.length);
		byte[] keyBytes = kotlin.collections.ArraysKt.copyOfRange(encoded, 0, length);
		ByteSequence key = new ByteSequence(keyBytes);
		MessageDigest instance = MessageDigest.getInstance("SHA-256");
		instance.update(keyBytes, 0, key.size());
		byte[] digestBytes = instance.digest();
		digestBytes.getClass();
		return "sha256/" + new ByteSequence(digestBytes).base64();
	}

	public static Boolean cachedResult;
	/**
	 * Runs VACUUM and REINDEX through lib3c_root.runSql. It then reapplies the file context, owner
	 * and mode it captured beforehand, to the database and to any -shm or -wal file beside it.
	 * Returns true only when both statements returned non-null.
	 */
	public static boolean repairDatabase(String path) {
		String lastuser = lib3c_root.getFileContext(path);
		String[] perms = lib3c_root.getFilePermissions(path);
		// execute vacuum + reindex
		boolean result = (lib3c_root.runSql(path, "VACUUM;") != null) & (lib3c_root.runSql(path, "REINDEX;") != null);
		// restore ownership and permission
		applyPermissions(path, lastuser, perms);
		// Companion files are touched only when they exist, and they get the same context and
		// permissions as the main file.
		if (lib3c_root.exists(path + "-shm"))
			applyPermissions(path + "-shm", lastuser, perms);
		if (lib3c_root.exists(path + "-wal"))
			applyPermissions(path + "-wal", lastuser, perms);
		return result;
	}

	/**
	 * perms is read as a mode string in perms[0], such as "rwxr-x---", followed by the owner and
	 * group passed to chown.
	 */
	public static void applyPermissions(String path, String lastuser, String[] perms) {
		// restore context and permission
		if (lastuser != null) {
			lib3c_root.setFileContext(lastuser, path);
		}
		if (perms != null) {
			lib3c_root.chown(true, false, perms[1], perms[2], path); // owner
			final char rights[] = {'r', 'w', 'x', 'r', 'w', 'x', 'r', 'w', 'x'};
			// Each mask is an octal digit written as a decimal number, so the sum spells the octal
			// mode. For example, "rw-r--r--" gives 400 + 200 + 40 + 4 = 644, passed as "644".
			final int mask[]    = {400, 200, 100, 40,  20,  10,  4,   2,   1};
			int acc = 0;
			// to decimal
			for (int pos = 0; pos < 9; pos++) {
				// Any character other than the expected letter, such as '-', 's' or 't', adds
				// nothing. A string shorter than nine characters leaves the missing positions
				// unset.
				if ((pos < perms[0].length()) && perms[0].charAt(pos) == rights[pos]) {
					acc += mask[pos];
				}
			}
			// apply
			lib3c_root.chmod(true, false, String.valueOf(acc), path);
		}
	}

	/**
	 * Returns the SHA-256 of the UTF-8 bytes as 64 uppercase hex digits. Any exception, including
	 * the NullPointerException from a null password, yields null.
	 */
	public static final String sha256Hex(String password) {
		try {
			Object[] objArr = new Object[1];
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] passwordBytes = password.getBytes(kotlin.text.Charsets.UTF_8);
			passwordBytes.getClass();

			digest.update(passwordBytes);
			Locale locale = Locale.US;

			// Signum 1 keeps the number positive. %064X restores leading zeros that BigInteger
			// drops, so a digest starting with a zero byte still gives 64 digits.
			BigInteger n = new BigInteger(1, digest.digest());
			objArr[0] = n;
			return String.format(locale, "%064X", Arrays.copyOf(objArr, objArr.length));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes value as ASCII octal, right-aligned in buffer[offset] to buffer[offset + length - 1],
	 * with '0' filling the left. For example, value 8 with length 4 gives "0010".
	 */
	public static void writeOctal(int offset, int length, long value, byte[] buffer) {
		int idx = length - 1;
		// Zero still needs one digit, because the digit loop below writes none for it.
		if (value == 0) {
			buffer[offset + idx--] = (byte) '0'; // Only need one zero
		} else {
			long val = value;
			// Digits are written from the least significant, right to left. >>> treats a negative
			// value as unsigned 64-bit.
			while ((idx >= 0) && val != 0) {
				buffer[offset + idx--] = (byte) ((byte) '0' + (byte) (val & 7));
				val = val >>> 3;
			}
			// Bits left over once all length positions are used mean the value does not fit. For
			// example, 8 with length 1 writes '0', then throws with the buffer already partly
			// written.
			if (val != 0) {
				throw new IllegalArgumentException(value + "=" + Long.toOctalString(value)
						+ " will not fit in octal number buffer of length " + length);
			}
		}

		for (; idx >= 0; idx--) { // leading zeros
			buffer[offset + idx] = (byte) '0';
		}
	}

	/**
	 * Copies up to fieldLen characters, each cut to its low 8 bits, and zero-fills the rest of the
	 * field. Longer text is cut off. For example, "ab" in a 4-byte field writes 'a', 'b', 0, 0 and
	 * returns offset + 4.
	 */
	public static int writeStringPadded(String text, byte[] buffer, int offset, int fieldLen) {
		int copied = 0;
		while (copied < fieldLen && copied < text.length()) {
			buffer[offset + copied] = (byte) text.charAt(copied);
			copied++;
		}
		while (copied < fieldLen) {
			buffer[offset + copied] = 0; // Padding
			copied++;
		}
		return offset + fieldLen;
	}

	// packs each group of four 10-bit coefficients into five bytes
	public static byte[] packBits(BackupTaskHolder mask, PackingParams count) {
		// The buffer is 32 bytes shorter than encodedLength. It must still hold polyCount blocks
		// of 320 bytes, or arraycopy throws IndexOutOfBoundsException.
		byte[] payload = new byte[count.encodedLength - 32];
		int writeOffset = 0;
		for (int i = 0; i < count.polyCount; i++) {
			FreezeContext word = ((FreezeContext[]) mask.value)[i];
			byte[] temp = new byte[320];
			// 64 groups of 4 coefficients make 256 coefficients per polynomial, packed into 64 × 5
			// = 320 bytes.
			for (int j = 0; j < 64; j++) {
				int[] coefficients = (int[]) word.coeffs;
				// Byte 0 holds c0 bits 0-7. Byte 1 holds c0 bits 8-9 and c1 bits 0-5, byte 2 holds
				// c1 bits 6-9 and c2 bits 0-3, and byte 3 holds c2 bits 4-9 and c3 bits 0-1. Byte
				// 4 holds c3 bits 2-9. Coefficients must lie in 0..1023, or their high bits OR
				// into neighbouring fields.
				temp[j * 5 + 0] = (byte) (coefficients[j * 4 + 0]);
				temp[j * 5 + 1] = (byte) ((coefficients[j * 4 + 0] >> 8) | (coefficients[j * 4 + 1] << 2));
				temp[j * 5 + 2] = (byte) ((coefficients[j * 4 + 1] >> 6) | (coefficients[j * 4 + 2] << 4));
				temp[j * 5 + 3] = (byte) ((coefficients[j * 4 + 2] >> 4) | (coefficients[j * 4 + 3] << 6));
				temp[j * 5 + 4] = (byte) (coefficients[j * 4 + 3] >> 2);
			}
			word.getClass();
			System.arraycopy(temp, 0, payload, writeOffset, temp.length);
			writeOffset += 320;
		}
		return payload;
	}

	/**
	 * True when value and the member's value share a bit and their AND is positive; a member value
	 * of 0 never matches.
	 */
	public static boolean hasFlag(long value, ValueProvider member) {
		return (value & member.getValue()) > 0;
	}

	/**
	 * Returns a set holding each constant that shares a bit with value. clazz must be an enum
	 * implementing ValueProvider; otherwise throwIllegalArgument is called, and null is returned
	 * if that call returns.
	 */
	public static EnumSet enumSetFromFlags(long value, Class clazz) {
		if (ValueProvider.class.isAssignableFrom(clazz)) {
			EnumSet noneOf = EnumSet.noneOf(clazz);
			Enum[] enumConstants = (Enum[]) clazz.getEnumConstants();
			for (Enum member : enumConstants) {
				if (hasFlag(value, (ValueProvider) member)) {
					noneOf.add(member);
				}
			}
			return noneOf;
		}
		ArgumentChecks.throwIllegalArgument("Can only be used with EnumWithValue enums.");
		return null;
	}

	/**
	 * ORs the values of all members, and an empty collection gives 0. The first member that is not
	 * a ValueProvider goes to throwIllegalArgument, and 0 is returned if that call returns.
	 * Elements that are not Enum fail the cast.
	 */
	public static long combineFlags(Collection members) {
		long flags = 0;
		Iterator it = members.iterator();
		while (it.hasNext()) {
			Enum e = (Enum) it.next();
			if (e instanceof ValueProvider) {
				flags |= ((ValueProvider) e).getValue();
			} else {
				ArgumentChecks.throwIllegalArgument("Can only be used with EnumWithValue enums.");
				return 0;
			}
		}
		return flags;
	}

	/**
	 * Returns the first constant whose value equals value exactly, or defaultValue when none does.
	 * clazz must be an enum class, because getEnumConstants returns null for other classes and the
	 * loop would then throw.
	 */
	public static ValueProvider findByValue(long value, Class clazz, ValueProvider defaultValue) {
		ValueProvider[] enumConstants = (ValueProvider[]) clazz.getEnumConstants();
		for (ValueProvider enumWithValue : enumConstants) {
			if (enumWithValue.getValue() == value) {
				return enumWithValue;
			}
		}
		return defaultValue;
	}

	/**
	 * Fills seven labels, Monday slot first, with abbreviations rotated by firstDay. For example,
	 * firstDay 2 puts abbreviations[1] in the Monday slot. firstDay must be at least 1, because 0
	 * gives index -1 for the first label.
	 */
	public static void setWeekdayLabels(View rootView, int selectedColor, int firstDay) {
		List labels = new ArrayList();
		labels.add((TextView) rootView.findViewById(R.id.mondayLabel));
		labels.add((TextView) rootView.findViewById(R.id.tuesdayLabel));
		labels.add((TextView) rootView.findViewById(R.id.wednesdayLabel));
		labels.add((TextView) rootView.findViewById(R.id.thursdayLabel));
		labels.add((TextView) rootView.findViewById(R.id.fridayLabel));
		labels.add((TextView) rootView.findViewById(R.id.saturdayLabel));
		labels.add((TextView) rootView.findViewById(R.id.sundayLabel));
		String[] abbreviations = rootView.getContext().getResources().getStringArray(R.array.material_calendar_day_abbreviations_array);
		for (int index = 0; index < 7; index++) {
			TextView tv = (TextView) labels.get(index); 
			tv.setText(abbreviations[(index + firstDay - 1) % 7]);
			if (selectedColor != 0) {
				tv.setTextColor(selectedColor);
			}
		}
	}



	/**
	 * Finds the channel for channelId, then either creates it with a localized name and
	 * description or refreshes those texts on the existing one, and registers it with the manager.
	 * Any unknown id falls back to the general channel.
	 */
	public static void ensureNotificationChannel(Context context, NotificationManager manager, String channelId) {
		NotificationChannel channel;

		// Every branch disables vibration and clears its pattern. Hidden and recording get minimum
		// importance and general gets default importance; installation and shortcut leave
		// importance untouched. Hidden reuses the general description string.
		if (channelId.equals("hidden")) {
			channel = NotificationChannels.getHiddenChannel(manager);
			if (channel == null) {
				NotificationChannels.ensureChannels();
				channel = NotificationChannels.createHiddenChannel(context.getString(R.string.notification_channel_hidden_title));
				channel.setDescription(context.getString(R.string.notification_channel_general));
			} else {
				channel.setName(context.getString(R.string.notification_channel_hidden_title));
				channel.setDescription(context.getString(R.string.notification_channel_general));
			}
			NotificationChannels.disableVibration(channel);
			NotificationChannels.clearVibrationPattern(channel);
			NotificationChannels.setMinImportance(channel);
			// The channel is registered whether it was found or created, so the refreshed texts
			// are passed to the system too.
			manager.createNotificationChannel(channel);
		} else if (channelId.equals("recording")) {
			channel = NotificationChannels.getRecordingChannel(manager);
			if (channel == null) {
				NotificationChannels.ensureChannels();
				channel = NotificationChannels.createRecordingChannel(context.getString(R.string.notification_channel_record_title));
				channel.setDescription(context.getString(R.string.notification_channel_record));
			} else {
				channel.setName(context.getString(R.string.notification_channel_record_title));
				channel.setDescription(context.getString(R.string.notification_channel_record));
			}
			NotificationChannels.disableVibration(channel);
			NotificationChannels.clearVibrationPattern(channel);
			NotificationChannels.setMinImportance(channel);
			manager.createNotificationChannel(channel);
		} else if (channelId.equals("installation")) {
			channel = NotificationChannels.getInstallationChannel(manager);
			if (channel == null) {
				NotificationChannels.ensureChannels();
				channel = NotificationChannels.createInstallationChannel(context.getString(R.string.notification_channel_installation_title));
				channel.setDescription(context.getString(R.string.notification_channel_installation));
			} else {
				channel.setName(context.getString(R.string.notification_channel_installation_title));
				channel.setDescription(context.getString(R.string.notification_channel_installation));
			}
			NotificationChannels.disableVibration(channel);
			NotificationChannels.clearVibrationPattern(channel);
			manager.createNotificationChannel(channel);
		} else if (channelId.equals("shortcut")) {
			channel = NotificationChannels.getShortcutChannel(manager);
			if (channel == null) {
				NotificationChannels.ensureChannels();
				channel = NotificationChannels.createShortcutChannel(context.getString(R.string.notification_channel_general_title));
				channel.setDescription(context.getString(R.string.notification_channel_general));
			} else {
				channel.setName(context.getString(R.string.notification_channel_general_title));
				channel.setDescription(context.getString(R.string.notification_channel_general));
			}
			NotificationChannels.disableVibration(channel);
			NotificationChannels.clearVibrationPattern(channel);
			manager.createNotificationChannel(channel);
		} else {
			channel = NotificationChannels.getGeneralChannel(manager);
			if (channel == null) {
				NotificationChannels.ensureChannels();
				channel = NotificationChannels.createGeneralChannel(context.getString(R.string.notification_channel_general_title));
				channel.setDescription(context.getString(R.string.notification_channel_general));
			} else {
				channel.setName(context.getString(R.string.notification_channel_general_title));
				channel.setDescription(context.getString(R.string.notification_channel_general));
			}
			NotificationChannels.disableVibration(channel);
			NotificationChannels.clearVibrationPattern(channel);
			NotificationChannels.setDefaultImportance(channel);
			manager.createNotificationChannel(channel);
		}
	}

	/**
	 * Channels are touched and settings.channelId is set only on API 26 and above; older versions
	 * leave settings unchanged. A null manager skips channel setup but still sets channelId.
	 */
	public static void updateChannel(Context context, NotificationBuilder settings, String channelId) {
			int sdk = Build.VERSION.SDK_INT;
			if (sdk >= 26) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager != null) {
					ensureNotificationChannel(context, manager, channelId);
				}
				settings.channelId = channelId;
			}
	}



    public static final BufferPool mediaTypeFactory = new BufferPool(7);

	public static final TaskExecutor sharedExecutor = new TaskExecutor(4);


	
    /**
     * Adds the parent directories of the given library files to the class loader's native search
     * path by reflection. The directories go into the DexPathList's nativeLibraryDirectories.
     * makePathElements then turns them into elements that are appended to
     * nativeLibraryPathElements. An empty set returns without touching the loader.
     */
    public static void addNativeLibraryPaths(ClassLoader classLoader, HashSet<File> nativeLibraryPaths, LibraryPathPatcher patcher) {
        if (nativeLibraryPaths.isEmpty()) {
            return;
        }
        HashSet<File> additionalNativeLibraryDirs = new HashSet<File>();
        for (File file : nativeLibraryPaths) {
			// Only parent directories are used, and the set merges files that share one directory.
			additionalNativeLibraryDirs.add(file.getParentFile());
		}
        Field pathListField = AndroidUtils.findField(classLoader, "pathList");
        Object dexPathList;
        try {
            dexPathList = Object.class.cast(pathListField.get(classLoader));
        } catch (Exception e) {
            String fieldName = pathListField.getName();
            String loaderType = classLoader.getClass().getName();
            String valueType = Object.class.getName();
            throw new WrapperBase("Failed to get value of field " + fieldName + " of type " + loaderType
                    + " on object of type " + valueType, e);
        }
        Field nativeLibraryDirs = AndroidUtils.findField(dexPathList, "nativeLibraryDirectories");
		FieldRef pathListContext = new FieldRef(dexPathList, nativeLibraryDirs, List.class, 23, false);
		// Both list edits hold the AppUtils.class lock, so two callers cannot interleave a
		// read-modify-write of the shared lists.
		synchronized (AppUtils.class) {
			ArrayList allLibraryDirs = new ArrayList((Collection) pathListContext.getValue());
			// Directories already listed are dropped, so neither list gains duplicates. If all are
			// present, makePathElements receives an empty list.
			additionalNativeLibraryDirs.removeAll(allLibraryDirs);
			allLibraryDirs.addAll(additionalNativeLibraryDirs);
			pathListContext.setValue(allLibraryDirs);
		}
        ArrayList exceptions = new ArrayList();
        List<File> additionalNativeLibraryDirsList = new ArrayList(additionalNativeLibraryDirs);
        Object[] addedElements;
		// Variant 22 calls the makePathElements form that takes an extra null and an exceptions
		// list; every other variant passes only the directory list.
		switch (patcher.variant) {
		case 22:
			addedElements = (Object[]) AndroidUtils.invokeMethodWithArrays(
				dexPathList, 
               "makePathElements",
               List.class, (ArrayList) additionalNativeLibraryDirsList, null, List.class, exceptions
			);
			break;
		default:
			addedElements = (Object[]) AndroidUtils.invokeMethod(dexPathList, "makePathElements", Object[].class, List.class, (ArrayList) additionalNativeLibraryDirsList);
		}
        // Any IOException collected by makePathElements stops the method before elements are
        // appended. The directories added above stay in nativeLibraryDirectories.
        if (!exceptions.isEmpty()) {
			WrapperBase wrapperBase = new WrapperBase("Error in makePathElements", 0);
            for (int i = 0; i < exceptions.size(); i++) {
				Object[] suppressed = {(IOException) exceptions.get(i)};
				try {
					// attach each failure as a suppressed exception through reflection
					Class[] parameterTypes = {Throwable.class};
					// addSuppressed is called reflectively, and a reflective failure is ignored,
					// so the WrapperBase is still thrown.
					Throwable.class.getDeclaredMethod("addSuppressed", parameterTypes).invoke(wrapperBase, suppressed);
				} catch (Exception e) {
				}
			}
            throw wrapperBase;
        }
		synchronized (AppUtils.class) {
			AndroidUtils.createFieldWrapper("nativeLibraryPathElements", Object.class, dexPathList).appendList(Arrays.asList(addedElements));
		}
    }

	/**
	 * Retries compareAndSet while the field still holds expected, compared by identity, and
	 * returns true on success. It returns false once another value has been stored.
	 */
	public static boolean compareAndSetField(AtomicReferenceFieldUpdater updater, FutureState target, Object expected, Object update) {
		do {
			if (updater.compareAndSet(target, expected, update)) {
				return true;
			}
		} while (updater.get(target) == expected || updater.get(target) == expected);
		return false;
	}

	/**
	 * Colors the week day abbreviations of a calendar (the abbreviationsBar under root) and puts
	 * them in order from firstDayOfWeek (a Calendar day constant). A color of 0 keeps the color.
	 */
	public static void styleWeekHeader(View root, int color, int firstDayOfWeek) {
		// A root without the bar leaves the header unchanged.
		android.view.ViewGroup bar = root.findViewById(R.id.abbreviationsBar);
		if (bar == null) {
			return;
		}
		// getShortWeekdays is indexed by Calendar constants 1 to 7, with index 0 unused, so the
		// formula wraps back to 1. For example, firstDayOfWeek 2 shows days[2] in child 0 and
		// days[1] in child 6.
		String[] days = new java.text.DateFormatSymbols().getShortWeekdays();
		// At most seven children are set; extra children keep their text, and fewer end the loop
		// early. Each child must be a TextView.
		for (int i = 0; i < bar.getChildCount() && i < 7; i++) {
			TextView day = (TextView) bar.getChildAt(i);
			day.setText(days[(firstDayOfWeek - 1 + i) % 7 + 1]);
			if (color != 0) {
				day.setTextColor(color);
			}
		}
	}

}
