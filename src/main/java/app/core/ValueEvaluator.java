/*
 * Animator TypeEvaluator that interpolates linearly from the start value to the end value. Mode 0
 * handles float arrays and every other mode handles Rects. A preset cache object is overwritten
 * and returned, so each frame reuses it.
 */
package app.core;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public final class ValueEvaluator implements TypeEvaluator {
  public ValueEvaluator(int mode) {
      this.mode = mode;
  }

  public final int mode;
  public Object cache;

  @Override
  public final Object evaluate(float fraction, Object startValue, Object endValue) {
	  switch (mode) {
	  default:
	    Rect r1 =  (Rect) startValue;
	    Rect r2 = (Rect) endValue;
        // Each edge is start + (end - start) * fraction, truncated toward zero. For example, left
        // going from 10 to 30 at fraction 0.25 gives 10 + 5 = 15.
        int left = r1.left + (int)((float)(r2.left - r1.left) * fraction);
        int top = r1.top + (int)((float)(r2.top - r1.top) * fraction);
        int right = r1.right + (int)((float)(r2.right - r1.right) * fraction);
        int bottom = r1.bottom + (int)((float)(r2.bottom - r1.bottom) * fraction);
        Rect rect = (Rect)cache;
        // Without a cache, a new Rect is returned on every call, and it is not stored back into
        // cache.
        if (rect == null) {
          rect = new Rect(left, top, right, bottom);
        } else {
          rect.set(left, top, right, bottom);
        } 
        return rect;
	  case 0:
	    float[] start = (float[]) startValue;
	    float[] end = (float[]) endValue;
	    // cache must already hold a float array. Its length sets how many entries are computed, so
	    // start and end must be at least that long.
	    float[] result = (float[]) cache;
	    for (int i = 0; i < result.length; i++) {
	      float f1 = start[i];
	      // For example, start 2 and end 6 at fraction 0.5 gives 4.
	      result[i] = (end[i] - f1) * fraction + f1;
	    }
	    return result;
	  }
	}
}
