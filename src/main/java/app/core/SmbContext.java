package app.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The process-wide SMB context, configured from the system properties on first use. */
public final class SmbContext extends Context2 {
    public static final Logger log = LoggerFactory.getLogger(SmbContext.class);
    public static SmbContext instance;

    public SmbContext(Data config) {
        super(config);
    }

    public static synchronized void initialize() {
        if (instance != null) {
            throw new SmbException("Singleton context is already initialized");
        }
        try {
            instance = new SmbContext(new Data(System.getProperties()));
        } catch (IllegalArgumentException e) {
            throw new SmbException(e);
        }
    }
}
