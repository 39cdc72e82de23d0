// Stands in for the Play Store install-referrer service internals (a host service, not served): plain.
package app.core;

public class ReferrerService {
}
