// Stands in for the Google Mobile Ads SDK's empty span attribute set.
package app.core;

public final class NoEntries {
    public static final NoEntries INSTANCE = new NoEntries();
}
