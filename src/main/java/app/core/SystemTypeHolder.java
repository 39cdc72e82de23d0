package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

@SuppressWarnings({"JavadocReference", "ReturnOfNull"})
public abstract class SystemTypeHolder {

	// Loaded once, when the class is initialised. It is null when the resource is absent; a read
	// error still yields a partly filled, non-null set.
	public static final Properties systemTypeProperties = loadProperties();

	/**
	 * Loads system type properties.
	 *
	 * @return system type properties, or {@code null} if none could be loaded
	 */
	private static Properties loadProperties() {
		// The leading slash resolves the name from the classpath root.
		InputStream is =
				org.apache.commons.net.ftp.FTPClient.class.getResourceAsStream(
						"/systemType.properties");
		if (is != null) {
			Properties systemTypeProperties = new Properties();
			try {
				systemTypeProperties.load(is);
			} catch (IOException ex) {
				// Ignored.
			} finally {
				try {
					is.close();
				} catch (IOException ex) {
					// ignored
				}
			}
			return systemTypeProperties;
		}
		return null;
	}
}
