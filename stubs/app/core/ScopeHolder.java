// Stands in for a Google sign-in internal (sign-in, not served): plain.
package app.core;

import java.util.Set;

public class ScopeHolder {
    public Set scopes;
}
