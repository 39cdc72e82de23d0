/*
 * URL stream handler that parses URLs keeping '?' and '#' inside the path, and opens connections
 * through a context, falling back to a shared one created on first use when none was passed in.
 */
package app.core;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SmbStreamHandler extends URLStreamHandler {

	public Context2 context;

	public static final Logger LOG = LoggerFactory.getLogger(SmbStreamHandler.class);


	public SmbStreamHandler(Context2 context2) {
		this.context = context2;
	}

	public final int getDefaultPort()
	{
		// parseURL uses this whenever a URL carries no port.
		return 0x1bd;
	}

	public final URLConnection openConnection(URL url) throws MalformedURLException {
		Logger log = LOG;
		if (log.isDebugEnabled()) {
			log.info((new StringBuilder("Opening file ")).append(url).toString());
		}
		Object shared = SmbUrlConnection.SHARED;
		// The singleton is created at most once under the class lock; if initialization fails, the
		// error is logged, the instance stays null, this connection gets a null context and a
		// later call tries again.
		if (context == null) {
			Logger contextLog = SmbContext.log;
			SmbContext singleton;
			// lazily create the shared context
			synchronized (SmbContext.class) {
				if (SmbContext.instance == null) {
					try {
						SmbContext.log.info("Initializing singleton context");
						SmbContext.initialize();
					} catch (SmbException e) {
						SmbContext.log.error("Failed to create singleton JCIFS context", e);
					}
				}
				singleton = SmbContext.instance;
			}
			// Keeping it in the field makes later connections from this handler reuse it.
			context = singleton;
		}
		return new SmbUrlConnection(context, url);
	}

	public final void parseURL(URL url, String spec, int start, int limit)
	{
		String host        = url.getHost();

		if (spec.equals("")) {
			limit += 2;
			spec = "";
		} else if (!(spec.startsWith("") || host == null || host.length() != 0)) {
			spec = (new StringBuilder("//")).append(spec).toString();
			limit += 2;
		}

		super.parseURL(url, spec, start, limit);

		String path = url.getPath();

		// "?" and "#" are part of a file name here, not a query or fragment
		String query = url.getQuery();
		if (query != null) {
			path = PathUtils.concat3(path, "?", query);
		}

		String ref = url.getRef();
		if (ref != null) {
			path = PathUtils.concat3(path, "#", ref);
		}

		int port = url.getPort();
		if (port == -1) {
			port = getDefaultPort();
		}

		// Query and ref are passed as null because both now live in the path; e.g. path "/share/a"
		// with query "b" and ref "c" becomes "/share/a?b#c".
		setURL(url, "", url.getHost(), port, url.getAuthority(), url.getUserInfo(), path, null, null);
	}

}
