/*
 * Computes sunrise and sunset instants in epoch milliseconds for a position and time, storing them
 * with a polarDay flag in fields. onFrameAvailable reuses the same fields as throttling state for
 * SurfaceTexture frames, so the two uses share state.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public class SunTimesCalculator {
  public long sunrise;

  public long sunset;

  public boolean polarDay;
  public static SunTimesCalculator instance;

  public void computeSunTimes(double lat, double lon, long now) {
    // days since 2000-01-01 12:00 UTC
    final float n = (now - 946728000000L) / 86400000f;

    // mean anomaly of the sun
    final float meanAnomaly = 0.01720197f * n + 6.24006f;
    final double anomaly = meanAnomaly;

    // ecliptic longitude of the sun
    final double solarLng = Math.sin(anomaly) * 0.03341960161924362 + anomaly
        + Math.sin(2.0f * meanAnomaly) * 0.00034906598739326
        + Math.sin(meanAnomaly * 3.0f) * 5.236000106378924e-06
        + 1.796593063 + Math.PI;

    // solar transit, corrected for longitude and the sun's position
    final double lonOffset = -lon / 360.0;
    // Rounding to a whole day picks the transit of the current day; the sine terms shift it by a
    // fraction of a day.
    final double delta = Math.round(n - 0.0009f - lonOffset) + 0.0009f + lonOffset
        + Math.sin(anomaly) * 0.0053
        + Math.sin(2.0 * solarLng) * -0.0069;

    // hour angle to have the sun 6 degrees below the horizon
    final double declination = Math.asin(Math.sin(0.4092797040939331) * Math.sin(solarLng)); // declination of sun
    final double latRad = 0.01745329238474369 * lat;
    final double altitude = -0.10471975803375244;
    final double hourAngle = (Math.sin(altitude) - Math.sin(declination) * Math.sin(latRad))
        / (Math.cos(declination) * Math.cos(latRad));

    // A value outside -1..1 means the sun never crosses the chosen altitude that day, so both
    // times become -1.
    if (hourAngle >= 1d) {
      // always night
      polarDay = true;
      sunrise = -1L;
      sunset = -1L;
    } else if (hourAngle <= -1d) {
      // always day
      polarDay = false;
      sunrise = -1L;
      sunset = -1L;
    } else {
      // hi is the fraction of a day between transit and the crossing; both times are day fractions
      // converted to milliseconds from the same base as n.
      final float hi = (float) (Math.acos(hourAngle) / (2f * Math.PI));
      sunrise = Math.round((delta - hi) * 86400000d) + 946728000000L;
      sunset = Math.round((delta + hi) * 86400000d) + 946728000000L;
      if (sunrise < now && sunset > now) {
        polarDay = false;
      } else {
        polarDay = true;
      }
    }
  }

  public void onFrameAvailable(SurfaceTexture surfaceTexture, FrameListener frameListener) {
    if (frameListener != null) {
      long texTimestamp = surfaceTexture.getTimestamp();
      // Frames closer to the last reported one than the stored interval are skipped.
      if (polarDay || (Math.abs(texTimestamp - sunset) >= sunrise)) {
        polarDay = false;
        sunset = texTimestamp;
        MainThread.handler.post(new FrameRunnable(frameListener, (byte) 3));
      }
    }
  }
}
