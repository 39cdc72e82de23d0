/*
 * Looks up a string property in three steps: a privileged PrivilegedLookup with argument 2, then
 * this thread's override map, then a privileged lookup with argument 3. The first non-null value
 * wins. isTrue checks that value for the word true in any letter case.
 */
package app.core;

import java.security.AccessControlException;
import java.security.AccessController;
import java.util.Map;

public abstract class SystemProperties {
	public static final ThreadLocal overrides = new ThreadLocal();

	public static String getProperty(final String name) {
		String value = (String) AccessController.doPrivileged(new PrivilegedLookup(name, 2));
		if (value != null) {
			return value;
		}

		final Map map = (Map) overrides.get();
		if (map != null) {
			value = (String) map.get(name);
			if (value != null) {
				return value;
			}
		}

		return (String) AccessController.doPrivileged(new PrivilegedLookup(name, 3));
	}

	public static boolean isTrue(String name) {
		try {
			final String value = getProperty(name);
			// Example: "TRUE" and "tRuE" give true, while " true" and "yes" give false. A refused
			// lookup also gives false.
			return value != null && value.length() == 4
					&& (value.charAt(0) == 't' || value.charAt(0) == 'T')
					&& (value.charAt(1) == 'r' || value.charAt(1) == 'R')
					&& (value.charAt(2) == 'u' || value.charAt(2) == 'U')
					&& (value.charAt(3) == 'e' || value.charAt(3) == 'E');
		} catch (AccessControlException ex) {
			return false;
		}
	}
}
