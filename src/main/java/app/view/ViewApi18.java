/*
 * Reads and writes a view's transition alpha and falls back to the plain alpha once the platform
 * method turns out to be missing.
 */
package app.view;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewApi18 extends ViewApiBase {
    /**
     * Static, so it is shared by all instances; the first NoSuchMethodError clears it for the
     * whole process, and later calls go straight to the plain alpha without retrying.
     */
    public static boolean transitionAlphaSupported = true;

    @SuppressLint("NewApi")
    public float getTransitionAlpha(View view) {
        if (transitionAlphaSupported) {
            try {
                return view.getTransitionAlpha();
            }
            catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }

        return view.getAlpha();
    }

    @SuppressLint("NewApi")
    public void setTransitionAlpha(View view, float alpha) {
        if (transitionAlphaSupported) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            }
            catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }

        // Reached both after a missing method and when the flag was already cleared, so the value
        // is never dropped.
        view.setAlpha(alpha);
    }
}
