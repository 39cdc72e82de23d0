/*
 * Kotlin one-argument function object, shared as a singleton, that tells whether a sidecar display
 * feature is a fold or a hinge.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldFeatureFilter2 extends Lambda implements Function1 {
    public static final FoldFeatureFilter2 foldFeatureFilter = new FoldFeatureFilter2(1);

    public FoldFeatureFilter2(int arity) {
        super(arity);
    }

    public final Boolean isFoldOrHinge(SidecarDisplayFeature feature) {
        // Types 1 and 2 are the fold and hinge constants of SidecarDisplayFeature; any other type
        // gives false.
        return feature.getType() == 1 || feature.getType() == 2;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a SidecarDisplayFeature, otherwise the cast throws
        // ClassCastException.
        Boolean result = this.isFoldOrHinge((SidecarDisplayFeature) value);
        return result;
    }
}
