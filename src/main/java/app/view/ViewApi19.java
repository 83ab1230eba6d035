/*
 * Transforms a matrix between a view's local and global coordinates through the platform methods;
 * once a method proves missing, its calls stop and leave the matrix unchanged.
 */
package app.view;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

public class ViewApi19 extends ViewApi18 {
    /**
     * One static flag per method, so losing one transform does not disable the other.
     */
    public static boolean transformMatrixToGlobalSupported = true;
    public static boolean transformMatrixToLocalSupported = true;

    @SuppressLint("NewApi")
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (transformMatrixToGlobalSupported) {
            try {
                view.transformMatrixToGlobal(matrix);
            }
            catch (NoSuchMethodError e) {
                // No fallback follows: this call and all later ones leave the caller's matrix as
                // it was.
                transformMatrixToGlobalSupported = false;
            }
        }
    }

    @SuppressLint("NewApi")
    public void transformMatrixToLocal(View view, Matrix matrix) {
        if (transformMatrixToLocalSupported) {
            try {
                view.transformMatrixToLocal(matrix);
            }
            catch (NoSuchMethodError e) {
                transformMatrixToLocalSupported = false;
            }
        }
    }
}
