package app.core;

/** The SMB client set-up shared by every SMB folder, read from its "jcifs.*" properties. */
public final class CifsContext extends Context2 {
    public CifsContext(Data config) {
        super(config);
    }
}
