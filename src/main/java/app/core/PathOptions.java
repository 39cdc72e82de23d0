/*
 * Value class for path settings: the path, three boolean switches and an optional filter. The
 * constructor checks path before storing any field. equals and hashCode use the same five fields,
 * so equal instances hash alike in maps and sets.
 */
package app.core;

import java.util.Arrays;
import java.util.regex.Pattern;

public final class PathOptions {
	public final String path;
	public final boolean enabled;
	public final boolean recursive;
	public final boolean strict;
	public final PathFilter filter;

  public PathOptions(String path, boolean enabled, boolean recursive, boolean strict, PathFilter filter) {
    // Checks.fail is followed by throw null, so construction stops at this point even if fail
    // returns.
    if (path == null) {
      Checks.fail("Required value for 'path' is null");
      throw null;
    }
    if (!Pattern.matches("", path)) {
      Checks.fail("String 'path' does not match pattern");
      throw null;
    }
    this.path = path;
    this.enabled = enabled;
    this.recursive = recursive;
    this.strict = strict;
    this.filter = filter;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    else if (obj != null) {
      // Only the exact class matches, not subclasses. filter may be null and is compared
      // null-safely, while path is never null, since the constructor rejects null.
      if (obj.getClass().equals(PathOptions.class)) {
        PathOptions other = (PathOptions) obj;
        return (this.path == other.path || this.path.equals(other.path))
           && (this.enabled == other.enabled)
           && (this.recursive == other.recursive)
           && (this.strict == other.strict)
           && (this.filter == other.filter || (this.filter != null && this.filter.equals(other.filter)));
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    // The booleans are boxed so that Arrays.hashCode combines the same five values that equals
    // compares.
    Boolean enabled = this.enabled;
    Boolean recursive = this.recursive;
    Boolean strict = this.strict;
    PathFilter filter = this.filter;
    return Arrays.hashCode(new Object[] {this.path, enabled, recursive, strict, filter});
  }

  @Override
  public final String toString() {
    return com.dropbox.core.v2.files.a.p.g(this, false);
  }
}
