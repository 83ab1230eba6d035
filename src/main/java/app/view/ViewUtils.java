/*
 * Static entry point for view helpers: one implementation is chosen by SDK level when the class
 * loads, ViewUtilsApi29 on 29 and above and ViewUtilsImpl below. TRANSLATION_ALPHA exposes that
 * implementation's transition alpha as a Property for animations, and setLeftTopRightBottom
 * forwards to it.
 */
package app.view;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

import compat.ViewSupport;

public final class ViewUtils {
    public static final ViewUtilsImpl viewImpl;

    static {
        new Property(Rect.class, "clipBounds") {
            @Override
            public Object get(Object obj) {
                View view = (View) obj;
                return ViewSupport.ClipBounds.getClipBounds(view);
            }

            @Override
            public void set(Object obj, Object value) {
                View view = (View) obj;
                Rect clipBound = (Rect) value;
                ViewSupport.ClipBounds.setClipBounds(view, clipBound);
            }
        };
    }

    static {
        // Static initializers run in text order, so viewImpl is assigned before TRANSLATION_ALPHA
        // is built; the property reads viewImpl only when it is used.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            viewImpl = new ViewUtilsApi29();
        }
        else {
            viewImpl = new ViewUtilsImpl();
        }
    }

    /**
     * Usable with property animators, e.g. ObjectAnimator.ofFloat(view, TRANSLATION_ALPHA, 0f, 1f)
     * fades a view in through the transition alpha.
     */
    public static final Property<View, Float> TRANSLATION_ALPHA = new Property(Float.class, "translationAlpha") {
        @Override
        public Object get(Object obj) {
            View view = (View) obj;
            return viewImpl.getTransitionAlpha(view);
        }

        @Override
        public void set(Object obj, Object value) {
            View view = (View) obj;
            // The value is unboxed from Float, so a null value throws here.
            float transitionAlpha = (float) value;
            viewImpl.setTransitionAlpha(view, transitionAlpha);
        }
    };

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        viewImpl.setLeftTopRightBottom(view, left, top, right, bottom);
    }
}
