/*
 * Builds a 2D path from knot times and points, with one segment per neighbouring pair, and
 * evaluates position and velocity at a time. Each segment is either a straight line or a quarter
 * ellipse between its two points. For a curved segment, the constructor samples the quarter
 * ellipse at whole degrees, normalises the running length, and inverts it into a 101-entry table
 * that maps a fraction of arc length to a fraction of the 90° sweep. Evaluation uses the first
 * segment ending at or after the time. Construction uses the static ArcSegment.scratch array as
 * working space.
 */
package app.core;

import java.util.Arrays;

public final class ArcLengthCurve extends CodecUtils {
  public final double[] _knots;
  public final ArcSegment[] _segments;

  /**
   * Needs at least two knots, since evaluation reads segments[0]. arcModes needs knots.length - 1
   * entries, and points needs knots.length entries, each with x at [0] and y at [1]. The knots
   * array is kept as passed.
   */
  public ArcLengthCurve(int[] arcModes, double[] knots, double[][] points) {
    this._knots = knots;
    this._segments = new ArcSegment[this._knots.length - 1];
    // mode starts at 1, so an unrecognised first code acts as mode 1. lastArcMode holds the last
    // of 1 or 2 chosen, for code 3 to flip.
    int lastArcMode = 1;
    int mode = 1;

    for (int index = 0; index < this._segments.length; ++index) {
      // Unknown arc modes keep the mode of the previous segment.
      switch (arcModes[index]) {
        case 0:
          mode = 3;
          break;
        case 1:
          mode = 1;
          lastArcMode = 1;
          break;
        case 2:
          mode = 2;
          lastArcMode = 2;
          break;
        case 3:
          // Code 3 alternates direction: after 1 it picks 2, otherwise 1. So codes [1, 3, 3] give
          // modes 1, 2, 1, while code 0 (mode 3) leaves lastArcMode untouched.
          mode = lastArcMode != 1 ? 1 : 2;
          lastArcMode = mode;
          break;
        case 4:
          mode = 4;
          break;
        case 5:
          mode = 5;
          break;
        default:
          break;
      }

      double startTime = knots[index];
      double endTime = knots[index + 1];
      double[] point = points[index];
      double startX = point[0];
      double startY = point[1];
      point = points[index + 1];
      double endX = point[0];
      double endY = point[1];
      ArcSegment segment = new ArcSegment();
      segment.isLinear = false;
      double dx = endX - startX;
      double dy = endY - startY;
      // Only modes 1, 4 and 5 can reverse: mode 1 always, mode 4 when y rises (dy > 0), and mode 5
      // when y falls. Modes 2 and 3 never reverse.
      switch (mode) {
        case 1:
          segment.isReversed = true;
          break;
        case 4:
          segment.isReversed = dy > 0.0D;
          break;
        case 5:
          segment.isReversed = dy < 0.0D;
          break;
        default:
          segment.isReversed = false;
      }

      segment.startX = startTime;
      segment.endX = endTime;
      double duration = endTime - startTime;
      // Equal neighbouring knots make duration zero and inverseRange infinite.
      segment.inverseRange = 1.0D / duration;
      if (3 == mode) {
        segment.isLinear = true;
      }

      // A segment is made straight when mode 3 asked for it, or when either side of the box
      // between the points is under 0.001, because a quarter ellipse with a near-zero axis is
      // nearly a line.
      if (segment.isLinear || Math.abs(dx) < 0.001D || Math.abs(dy) < 0.001D) {
        segment.isLinear = true;
        segment.x0 = startX;
        segment.x1 = endX;
        segment.y0 = startY;
        segment.y1 = endY;
        // For example, a move of dx = 3, dy = 4 over 2 time units gives totalLength 5, lengthScale
        // 2.5, and derivatives 1.5 and 2.
        segment.totalLength = Math.hypot(dy, dx);
        segment.lengthScale = segment.totalLength * segment.inverseRange;
        segment.derivativeX = dx / duration;
        segment.derivativeY = dy / duration;
        this._segments[index] = segment;
      } else {
        double[] table = new double[101];
        segment.lookupTable = table;
        boolean reversed = segment.isReversed;
        // Reversal changes which axis is negated: reversed gives (-dx, dy), otherwise (dx, -dy).
        segment.signedDx = (double)(reversed ? -1 : 1) * dx;
        segment.signedDy = (double)(reversed ? 1 : -1) * dy;
        // On curved segments, derivativeX and derivativeY hold a corner of the box spanned by the
        // two points: (endX, startY) when reversed, else (startX, endY).
        if (segment.isReversed) {
          segment.derivativeX = endX;
          segment.derivativeY = startY;
        } else {
          segment.derivativeX = startX;
          segment.derivativeY = endY;
        }

        // Sample a quarter ellipse to build a normalised arc-length table.
        double heightDiff = startY - endY;
        double length = 0.0D;
        double previousX = 0.0D;
        double previousY = 0.0D;

        int step;
        for (step = 0; step < 91; ++step) {
          double angle = Math.toRadians(step * 90.0D / 90);
          double sin = Math.sin(angle);
          double cos = Math.cos(angle);
          // step * 90.0 / 90 is just step degrees, so the sample moves from (0, heightDiff) at 0°
          // to (dx, 0) at 90°. scratch[step] gets the chord length summed so far.
          double sampleX = dx * sin;
          double sampleY = cos * heightDiff;
          if (step > 0) {
            length += Math.hypot(sampleX - previousX, sampleY - previousY);
            ArcSegment.scratch[step] = length;
          }

          previousX = sampleX;
          previousY = sampleY;
        }

        segment.totalLength = length;

        // Dividing by the total makes scratch[90] equal 1, so the filled entries become arc-length
        // fractions in [0, 1].
        for (step = 0; step < 91; ++step) {
          double sampleLength = ArcSegment.scratch[step];
          double total = segment.totalLength;
          ArcSegment.scratch[step] = sampleLength / total;
        }

        for (step = 0; step < 101; ++step) {
          double fraction = (double)step / 100.0D;
          // For the arc-length fraction step/100, find the angle fraction that reaches it.
          // binarySearch returns the index on an exact hit, -1 when the fraction lies below every
          // entry, and otherwise -(insertion point) - 1.
          int found = Arrays.binarySearch(ArcSegment.scratch, fraction);
          if (found >= 0) {
            table[step] = (double)found / 90.0D;
          } else if (found == -1) {
            table[step] = 0.0D;
          } else {
            // insertion - 1 is the first larger entry and insertion - 2 the one before. For
            // example, fraction 0.5 between scratch[44] = 0.49 and scratch[45] = 0.51 returns -46,
            // giving (44 + 0.01 / 0.02) / 90 = 44.5 / 90.
            int insertion = -found;
            double offset = fraction - ArcSegment.scratch[insertion - 2];
            double upper = ArcSegment.scratch[insertion - 1];
            double lower = ArcSegment.scratch[insertion - 2];
            table[step] = ((double)(insertion - 2) + offset / (upper - lower)) / 90.0D;
          }
        }

        segment.lengthScale = segment.totalLength * segment.inverseRange;
        this._segments[index] = segment;
      }
    }

  }

