// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class IndexedSupplier {
    public IndexedSupplier(int p0, PhenotypeFlags p1) {
    }
    public void get() { }
}
