/*
 * Groups several independent codecs around a few pieces of shared static state. The Parcel writers
 * emit tagged fields. Each variable-length field brackets its payload with beginObjectHeader and
 * finishObjectHeader, so its length is back-patched after the payload is written. The 128-bit
 * arithmetic keeps numbers as four little-endian int words: multiplyMod builds an eight-word
 * product, reduceModulus folds it below modulus, and subtractModulus does the last correction. The
 * file loggers read the static logFilePath and appName, so these must be set before logDebug or
 * logCrash can write anything.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.crypto.tink.subtle.Enums.HashType;

import ccc71.am.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import lib3c.app.app_manager.activities.manage_apps;

/**
 * Static helpers for byte order, Parcel fields, 128-bit modular arithmetic and file logging. Also
 * declares the abstract interpolator members for subclasses.
 */
public abstract class CodecUtils {
	/**
	 * Float powers 10^0 through 10^10, indexed by the absolute decimal exponent in the fast path
	 * of decimalToFloat.
	 */
	public static final float[] floatPowersOfTen = {1.0f, 10.0f, 100.0f, 1000.0f, 10000.0f,
			100000.0f, 1000000.0f, 1.0E7f, 1.0E8f, 1.0E9f, 1.0E10f};

	/**
	 * Stores the eight bytes of j at bArr[i..i+7], least significant first. The argument order
	 * here is (value, offset, array), while the int writers take (array, value, offset).
	 */
	public static void writeLongLittleEndian(long j, int i, byte[] bArr) {
		bArr[i + 0] = (byte) (((j >> 0) & 255));
		bArr[i + 1] = (byte) (((j >> 8) & 255));
		bArr[i + 2] = (byte) (((j >> 16) & 255));
		bArr[i + 3] = (byte) (((j >> 24) & 255));
		bArr[i + 4] = (byte) (((j >> 32) & 255));
		bArr[i + 5] = (byte) (((j >> 40) & 255));
		bArr[i + 6] = (byte) (((j >> 48) & 255));
		bArr[i + 7] = (byte) (((j >> 56) & 255));
	}

	/**
	 * Maps the enum by ordinal, so ordinals 0 to 4 give SHA-1 through SHA-512; any other constant
	 * goes to throwGeneralSecurity, and if that returns, null is returned.
	 */
	public static String hashAlgorithmName(HashType hashType) {
		int ordinal = hashType.ordinal();
		if (ordinal == 0) {
			return "SHA-1";
		}
		if (ordinal == 1) {
			return "SHA-224";
		}
		if (ordinal == 2) {
			return "SHA-256";
		}
		if (ordinal == 3) {
			return "SHA-384";
		}
		if (ordinal == 4) {
			return "SHA-512";
		}
		LegacyKmsSerializer.throwGeneralSecurity(hashType, "Unsupported hash ");
		return null;
	}

