package app.core;

import java.util.Arrays;

/** Root info of a Dropbox account: the root namespace and the home namespace or path. */
public class PathBase {
    public final String namespace;
    public final String path;

    public PathBase(String namespace, String path) {
        if (namespace == null) {
            throw new IllegalArgumentException("Required value for 'namespace' is null");
        }
        if (path == null) {
            throw new IllegalArgumentException("Required value for 'path' is null");
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** The JSON form on several lines. */
    public String pathWithHint() {
        return com.dropbox.core.v2.common.b.d.g(this, true);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {namespace, path});
    }
}
