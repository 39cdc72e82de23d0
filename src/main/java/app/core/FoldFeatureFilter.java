package app.core;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldFeatureFilter extends Lambda implements Function1 {
    /**
     * Shared single-argument instance; it keeps no state of its own.
     */
    public static final FoldFeatureFilter INSTANCE = new FoldFeatureFilter(1);

    public FoldFeatureFilter(int arity) {
        super(arity);
    }

    // True for features that are not of type 1 or have an empty width or height.
    public final Boolean isUnusable(SidecarDisplayFeature feature) {
        return Boolean.valueOf(feature.getType() != 1 || feature.getRect().width() == 0 || feature.getRect().height() == 0);
    }

    @Override
    public final Object invoke(Object o) {
        // Returns a boxed Boolean; an argument that is not a display feature throws
        // ClassCastException.
        return isUnusable((SidecarDisplayFeature) o);
    }
}
