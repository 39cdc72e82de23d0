/*
 * Kotlin function object reporting whether a sidecar display feature's bounds touch the left or
 * top edge; INSTANCE is a shared arity-one instance for use as a predicate.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import androidx.window.sidecar.SidecarDisplayFeature;

public final class DisplayOriginFilter extends Lambda implements Function1 {

	public static final DisplayOriginFilter INSTANCE = new DisplayOriginFilter(1);

	public final Boolean isOriginAtZero(SidecarDisplayFeature sidecarDisplayFeature) {
		// Either edge at zero is enough: a rect at (0, 400) passes.
		if (sidecarDisplayFeature.getRect().left == 0 || sidecarDisplayFeature.getRect().top == 0)
			return true;
		return false;
	}

	@Override
	public Object invoke(Object p0) {
		return isOriginAtZero((SidecarDisplayFeature) p0);
	}

	public DisplayOriginFilter(int arity) {
		super(arity);
	}
}