  /**
   * Returns x at a time. Before the first knot it extends from the first segment's start along its
   * slope there, and after the last knot it extends from the last segment's end. Otherwise it
   * evaluates the first segment whose endX is at or after the time. A NaN time fails every
   * comparison and reaches the NaN return.
   */
  @Override
  public final double value(double time) {
    ArcSegment[] segments = this._segments;
    int index = 0;
    ArcSegment first = segments[0];
    double start = first.startX;
    if (time < start) {
      double offset = time - start;
      if (first.isLinear) {
        double x = first.linearX(start);
        return offset * segments[0].derivativeX + x;
      }
      // In every branch of this class, curved segments are seeked before their current* values are
      // read.
      first.seek(start);
      double x = segments[0].currentX();
      return segments[0].currentDx() * offset + x;
    }
    if (time > segments[segments.length - 1].endX) {
      double end = segments[segments.length - 1].endX;
      int last = segments.length - 1;
      if (segments[last].isLinear) {
        double x = segments[last].linearX(end);
        return (time - end) * segments[last].derivativeX + x;
      }
      segments[last].seek(end);
      double x = segments[last].currentX();
      return segments[last].currentDx() * (time - end) + x;
    }
    for (; index < segments.length; index++) {
      ArcSegment segment = segments[index];
      if (time <= segment.endX) {
        if (segment.isLinear) {
          return segment.linearX(time);
        }
        segment.seek(time);
        return segments[index].currentX();
      }
    }
    return Double.NaN;
  }

