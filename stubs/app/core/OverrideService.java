// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public interface OverrideService {
}
