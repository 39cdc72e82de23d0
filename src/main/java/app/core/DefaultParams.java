/*
 * Builds a string map by copying every entry of another map.
 */
package app.core;

public final class DefaultParams extends StringMapBase {
    /**
     * numParams is ignored; this constructor copies EmptyMap.
     */
    public DefaultParams(int numParams) {
        this(EmptyMap.INSTANCE);
    }

    public DefaultParams(StringMapBase source) {
        super();
        map.putAll(source.map);
    }
}
