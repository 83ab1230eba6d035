/*
 * Sets a view's four edges in one platform call; once that method proves missing, later calls do
 * nothing.
 */
package app.view;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewApi23 extends ViewApi19 {
    /**
     * Static and shared; it is cleared by the first NoSuchMethodError and never set back.
     */
    public static boolean setLeftTopRightBottomSupported = true;

    @SuppressLint("NewApi")
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (setLeftTopRightBottomSupported) {
            try {
                view.setLeftTopRightBottom(left, top, right, bottom);
            }
            catch (NoSuchMethodError e) {
                setLeftTopRightBottomSupported = false;
            }
        }
    }
}
