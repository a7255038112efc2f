/*
 * The flag is static, so all instances share a single pass that lasts until the process restarts.
 */
package app.home.helpers;

import android.content.Context;

/**
 * Valid once the launcher screen (SplashActivity) has passed in this run of the app.
 */
public class StartupGate {

    static boolean passed = false;

    public StartupGate(Context context) {
    }

    public void pass() {
        passed = true;
    }

    public boolean isValid() {
        return passed;
    }
}