  /**
   * Same lookup as value, but fills values[0] with x and values[1] with y, so values needs at
   * least two slots.
   */
  @Override
  public final void valuesInto(double time, double[] values) {
    ArcSegment[] segments = this._segments;
    ArcSegment first = segments[0];
    double start = first.startX;
    if (time < start) {
      double offset = time - start;
      if (first.isLinear) {
        double x = first.linearX(start);
        ArcSegment segment = segments[0];
        values[0] = segment.derivativeX * offset + x;
        double y = segment.linearY(start);
        values[1] = offset * segments[0].derivativeY + y;
        return;
      }
      first.seek(start);
      double x = segments[0].currentX();
      values[0] = segments[0].currentDx() * offset + x;
      double y = segments[0].currentY();
      values[1] = segments[0].currentDy() * offset + y;
      return;
    }
    if (time > segments[segments.length - 1].endX) {
      double end = segments[segments.length - 1].endX;
      double offset = time - end;
      int last = segments.length - 1;
      ArcSegment lastSegment = segments[last];
      if (lastSegment.isLinear) {
        double x = lastSegment.linearX(end);
        ArcSegment segment = segments[last];
        values[0] = segment.derivativeX * offset + x;
        double y = segment.linearY(end);
        values[1] = offset * segments[last].derivativeY + y;
        return;
      }
      lastSegment.seek(time);
      double x = segments[last].currentX();
      values[0] = segments[last].currentDx() * offset + x;
      double y = segments[last].currentY();
      values[1] = segments[last].currentDy() * offset + y;
      return;
    }
    for (int index = 0; index < segments.length; index++) {
      ArcSegment segment = segments[index];
      if (time <= segment.endX) {
        if (segment.isLinear) {
          values[0] = segment.linearX(time);
          values[1] = segments[index].linearY(time);
          return;
        }
        segment.seek(time);
        values[0] = segments[index].currentX();
        values[1] = segments[index].currentY();
        return;
      }
    }
  }

  /**
   * Float version of valuesInto, narrowing each double result to float.
   */
  @Override
  public final void valuesIntoFloat(double time, float[] values) {
    ArcSegment[] segments = this._segments;
    ArcSegment first = segments[0];
    double start = first.startX;
    if (time < start) {
      double offset = time - start;
      if (first.isLinear) {
        double x = first.linearX(start);
        ArcSegment segment = segments[0];
        values[0] = (float) (segment.derivativeX * offset + x);
        double y = segment.linearY(start);
        values[1] = (float) (offset * segments[0].derivativeY + y);
        return;
      }
      first.seek(start);
      double x = segments[0].currentX();
      values[0] = (float) (segments[0].currentDx() * offset + x);
      double y = segments[0].currentY();
      values[1] = (float) (segments[0].currentDy() * offset + y);
      return;
    }
    if (time > segments[segments.length - 1].endX) {
      double end = segments[segments.length - 1].endX;
      double offset = time - end;
      int last = segments.length - 1;
      ArcSegment lastSegment = segments[last];
      if (lastSegment.isLinear) {
        double x = lastSegment.linearX(end);
        ArcSegment segment = segments[last];
        values[0] = (float) (segment.derivativeX * offset + x);
        double y = segment.linearY(end);
        values[1] = (float) (offset * segments[last].derivativeY + y);
        return;
      }
      lastSegment.seek(end);
      double x = segments[last].currentX();
      values[0] = (float) (segments[last].currentDx() * offset + x);
      double y = segments[last].currentY();
      values[1] = (float) (segments[last].currentDy() * offset + y);
      return;
    }
    for (int index = 0; index < segments.length; index++) {
      ArcSegment segment = segments[index];
      if (time <= segment.endX) {
        if (segment.isLinear) {
          values[0] = (float) segment.linearX(time);
          values[1] = (float) segments[index].linearY(time);
          return;
        }
        segment.seek(time);
        values[0] = (float) segments[index].currentX();
        values[1] = (float) segments[index].currentY();
        return;
      }
    }
  }

  /**
   * Returns dx/dt. Times outside the knot range are moved to the nearest end, so the slope there
   * is held constant, matching the straight extension used by value.
   */
  @Override
  public final double derivative(double time) {
    ArcSegment[] segments = this._segments;
    int index = 0;
    double start = segments[0].startX;
    if (time < start) {
      time = start;
    }
    if (time > segments[segments.length - 1].endX) {
      time = segments[segments.length - 1].endX;
    }
    for (; index < segments.length; index++) {
      ArcSegment segment = segments[index];
      if (time <= segment.endX) {
        if (segment.isLinear) {
          return segment.derivativeX;
        }
        segment.seek(time);
        return segments[index].currentDx();
      }
    }
    return Double.NaN;
  }

  /**
   * Fills values[0] with dx/dt and values[1] with dy/dt, limiting time to the knot range the same
   * way as derivative.
   */
  @Override
  public final void derivativesInto(double time, double[] values) {
    ArcSegment[] segments = this._segments;
    double start = segments[0].startX;
    if (time < start) {
      time = start;
    } else if (time > segments[segments.length - 1].endX) {
      time = segments[segments.length - 1].endX;
    }
    for (int index = 0; index < segments.length; index++) {
      ArcSegment segment = segments[index];
      if (time <= segment.endX) {
        if (segment.isLinear) {
          values[0] = segment.derivativeX;
          values[1] = segment.derivativeY;
          return;
        }
        segment.seek(time);
        values[0] = segments[index].currentDx();
        values[1] = segments[index].currentDy();
        return;
      }
    }
  }

  /**
   * Returns the constructor's array itself, so a caller's writes show up in later calls.
   */
  @Override
  public final double[] getKnots() {
    return this._knots;
  }
}
