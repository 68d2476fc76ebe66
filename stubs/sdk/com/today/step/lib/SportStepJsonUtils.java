/* Stand-in for the TodayStepCounter library (not rebuilt): distance, calories and time from a step count
   (a 0.7 m step, a 60 kg walker, 80 m a minute). */
package com.today.step.lib;

import java.util.Locale;

public final class SportStepJsonUtils {
    private static final double STEP_METERS = 0.7;
    private static final double WEIGHT_KG = 60;
    private static final double METERS_PER_MINUTE = 80;

    private SportStepJsonUtils() {
    }

    /** Kilometres, e.g. "0.70" for 1000 steps. */
    public static String getDistanceByStep(int steps) {
        return String.format(Locale.US, "%.2f", steps * STEP_METERS / 1000);
    }

    /** Kilocalories: weight (kg) x distance (km) x 1.036, e.g. "43.5" for 1000 steps. */
    public static String getCalorieByStep(int steps) {
        return String.format(Locale.US, "%.1f", WEIGHT_KG * steps * STEP_METERS / 1000 * 1.036);
    }

    /** Whole minutes of walking, e.g. "9" for 700 m. */
    public static String getTimeByDistance(double meters) {
        return String.valueOf(Math.round(meters / METERS_PER_MINUTE));
    }
}
