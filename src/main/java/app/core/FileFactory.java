package app.core;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Makes the file object for a path by its scheme, and holds small argument checks and bit helpers
 * that the callers share.
 */
public final class FileFactory {
	private FileFactory() {
	}

	public static FileBase get(String path) {
		if (path == null) return new LocalFile("");
		if (path.startsWith("smb:/")) {
			return new SambaFile(path);
		}
		if (path.startsWith("web://") || path.startsWith("webs://")) {
			return new WebDavFile(path);
		}
		if (path.startsWith("ftp://") || path.startsWith("ftps://")) {
			return new FtpFile(path);
		}
		if (path.startsWith("zip://")) {
			return new ZipEntryFile(path);
		}
		// A plain path (no "scheme:" before its first slash) is on the device's own file systems
		int colon = path.indexOf(':');
		if (colon == -1 || (path.indexOf('/') != -1 && path.indexOf('/') < colon)) {
			return new LocalFile(path);
		}
		return new SafFile(path);
	}

	/**
	 * The file object of a saved network folder. Types: 1 SMB, 2 FTP, 3 WebDAV, 6 SMB1, 7 SFTP;
	 * the URL takes the user, password, server, port and path that the profile has.
	 */
	public static FileBase fromProfile(ConnectionProfile profile) {
		String scheme;
		switch (profile.type) {
			case 1:
			case 6:
				scheme = "smb";
				break;
			case 2:
				scheme = profile.secure ? "ftps" : "ftp";
				break;
			case 3:
				scheme = profile.secure ? "webs" : "web";
				break;
			default:
				scheme = "sftp";
				break;
		}
		StringBuilder url = new StringBuilder(scheme).append("://");
		if (profile.user != null && !profile.user.isEmpty()) {
			if ("smb".equals(scheme) && profile.domain != null && !profile.domain.isEmpty()) {
				url.append(profile.domain).append(';');
			}
			url.append(profile.user);
			if (profile.password != null) {
				url.append(':').append(profile.password);
			}
			url.append('@');
		}
		url.append(profile.server);
		if (profile.port != null && !profile.port.isEmpty()) {
			url.append(':').append(profile.port);
		}
		url.append('/');
		if (profile.path != null) {
			url.append(profile.path.startsWith("/") ? profile.path.substring(1) : profile.path);
		}
		return get(url.toString());
	}

	// A proxy of a boundary interface that forwards every call to the handler
	public static Object createProxy(Class<?> boundary, InvocationHandler handler) {
		if (handler == null) {
			return null;
		}
		return boundary.cast(Proxy.newProxyInstance(FileFactory.class.getClassLoader(), new Class<?>[] {boundary}, handler));
	}

	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	public static void checkEntryNotNull(Object key, Object value) {
		if (key == null) {
			throw new NullPointerException("null key in entry: null=" + value);
		}
		if (value == null) {
			throw new NullPointerException("null value in entry: " + key + "=null");
		}
	}

	public static int checkNonnegative(int value, String name) {
		if (value < 0) {
			throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
		}
		return value;
	}

	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}

	public static void checkPositionIndexes(int start, int end, int size) {
		if (start < 0 || end < start || end > size) {
			throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
		}
	}

	// Spreads the 8 bits of a GF(2^8) element to the even bit positions, squaring it unreduced
	public static int spreadBits(short s) {
		int n = s & 0xFF;
		n = (n | n << 4) & 0x0F0F;
		n = (n | n << 2) & 0x3333;
		return (n | n << 1) & 0x5555;
	}

	// Squares count 64-bit words over GF(2): each word spreads into two words of out
	public static void expandWords(int count, long[] in, long[] out) {
		for (int i = 0; i < count; i++) {
			out[2 * i] = spread32((int) in[i]);
			out[2 * i + 1] = spread32((int) (in[i] >>> 32));
		}
	}

	private static long spread32(int w) {
		long n = w & 0xFFFFFFFFL;
		n = (n | n << 16) & 0x0000FFFF0000FFFFL;
		n = (n | n << 8) & 0x00FF00FF00FF00FFL;
		n = (n | n << 4) & 0x0F0F0F0F0F0F0F0FL;
		n = (n | n << 2) & 0x3333333333333333L;
		return (n | n << 1) & 0x5555555555555555L;
	}

	// Biometric prompt authenticators: strong 0x000F, weak 0x00FF, device credential 0x8000
	public static boolean isSupportedCombination(int authenticators) {
		switch (authenticators) {
			case 0x000F:
			case 0x00FF:
			case 0x00FF | 0x8000:
				return true;
			case 0x8000:
				return Build.VERSION.SDK_INT >= 30;
			case 0x000F | 0x8000:
				return Build.VERSION.SDK_INT < 28 || Build.VERSION.SDK_INT > 29;
			default:
				return authenticators == 0;
		}
	}
}