	/**
	 * Builds mantissa × 10^exponent as a float, applies the sign separately, and returns NaN
	 * whenever it cannot settle the rounding. The fast-path test XORs with Long.MIN_VALUE to
	 * compare mantissa unsigned against 16777215 (2^24 − 1). For example, mantissa 125 with
	 * exponent −2 gives 125 / 100 = 1.25.
	 */
	public static float decimalToFloat(boolean negative, long mantissa, int exponent) {
		// Fast path: small exponent and a mantissa that a float holds exactly
		if (-10 <= exponent && exponent <= 10 && Long.compare(Long.MIN_VALUE ^ mantissa, -9223372036837998593L)
				<= 0) {
			float value = (float) mantissa;
			float result;
			if (exponent < 0) {
				result = value / floatPowersOfTen[-exponent];
			} else {
				result = value * floatPowersOfTen[exponent];
			}
			return negative ? -result : result;
		}
		// Slow path: a 64-bit table entry for the power of ten is looked up with an offset of 325,
		// so exponent −325 is index 0. Only the high 64 bits of its 128-bit product with the
		// normalized mantissa are kept.
		long factor = DecimalTables.tenPowerMantissas[exponent + 325];
		// Scales the decimal exponent by 217706/65536 (about 3.32) to get a binary exponent
		// estimate.
		long binaryExponent = ((exponent * 217706L) >> 16) + 191L;
		int leadingZeros = Long.numberOfLeadingZeros(mantissa);
		long product = UInt128.multiply(mantissa << leadingZeros, factor).high;
		// upperBit picks a 39- or 38-bit shift so the kept bits have the same width whether or not
		// bit 63 of the product is set, and shift is adjusted to match.
		long upperBit = product >>> 63;
		long bits = product >>> (int) (38L + upperBit);
		int shift = leadingZeros + (int) (upperBit ^ 1L);
		// lowBits are the 38 discarded bits. If they are all ones (2^38 − 1), or all zero with
		// kept bits ending in binary 01, the truncated product cannot decide the rounding, so NaN
		// is returned.
		long lowBits = product & 0x3fffffffffL;
		if (lowBits != 274877906943L) {
			if (lowBits != 0L || (3L & bits) != 1L) {
				// Halves with round-up to form a 24-bit significand. Reaching 2^24 (16777216)
				// means the rounding carried out, so the significand becomes 2^23 and the exponent
				// rises by one through shift−−.
				long rounded = (bits + 1L) >>> 1;
				if (rounded >= 16777216L) {
					shift--;
					rounded = 8388608L;
				}
				// Clears the implicit bit 2^23. Only biased exponents 1 to 254 are encoded; zero,
				// subnormal and overflowing results fall through to NaN, and the sign bit 2^31 is
				// ORed in for negatives.
				long fraction = rounded & ~0x800000L;
				long biasedExponent = binaryExponent - shift;
				if (biasedExponent >= 1L && biasedExponent <= 254L) {
					return Float.intBitsToFloat((int) (fraction | (biasedExponent << 23) | (negative ? 2147483648L : 0L)));
				}
			}
		}
		return Float.NaN;
	}

	/**
	 * A null bundle writes nothing, so the field is simply absent from the parcel.
	 */
	public static void writeBundle(Parcel parcel, int i, Bundle bundle) {
		if (bundle == null) {
			return;
		}
		int iBeginObjectHeader = beginObjectHeader(i, parcel);
		parcel.writeBundle(bundle);
		finishObjectHeader(iBeginObjectHeader, parcel);
	}

	/**
	 * When z is true, a null array still writes a header with size 0, so the reader sees the field
	 * as present but empty; when z is false the field is left out. writeParcelable, writeString
	 * and writeTypedList use z the same way.
	 */
	public static void writeByteArray(Parcel parcel, int i, byte[] bArr, boolean z) {
		if (bArr == null) {
			if (z) {
				writeHeader(parcel, i, 0);
				return;
			}
			return;
		}
		int iBeginObjectHeader = beginObjectHeader(i, parcel);
		parcel.writeByteArray(bArr);
		finishObjectHeader(iBeginObjectHeader, parcel);
	}

	/**
	 * Fixed-size fields put their byte count directly in the header (8 for double and long, 4 for
	 * int) and need no back-patching.
	 */
	public static void writeDouble(Parcel parcel, int i, Double d) {
		if (d == null) {
			return;
		}
		writeHeader(parcel, i, 8);
		parcel.writeDouble(d);
	}

	public static void writeIBinder(Parcel parcel, int i, IBinder iBinder) {
		if (iBinder == null) {
			return;
		}
		int iBeginObjectHeader = beginObjectHeader(i, parcel);
		parcel.writeStrongBinder(iBinder);
		finishObjectHeader(iBeginObjectHeader, parcel);
	}

	public static void writeIntArray(Parcel parcel, int i, int[] iArr) {
		if (iArr == null) {
			return;
		}
		int iBeginObjectHeader = beginObjectHeader(i, parcel);
		parcel.writeIntArray(iArr);
		finishObjectHeader(iBeginObjectHeader, parcel);
	}

	public static void writeInteger(Parcel parcel, int i, Integer num) {
		if (num == null) {
			return;
		}
		writeHeader(parcel, i, 4);
		parcel.writeInt(num.intValue());
	}

	public static void writeLong(Parcel parcel, int i, Long l) {
		if (l == null) {
			return;
		}
		writeHeader(parcel, i, 8);
		parcel.writeLong(l.longValue());
	}

