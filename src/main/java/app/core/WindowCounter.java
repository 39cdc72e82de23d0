/*
 * Keeps two running counts for a stream, total and acknowledged, and getUnacknowledged reports
 * their difference. add raises both under the counter's lock and rejects negative deltas or an
 * acknowledged count above the total. computeSunTimes reuses the same fields to store sunset in
 * total, sunrise in acknowledged, and a day (0) or night (1) flag in streamId.
 */
package app.core;

public final class WindowCounter {
   public static WindowCounter instance;
   public long acknowledged;
   /**
    * 0 for the no-argument constructor and 1 for the stream form; only mode 1 gets the detailed
    * toString.
    */
   public final int mode;
   public int streamId;
   public long total;

   public WindowCounter() {
      mode = 0;
   }

   public WindowCounter(int streamId) {
      mode = 1;
      this.streamId = streamId;
   }

   // Bits 0 and 1 of defaults reset the total and acknowledged deltas to 0.
   public static void add(WindowCounter counter, long total, long acknowledged, int defaults) {
      if ((defaults & 1) != 0) {
         total = 0L;
      }

      if ((defaults & 2) != 0) {
         acknowledged = 0L;
      }

      // For example, with total 10 and acknowledged 4, adding 5 and 3 gives 15 and 7. With
      // defaults 1 the total delta is dropped, giving 10 and 7.
      synchronized (counter) {
         if (total < 0L) {
            throw new IllegalStateException("Check failed.");
         }

         if (acknowledged < 0L) {
            throw new IllegalStateException("Check failed.");
         }

         long newTotal = counter.total += total;
         if ((counter.acknowledged += acknowledged) > newTotal) {
            throw new IllegalStateException("Check failed.");
         }
      }
   }

   /**
    * l is the current time in epoch milliseconds, and the sunrise and sunset written to the fields
    * are epoch milliseconds too.
    */
   public void computeSunTimes(long l, double lat, double lon) {
      // days since 2000-01-01 12:00 UTC
      float n = (l - 946728000000L) / 86400000F;
      float meanAnomalyF = 0.01720197F * n + 6.24006F;
      double meanAnomaly = (double) meanAnomalyF;
      double longitudeOfSunPerihelion = 1.796593063D;

      // equation of center
      double center = Math.sin(meanAnomaly) * 0.03341960161924362 + meanAnomaly;
      center = Math.sin(2.0F * meanAnomalyF) * 0.00034906598739326 + center;
      double eclipticLongitude = Math.sin(meanAnomalyF * 3.0F) * 5.236000106378924e-06 + center
            + longitudeOfSunPerihelion + Math.PI;

      double solarDailyMeanTransit = -lon / 360D;
      double dailyTransit = Math.round(n - 0.0009F - solarDailyMeanTransit) + 0.0009F + solarDailyMeanTransit;
      dailyTransit += 0.0053D * Math.sin(meanAnomaly);
      double solarTransit = dailyTransit + -0.0069D * Math.sin(2.0 * eclipticLongitude);
      double sunDeclination = Math.asin(Math.sin(0.4092797040939331) * Math.sin(eclipticLongitude));

      double latFrom = lat;
      double cosH0 = (Math.sin(-0.10471975803375244) - Math.sin(sunDeclination) * Math.sin(
            0.01745329238474369 * latFrom)) / (Math.cos(sunDeclination) * Math.cos(
            0.01745329238474369 * latFrom));

      // A value of -1 in both time fields marks a day with no sunrise or sunset; streamId still
      // separates night (1) from day (0).
      if (cosH0 >= 1D) {
         // the sun never rises
         streamId = 1;
         total = -1L;
         acknowledged = -1L;
         return;
      } else if (cosH0 <= -1D) {
         // the sun never sets
         streamId = 0;
         total = -1L;
         acknowledged = -1L;
         return;
      }

      final double PIx2 = Math.PI * 2D;
      final double MILLIS_PER_DAY = 86400000D;
      final long J2000_MILLIS = 946728000000L;

      // sunset hour angle as a fraction of a day
      double hA = (float) (Math.acos(cosH0) / PIx2);
      // sunset
      total = Math.round((solarTransit + hA) * MILLIS_PER_DAY) + J2000_MILLIS;
      // sunrise
      acknowledged = Math.round((solarTransit - hA) * MILLIS_PER_DAY) + J2000_MILLIS;
      // if sunrise < now < sunset
      if (acknowledged < l && total > l) {
         streamId = 0;
         return;
      }
      // Any time outside the open interval between sunrise and sunset, including exactly at
      // sunrise, counts as night.
      streamId = 1;
   }

   /**
    * Synchronized like the block in add, so total and acknowledged are read together.
    */
   public synchronized long getUnacknowledged() {
      return total - acknowledged;
   }

   @Override
   public String toString() {
      // Stream id and counts are shown only in mode 1; mode 0 uses Object's default form.
      switch (mode) {
         case 1:
            return "WindowCounter(streamId=" + streamId + ", total=" + total + ", acknowledged=" + acknowledged
                  + ", unacknowledged=" + getUnacknowledged() + ")";
         default:
            return super.toString();
      }
   }
}
