// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

public class BlockWrapper {
    public final Object block;
    public final Object completion;

    public BlockWrapper(Object block, Object completion) {
        this.block = block;
        this.completion = completion;
    }
}