	public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int i2,
	              boolean z) {
		if (parcelable == null) {
			if (z) {
				writeHeader(parcel, i, 0);
				return;
			}
			return;
		}
		int iBeginObjectHeader = beginObjectHeader(i, parcel);
		parcelable.writeToParcel(parcel, i2);
		finishObjectHeader(iBeginObjectHeader, parcel);
	}

	public static void writeString(Parcel parcel, int i, String str, boolean z) {
		if (str == null) {
			if (z) {
				writeHeader(parcel, i, 0);
				return;
			}
			return;
		}
		int iBeginObjectHeader = beginObjectHeader(i, parcel);
		parcel.writeString(str);
		finishObjectHeader(iBeginObjectHeader, parcel);
	}

	public static void writeStringList(Parcel parcel, int i, List<String> list) {
		if (list == null) {
			return;
		}
		int iBeginObjectHeader = beginObjectHeader(i, parcel);
		parcel.writeStringList(list);
		finishObjectHeader(iBeginObjectHeader, parcel);
	}

	/**
	 * Writes the element count, then for each element either 0 for null or a length-prefixed
	 * payload. A placeholder int is written, the element is serialized, and the writer seeks back
	 * to overwrite the placeholder with the payload's byte length.
	 */
	public static void writeTypedArray(Parcel parcel, int i, Parcelable[] parcelableArr, int i2) {
		if (parcelableArr == null) {
			return;
		}
		int iBeginObjectHeader = beginObjectHeader(i, parcel);
		int length = parcelableArr.length;
		parcel.writeInt(length);
		for (int i3 = 0; i3 < length; i3++) {
			Parcelable parcelable = parcelableArr[i3];
			if (parcelable == null) {
				parcel.writeInt(0);
			} else {
				int iDataPosition = parcel.dataPosition();
				parcel.writeInt(1);
				int iDataPosition2 = parcel.dataPosition();
				parcelable.writeToParcel(parcel, i2);
				int iDataPosition3 = parcel.dataPosition();
				parcel.setDataPosition(iDataPosition);
				// If writeToParcel emitted 12 bytes, the int at iDataPosition becomes 12, and
				// writing resumes at iDataPosition3.
				parcel.writeInt(iDataPosition3 - iDataPosition2);
				parcel.setDataPosition(iDataPosition3);
			}
		}
		finishObjectHeader(iBeginObjectHeader, parcel);
	}

	/**
	 * Uses the same element layout as writeTypedArray, but each element is written with flags 0.
	 * Elements must be Parcelable, or the cast throws ClassCastException.
	 */
	public static void writeTypedList(Parcel parcel, int i, List list, boolean z) {
		if (list == null) {
			if (z) {
				writeHeader(parcel, i, 0);
				return;
			}
			return;
		}
		int iBeginObjectHeader = beginObjectHeader(i, parcel);
		int size = list.size();
		parcel.writeInt(size);
		for (int i2 = 0; i2 < size; i2++) {
			Parcelable parcelable = (Parcelable) list.get(i2);
			if (parcelable == null) {
				parcel.writeInt(0);
			} else {
				int iDataPosition = parcel.dataPosition();
				parcel.writeInt(1);
				int iDataPosition2 = parcel.dataPosition();
				parcelable.writeToParcel(parcel, 0);
				int iDataPosition3 = parcel.dataPosition();
				parcel.setDataPosition(iDataPosition);
				parcel.writeInt(iDataPosition3 - iDataPosition2);
				parcel.setDataPosition(iDataPosition3);
			}
		}
		finishObjectHeader(iBeginObjectHeader, parcel);
	}

	/**
	 * Packs the field id into the low 16 bits and the payload size into the high 16; for example,
	 * id 3 with size 8 gives 0x00080003.
	 */
	public static void writeHeader(Parcel parcel, int i, int value) {
		parcel.writeInt(i | (value << 16));
	}

	/**
	 * Sets all upper 16 bits to mark a variable-length field and writes a zero length placeholder.
	 * It returns the position just after the placeholder, which the caller must pass to
	 * finishObjectHeader once the payload is written.
	 */
	public static int beginObjectHeader(int i, Parcel parcel) {
		parcel.writeInt(i | -65536);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/**
	 * Only codes 100, 102, 104 and 105 have names. 101, 103 and every other code reach the default
	 * branch, which calls InvalidArgumentHandler.fail() and then returns null.
	 */
	public static String priorityToString(int t) {
		switch (t) {
			case 100:
				return "HIGH_ACCURACY";
			case 101:
			case 103:
			default:
				InvalidArgumentHandler.fail();
				return null;
			case 102:
				return "BALANCED_POWER_ACCURACY";
			case 104:
				return "LOW_POWER";
			case 105:
				return "PASSIVE";
		}
	}

	/**
	 * The payload length is the current position minus the start from beginObjectHeader. It is
	 * written into the placeholder four bytes before that start, and the position is then restored
	 * so later writes follow the payload.
	 */
	public static void finishObjectHeader(int i, Parcel parcel) {
		int iDataPosition = parcel.dataPosition();
		parcel.setDataPosition(i - 4);
		parcel.writeInt(iDataPosition - i);
		parcel.setDataPosition(iDataPosition);
	}

	/**
	 * Checks that the byte is not a UTF-8 continuation byte.
	 */
	public static boolean isNotContinuationByte(byte b2) {
		// As signed values, continuation bytes 0x80–0xBF are −128 to −65, so any byte above −65
		// passes.
		return b2 > -65;
	}

	public static float dpToPx(Context context, float f) {
		// Calling getClass() on a null reference throws NullPointerException, so these calls act
		// as null checks.
		context.getClass();
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		displayMetrics.getClass();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, displayMetrics);
	}

	/**
	 * Copies the UTF-8 bytes of str into bArr from index i and returns the index after the last
	 * byte; i2 is the exclusive limit. Encoding "é" (2 bytes) at i = 3 needs i2 ≥ 5 and returns 5;
	 * with less room nothing is copied and the exception is thrown.
	 */
	public static int encodeUtf8(String str, byte[] bArr, int i, int i2) {
		byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
		if (bytes.length + i > i2) {
			throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
		}
		System.arraycopy(bytes, 0, bArr, i, bytes.length);
		return i + bytes.length;
	}

	/**
	 * Subtracts modulus in place by adding its 128-bit two's complement, 2^97 + 1. One is added to
	 * word 0 and two to word 3 (2 × 2^96), the carry passes through words 1 and 2 only when word 0
	 * overflows, and anything past 128 bits is dropped.
	 */
	public static void subtractModulus(int[] iArr) {
		long j = (iArr[0] & 4294967295L) + 1;
		iArr[0] = (int) j;
		long j2 = j >> 32;
		if (j2 != 0) {
			long j4 = j2 + (iArr[1] & 4294967295L);
			iArr[1] = (int) j4;
			long j5 = j4 >> 32;
			long j6 = j5 + (4294967295L & iArr[2]);
			iArr[2] = (int) j6;
			j2 = j6 >> 32;
		}
		iArr[3] = (int) (j2 + 2 + (4294967295L & iArr[3]));
	}


	/**
	 * The first byte needs no 0xFF mask, because the shift by 24 pushes its sign-extension bits
	 * out of the int.
	 */
	public static int readIntBigEndian(int position, byte[] buffer) {
		return (buffer[position] << 24) |
				((buffer[position + 1] & 0xFF) << 16) |
				((buffer[position + 2] & 0xFF) << 8) |
				(buffer[position + 3] & 0xFF);
	}

	public static void writeIntBigEndian(byte[] bArr, int i, int i2) {
		bArr[i2] = (byte) (i >>> 24);
		bArr[i2 + 1] = (byte) (i >>> 16);
		bArr[i2 + 2] = (byte) (i >>> 8);
		bArr[i2 + 3] = (byte) i;
	}

	public static void writeIntLittleEndian(byte[] bArr, int i, int i2) {
		bArr[i2] = (byte) i;
		bArr[i2 + 1] = (byte) (i >>> 8);
		bArr[i2 + 2] = (byte) (i >>> 16);
		bArr[i2 + 3] = (byte) (i >>> 24);
	}

	/**
	 * The top byte is unmasked for the same reason as in readIntBigEndian: shifting by 24 discards
	 * the sign extension.
	 */
	public static int readIntLittleEndian(int i, byte[] bArr) {
		return ((bArr[i] & 255) << 0) | ((bArr[i + 1] & 255) << 8) | ((bArr[i + 2] & 255) << 16) | (bArr[i + 3] << 24);
	}

	/**
	 * Always decodes from byte 0 of bArr, with no offset; bArr needs at least 4 × i bytes.
	 */
	public static void readIntsLittleEndian(byte[] bArr, int[] iArr, int i) {
		int i2 = 0;
		for (int i3 = 0; i3 < i; i3++) {
			iArr[i3] = readIntLittleEndian(i2, bArr);
			i2 += 4;
		}
	}

	/**
	 * Masking both halves keeps a negative low word from sign-extending over the high 32 bits.
	 */
	public static long readLongLittleEndian(int i, byte[] bArr) {
		int low = readIntLittleEndian(i, bArr);
		return ((readIntLittleEndian(i + 4, bArr) & 4294967295L) << 32) | (low & 4294967295L);
	}

	/**
	 * Hidden Canvas methods found by reflection in setCanvasZOrder. They stay null when lookup
	 * fails, and barrierMethodsResolved limits the lookup to one attempt.
	 */
	public static Method inorderBarrierMethod;
	public static boolean barrierMethodsResolved;
	public static LogSink logSink;
	public static Thread.UncaughtExceptionHandler defaultExceptionHandler;
	public static Method reorderBarrierMethod;
	public static String logFilePath;
	public static String appName;
	/**
	 * Four little-endian words, low word first, which make the value 2^128 − 2^97 − 1.
	 */
	public static final int[] modulus;
	public static final ObjectPool pool;
	public static volatile Outcome instance;
	public static final BufferPool buffers;

	static {
		modulus = new int[]{-1, -1, -1, -3};
		pool = new ObjectPool(5);
		buffers = new BufferPool(2);
	}

	/**
	 * Appends one line of local time, appName and message to logFilePath. The file is created if
	 * needed, but not its parent directory. A null path or any write failure is only reported to
	 * logcat.
	 */
	public static void logDebug(String message) {
		if (logFilePath == null) {
			Log.e("3c.lib", "Cannot log information, null output file!");
			return;
		}
		PrintWriter writer = null;
		try {
			FileOutputStream out = new FileOutputStream(logFilePath, true);
			OutputStreamWriter fw = new OutputStreamWriter(out);
			writer = new PrintWriter(fw);
			writer.println(new Date().toLocaleString() + " - " + appName + " - " + message);
			writer.flush();
		} catch (Throwable t) {
			Log.e("3c.lib", "Failed to log debug information", t);
		} finally {
			if (writer != null) writer.close();
		}
	}

	/**
	 * Takes the path directly and creates missing parent directories first; the line carries no
	 * app name.
	 */
	public static void appendLog(String path, String message) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		PrintWriter writer = null;
		try {
			FileOutputStream out = new FileOutputStream(path, true);
			OutputStreamWriter fw = new OutputStreamWriter(out);
			writer = new PrintWriter(fw);
			writer.println(new Date().toLocaleString() + " - " + message);
			writer.flush();
		} catch (Throwable t) {
			Log.e("3c.lib", "Failed to log information", t);
		} finally {
			if (writer != null) writer.close();
		}
	}

	/**
	 * Logs to logcat before checking logFilePath, so the exception stays visible when no file is
	 * set. internal only changes the heading, and the direct cause's trace is printed again under
	 * its own marker.
	 */
	public static void logCrash(Throwable e, boolean internal) {
		Log.e("3c.lib", "Received uncaught exception", e);
		if (logFilePath == null) {
			Log.e("3c.lib", "Cannot log exception, null output file!");
			return;
		}
		try {
			File parent = new File(logFilePath).getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFilePath, true)));
			if (internal) {
				writer.println("Internal crash report " + new Date().toLocaleString() + " - " + appName);
				writer.println("---------------------");
			} else {
				writer.println("Crash report " + new Date().toLocaleString() + " - " + appName);
				writer.println("------------");
			}
			e.printStackTrace(writer);
			if (e.getCause() != null) {
				writer.println("-= Caused by =-");
				e.getCause().printStackTrace(writer);
			}
			writer.println("------------");
			writer.flush();
			writer.close();
		} catch (Throwable t) {
			Log.e("3c.lib", "Failed to log application error", t);
		}
	}

	/**
	 * Each interpolator built by createInterpolator is created with new as a subclass, so each
	 * implements these members.
	 */
	public abstract double value(double x);
	public abstract void valuesInto(double x, double[] valuesOut);
	public abstract void valuesIntoFloat(double s, float[] values);
	public abstract double derivative(double x);
	public abstract void derivativesInto(double s, double[] values);
	public abstract double[] getKnots();

	/**
	 * A single knot always forces type 2, the constant interpolator holding knots[0] and
	 * values[0]. Type 0 gives a monotone cubic spline. Any other type gives a linear interpolator
	 * that stores the given arrays plus a scratch buffer sized to one row of values.
	 */
	static public CodecUtils createInterpolator(int type, double[] knots, double[][] values) {
		if (knots.length == 1) {
			type = 2;
		}
		if (type == 0) {
			return new MonotoneCubicSpline(knots, values);
		}
		if (type == 2) {
			double xValue = knots[0];
			double[] yValues = values[0];
			ConstantInterpolator pi = new ConstantInterpolator();
			pi.knot = xValue;
			pi.values = yValues;
			return pi;
		}
		double[] buffer = new double[values[0].length];
		LinearInterpolator pi2 = new LinearInterpolator();
		pi2.buffer = buffer;
		pi2.knots = knots;
		pi2.values = values;
		if (buffer.length > 2) {
			double last = 0.0;
			for (int i = 0; i < knots.length; i++) {
				double temp = values[i][0];
				if (i > 0) {
					double h = temp - last;
					Math.hypot(h, h);
				}
				last = temp;
			}
		}
		return pi2;
	}

	/**
	 * Requires a non-null input and a non-empty charset name. An unknown charset name does not
	 * fail; it falls back to the platform default encoding.
	 */
	static public byte[] getBytesWithCharset(String string, String charset) {
		Preconditions.notNull(string, "Input");
		if (charset == null) {
			ChaCha20Poly1305Serializer.throwIllegalArgument("Charset may not be null");
			return null;
		}
		if (charset.length() == 0) {
			ChaCha20Poly1305Serializer.throwIllegalArgument("Charset may not be empty");
			return null;
		}
		try {
			return string.getBytes(charset);
		} catch (UnsupportedEncodingException unused) {
			return string.getBytes();
		}
	}

	/**
	 * Writes the high word first and each word big-endian, so the whole long is big-endian in
	 * bArr[i..i+7].
	 */
	static public void writeLongBigEndian(long j, int i, byte[] bArr) {
		writeIntBigEndian(bArr, (int) (j >>> 32), i);
		writeIntBigEndian(bArr, (int) (j >>> 0), i + 4);
	}

	/**
	 * Writes the low word first with each word little-endian, which gives the same byte layout as
	 * writeLongLittleEndian.
	 */
	static public void writeLongAsIntPairs(long j, int i, byte[] bArr) {
		writeIntLittleEndian(bArr, (int) (j >>> 0), i);
		writeIntLittleEndian(bArr, (int) (j >>> 32), i + 4);
	}

	/**
	 * API 29 and later use the public enableZ or disableZ, and API 28 is refused through
	 * throwIllegalState. Older versions call the hidden reorder or inorder barrier through
	 * reflection; a method that was not found is skipped, and an exception thrown inside it goes
	 * to ErrorLogger.report.
	 */
	static public void setCanvasZOrder(Canvas canvas, boolean order) {
		if (Build.VERSION.SDK_INT >= 29) {
			if (order) {
				canvas.enableZ();
			} else {
				canvas.disableZ();
			}
		} else if (Build.VERSION.SDK_INT != 28) {
			// Hidden barrier methods are looked up once
			if (!barrierMethodsResolved) {
				try {
					reorderBarrierMethod = Canvas.class.getDeclaredMethod("insertReorderBarrier");
					reorderBarrierMethod.setAccessible(true);
					inorderBarrierMethod = Canvas.class.getDeclaredMethod("insertInorderBarrier");
					inorderBarrierMethod.setAccessible(true);
				} catch (NoSuchMethodException ignored) {
				}
				barrierMethodsResolved = true;
			}
			try {
				if (order && reorderBarrierMethod != null) {
					reorderBarrierMethod.invoke(canvas);
				}
				if (!order && inorderBarrierMethod != null) {
					inorderBarrierMethod.invoke(canvas);
				}
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ex) {
				ErrorLogger.report(ex.getCause());
			}
		} else {
			ChaCha20Poly1305Serializer.throwIllegalState("This method doesn't work on Pie!");
		}
	}

	/**
	 * Schoolbook 4×4 word multiply: row 0 writes x0·y into tt[0..4], and each later row i adds
	 * xi·y into tt[i..i+4] with carry. Each step fits in 64 bits, since (2^32−1)^2 plus two 32-bit
	 * addends is exactly 2^64−1, and >>> keeps the carry unsigned.
	 */
	public static void multiplyMod(int[] x, int[] y, int[] z) {
		int[] tt = new int[8];
		long y0 = y[0] & 4294967295L;
		long y1 = y[1] & 4294967295L;
		long y2 = y[2] & 4294967295L;
		long y3 = y[3] & 4294967295L;
		long x0 = x[0] & 4294967295L;
		long c = 0;
		c += x0 * y0;
		tt[0] = (int) c;
		c >>>= 32;
		c += x0 * y1;
		tt[1] = (int) c;
		c >>>= 32;
		c += x0 * y2;
		tt[2] = (int) c;
		c >>>= 32;
		c += x0 * y3;
		tt[3] = (int) c;
		c >>>= 32;
		tt[4] = (int) c;
		for (int i = 1; i < 4; ++i) {
			c = 0;
			long xi = x[i] & 4294967295L;
			c += xi * y0 + (tt[i] & 4294967295L);
			tt[i] = (int) c;
			c >>>= 32;
			c += xi * y1 + (tt[i + 1] & 4294967295L);
			tt[i + 1] = (int) c;
			c >>>= 32;
			c += xi * y2 + (tt[i + 2] & 4294967295L);
			tt[i + 2] = (int) c;
			c >>>= 32;
			c += xi * y3 + (tt[i + 3] & 4294967295L);
			tt[i + 3] = (int) c;
			c >>>= 32;
			tt[i + 4] = (int) c;
		}
		reduceModulus(tt, z);
	}

	/**
	 * Uses 2^128 ≡ 2^97 + 1 mod modulus, so each word k ≥ 4 is added once to word k−4 and twice to
	 * word k−1. Word k−1 may itself be high, so t6, t5 and t4 chain those doublings downward
	 * before the four low words are summed with carries.
	 */
	public static void reduceModulus(int[] value, int[] result) {
		long x0 = value[0] & 4294967295L;
		long x1 = value[1] & 4294967295L;
		long x2 = value[2] & 4294967295L;
		long x3 = value[3] & 4294967295L;
		long x4 = value[4] & 4294967295L;
		long x5 = value[5] & 4294967295L;
		long x6 = value[6] & 4294967295L;
		long x7 = value[7] & 4294967295L;
		long t6 = x6 + (x7 << 1);
		long t5 = x5 + (t6 << 1);
		long t4 = x4 + (t5 << 1);
		long cc = x0 + t4;
		result[0] = (int) cc;
		cc = x1 + t5 + (cc >>> 32);
		result[1] = (int) cc;
		cc = x2 + t6 + (cc >>> 32);
		result[2] = (int) cc;
		cc = x3 + x7 + (t4 << 1) + (cc >>> 32);
		result[3] = (int) cc;
		cc >>>= 32;

		// Fold any overflow above 128 bits back into the low words
		while ((int) cc != 0) {
			// Each pass folds the overflow above 128 bits in the same way: once into word 0 and
			// twice into word 3.
			long extra = cc & 4294967295L;
			long y0 = (result[0] & 4294967295L) + extra;
			result[0] = (int) y0;
			long carry = y0 >> 32;
			if (carry != 0) {
				y0 = carry + (result[1] & 4294967295L);
				result[1] = (int) y0;

				y0 = (y0 >> 32) + (result[2] & 4294967295L);
				result[2] = (int) y0;
				carry = y0 >> 32;
			}
			long x3temp = (result[3] & 4294967295L) + (extra << 1) + carry;
			result[3] = (int) x3temp;
			cc = x3temp >> 32;
		}

		// Only a word 3 of at least 0xFFFFFFFC can reach modulus, so the full comparison runs only
		// then. One subtraction is enough, because modulus exceeds 2^127.
		if ((result[3] >>> 1) >= 0x7FFFFFFE && org.bouncycastle.math.raw.Nat128.gte(result, modulus)) {
			CodecUtils.subtractModulus(result);
		}
	}

	/**
	 * Walks up the parent chain of the view while it is a {@link View}; nothing else is done.
	 */
	static public void findViewParent(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
		if (inputConnection != null && editorInfo.hintText == null) {
			ViewParent parent = textView.getParent();
			while (parent instanceof View) {
				parent = parent.getParent();
			}
		}
	}

	// Opens the app manager for the given process from an activity or a fragment.
	public static void startManageAppActivity(Object host, String processName) {
		Fragment fragment = null;
		Activity activity = null;
		Context appContext = null;

		// A Fragment host supplies its activity, which is null when the fragment is detached; then
		// nothing is started and only an error is logged.
		if (host instanceof Activity) {
			activity = (Activity) host;
			appContext = activity.getApplicationContext();
		} else if (host instanceof Fragment) {
			fragment = (Fragment) host;
			FragmentActivity hostActivity = fragment.getActivity();
			if (hostActivity != null) {
				appContext = hostActivity.getApplicationContext();
			}
			activity = hostActivity;
		}

		if (activity == null || appContext == null) {
			Log.e("3c.ui", "Cannot start manage app, no activity or fragment",
					new IllegalArgumentException("requires fragment or activity"));
		} else {
			Intent intent = new Intent("lib3c.manage_app");
			try {
				// Lets the compiler accept the ClassNotFoundException handler below
				if (false) {
					throw (ClassNotFoundException) null;
				}
				// Reading a static field forces manage_apps to load, so if the class is absent the
				// NoClassDefFoundError surfaces here.
				int i = manage_apps.defaultValue;
				intent.setClass(appContext, manage_apps.class);
			} catch (ClassNotFoundException | NoClassDefFoundError e) {
				// Without the bundled class, the intent targets the same class name in the package
				// LicenseConstants.primaryStoreId. If no app info is found for that package, a
				// dialog is shown instead.
				String appName = LicenseConstants.primaryStoreId;
				if (AppUtils.getAppInfo(appContext, appName) == null) {
					new OpenAppDialog(activity, 0, processName).show();
					return;
				}
				intent.setClassName(appName, "lib3c.app.app_manager.activities.manage_apps");
			}
			intent.putExtra("lib3c.process", processName);
			intent.putExtra("lib3c.show.open", true);
			intent.putExtra("lib3c.calling", activity.getClass().getName());
			try {
				// Starting through the fragment, when there is one, delivers the result to that
				// fragment. Any failure to start shows the text_install_feature dialog.
				if (fragment != null) {
					fragment.startActivityForResult(intent, 100);
				} else {
					activity.startActivityForResult(intent, 100);
				}
			} catch (Exception ex) {
				String features = appContext.getString(R.string.text_install_feature, "3C App Manager");
				new AlertDialogHelper(activity, features, new DialogCallback(7, appContext), true, false);
			}
		}
	}

	/**
	 * Starts from the UTF-16 length. (0x7f − c) >>> 31 adds 1 for chars 0x80–0x7FF, so "é" counts
	 * 2. At the first char of 0x800 or above, the value of vn3.a(i, sequence) is added and the
	 * loop stops. If that call throws, the length of a full UTF-8 encoding is returned instead.
	 */
	public int utf8Length(String sequence) {
		int utf16Length = sequence.length();
		int utf8Length = utf16Length;
		int i = 0;

		// This loop optimizes for pure ASCII.
		while (i < utf16Length && sequence.charAt(i) < 0x80) {
			i++;
		}

		// This loop optimizes for chars less than 0x800.
		for (; i < utf16Length; i++) {
			char c = sequence.charAt(i);
			if (c < 0x800) {
				utf8Length += ((0x7f - c) >>> 31);
			} else {
				try {
					utf8Length += ads_mobile_sdk.vn3.<Integer>a(i, sequence);
				} catch (Utf8EncodeException ex) {
					return sequence.getBytes(StandardCharsets.UTF_8).length;
				}
				break;
			}
		}

		// A total below the UTF-16 length can only come from int overflow, so adding 2^32 back
		// reports the true count.
		if (utf8Length >= utf16Length) {
			return utf8Length;
		}
		// The length wrapped past the int range
		ChaCha20Poly1305Serializer.throwIllegalArgument(Strings.concat("UTF-8 length does not fit in int: ",
				utf8Length + 4294967296L));
		return 0;
	}
}
