/*
 * Namespace-relative path that also records a root namespace id; its text forms come from an
 * external formatter, and equality and hashing include the root id.
 */
package app.core;

import java.util.Arrays;

public final class TeamNamespacePath extends PathBase {
    public final String rootId;

    public TeamNamespacePath(String namespaceId, String relativePathFromNsRoot, String rootNamespaceId) {
        super(namespaceId, relativePathFromNsRoot);
        this.rootId = rootNamespaceId;
    }

    @Override
    public final String pathWithHint() {
        // pathWithHint and toString call the same formatter, differing only in the flag passed.
        return com.dropbox.core.v2.common.b.d.g(this, true);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (obj.getClass().equals(TeamNamespacePath.class)) {
            TeamNamespacePath other = (TeamNamespacePath) obj;
            return (this.namespace == other.namespace || this.namespace.equals(other.namespace))
                    && (this.path == other.path || this.path.equals(other.path))
                    && (this.rootId == other.rootId || this.rootId.equals(other.rootId));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode on one element gives 31 + rootId.hashCode(), or 31 for a null rootId, so
        // the result is 31 * super.hashCode() + 31 + that hash.
        return 31 * super.hashCode() + Arrays.hashCode(new Object[]{this.rootId});
    }

    @Override
    public final String toString() {
        return com.dropbox.core.v2.common.b.d.g(this, false);
    }
}
