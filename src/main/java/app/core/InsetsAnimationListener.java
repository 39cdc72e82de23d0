/*
 * Window-insets animation callback with two behaviors, chosen by kind at construction. Kind 1
 * keeps a shared boolean flag true while an animation runs and, when it ends, has ViewUtils
 * reapply the activity's window insets. Kind 0 records which sides of the insets each animation
 * changes, keeps a running-animation count on every holder in its target's list, and turns each
 * animation's alpha into per-side values during progress.
 */
package app.core;

import android.app.Activity;
import android.graphics.RectF;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationListener extends WindowInsetsAnimationCompat.Callback {
	public final int kind;
	public final Object target;
	public final Object state;

	public InsetsAnimationListener(boolean[] animating, Activity activity) {
		// Dispatch mode 1 lets the animation continue to the view subtree; kind 0 passes 0, which
		// stops dispatch here.
		super(1);

		this.kind = 1;

		// animating[0] is written by this callback, so the caller's array sees the flag change.
		this.state = animating;
		this.target = activity;
	}

	public InsetsAnimationListener(androidx.core.view.insets.a a) {
		super(0);

		this.kind = 0;

		this.target = a;
		// Maps each started animation to its changed-sides bitmask from onStart.
		this.state = new HashMap();
	}

    @Override
    public final void onEnd(WindowInsetsAnimationCompat transitionState) {
		switch (kind) {
			case 0:
				ArrayList arrayList = ((androidx.core.view.insets.a)target).b;
				// Only animations whose type mask shares bits with 519 are handled, the same test
				// as in onPrepare and onStart, so this decrement of each holder's count pairs with
				// the increment made there.
				if ((transitionState.getTypeMask() & 519) != 0) {
					((HashMap) state).remove(transitionState);
					for (int i = arrayList.size() - 1; i >= 0; i--) {
						InsetsHolder holder = (InsetsHolder) arrayList.get(i);
						int i2 = holder.count;
						boolean wasActive = i2 > 0;
						holder.count = i2 - 1;
						if (wasActive) {
							int i3 = holder.count;
							if (i3 == 0) {
								ArrayList arrayList2 = holder.animations;
								for (int size = arrayList2.size() - 1; size >= 0; size--) {
									throw StringBuild.indexError(size, arrayList2);
								}
							}
						}
					}
				}
				break;
			case 1:
				((boolean[])state)[0] = false;
				ViewUtils.applyWindowInsets((Activity) target, "animationEnd");
				break;
		}
    }

    @Override
    public final void onPrepare(WindowInsetsAnimationCompat transitionState) {
		switch (kind) {
			case 0:
				ArrayList arrayList = ((androidx.core.view.insets.a)target).b;
				if ((transitionState.getTypeMask() & 519) != 0) {
					for (int i = arrayList.size() - 1; i >= 0; i--) {
						((InsetsHolder) arrayList.get(i)).count++;
					}
				}
				break;
			case 1:
				((boolean[])state)[0] = true;
				break;
		}
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> list) {
		switch (kind) {
			case 0:
				ArrayList arrayList = ((androidx.core.view.insets.a) target).b;
				// Sides start at 1.0 and a side changed by a tracked animation takes its alpha,
				// e.g. bitmask 8 with alpha 0.4 gives bottom 0.4 and the rest 1.0; with several
				// animations, the one earliest in the list is applied last and wins.
				RectF rectF = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
				for (int i = list.size() - 1; i >= 0; i--) {
					WindowInsetsAnimationCompat transitionState = list.get(i);
					Integer num = (Integer) ((HashMap) state).get(transitionState);
					if (num != null) {
						int intValue = num;
						float a = transitionState.getAlpha();
						if ((intValue & 1) != 0) {
							rectF.left = a;
						}
						if ((intValue & 2) != 0) {
							rectF.top = a;
						}
						if ((intValue & 4) != 0) {
							rectF.right = a;
						}
						if ((intValue & 8) != 0) {
							rectF.bottom = a;
						}
					}
				}
				for (int size = arrayList.size() - 1; size >= 0; size--) {
					InsetsHolder inset = (InsetsHolder) arrayList.get(size);
					ArrayList insets2 = inset.animations;
					for (int size2 = insets2.size() - 1; size2 >= 0; size2--) {
						throw StringBuild.indexError(size2, insets2);
					}
				}
				break;
		}
        // The insets are returned unchanged in both kinds.
        return insets;
    }

	@Override
	public WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat transitionState, WindowInsetsAnimationCompat.BoundsCompat windowInsetsAnimationCompat) {
		switch (kind) {
			case 0:
				// Lower and upper bounds are compared side by side; e.g. when only the bottom
				// differs, 8 is stored.
				if ((transitionState.getTypeMask() & 519) != 0) {
					Insets insets = windowInsetsAnimationCompat.getLowerBound();
					Insets insets2 = windowInsetsAnimationCompat.getUpperBound();
					// bit per side whose inset changes: 1 left, 2 top, 4 right, 8 bottom
					int i = 0;
					if (insets.left != insets2.left) {
						i = 1;
					}
					if (insets.top != insets2.top) {
						i |= 2;
					}
					if (insets.right != insets2.right) {
						i |= 4;
					}
					if (insets.bottom != insets2.bottom) {
						i |= 8;
					}
					((HashMap) state).put(transitionState, Integer.valueOf(i));
				}
				break;
		}
		// The bounds are passed on unchanged.
		return windowInsetsAnimationCompat;
	}
}
