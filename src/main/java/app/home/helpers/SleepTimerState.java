/*
 * Holds the sleep timer's state in static fields shared across the process, and turns the dialog's
 * text into a delay.
 */
package app.home.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;

/**
 * The sleep timer: whether it runs, and its alarm, so that it can be cancelled.
 */
public class SleepTimerState {

    public static boolean timerActive = false;
    public static AlarmManager alarmManager;
    public static PendingIntent alarmIntent;

    /**
     * "h:m" (as the timer dialog joins its pickers, e.g. "1:5") in milliseconds.
     */
    public static long parseTimeToMillis(String time) {
        String[] parts = time.split(":");
        // Hours × 60 plus minutes, then × 60000: "1:5" gives 3900000 ms. Text with no colon or
        // with non-digits throws.
        return (Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim())) * 60000L;
    }
}
