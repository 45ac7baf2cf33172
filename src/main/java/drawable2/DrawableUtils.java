/*
 * Groups independent static helpers for drawables, state sets and outlines, none of which share
 * state. Each helper picks its path from its arguments or from the running API level.
 * setOutlinePath makes its Outline calls through the nested per-API classes.
 */
package drawable2;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import java.util.Arrays;

public final class DrawableUtils {
    /**
     * A size of -1 means the overlay's intrinsic size is used, then the base's if that is also -1.
     * If either dimension exceeds the base, the box is shrunk to fit the base while keeping the
     * requested ratio. For a 100x50 base and a 200x50 target, the ratio is 4 against 2, so the
     * width becomes 100 and the height 100/4 = 25.
     */
    public static Drawable layerWithSize(Drawable base, Drawable overlay, int w, int h) {
        // A null on either side returns the other drawable unchanged, and two nulls return null.
        if (base == null) return overlay;
        if (overlay == null) return base;

        int targetW = (w == -1) ? overlay.getIntrinsicWidth() : w;
        if (targetW == -1) targetW = base.getIntrinsicWidth();

        int targetH = (h == -1) ? overlay.getIntrinsicHeight() : h;
        if (targetH == -1) targetH = base.getIntrinsicHeight();

        if (targetW > base.getIntrinsicWidth() || targetH > base.getIntrinsicHeight()) {
            float targetRatio = (float) targetW / targetH;
            float baseRatio = (float) base.getIntrinsicWidth() / base.getIntrinsicHeight();
            if (targetRatio >= baseRatio) {
                targetW = base.getIntrinsicWidth();
                targetH = (int) (targetW / targetRatio);
            } else {
                targetH = base.getIntrinsicHeight();
                targetW = (int) (targetRatio * targetH);
            }
        }

        // Layer index 1 is the overlay; only it gets the computed size and is centred over the
        // base.
        LayerDrawable composite = new LayerDrawable(new Drawable[]{base, overlay});
        composite.setLayerSize(1, targetW, targetH);
        composite.setLayerGravity(1, Gravity.CENTER);
        return composite;
    }

    /**
     * The drawable is mutated only when a tint list is given, so its shared state is left alone
     * otherwise. A null mode keeps the current tint mode, and a null drawable returns null.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        if (drawable == null) return null;
        if (tint != null) {
            drawable = drawable.mutate();
            if (tintMode != null) {
                drawable.setTintMode(tintMode);
            }
        }
        return drawable;
    }

    /**
     * Returns the input itself when it already holds state_checked. Otherwise a copy is returned,
     * with the first 0 slot replaced or, if there is no 0, with the state appended. For {a, 0, 0}
     * the result is {a, checked, 0}, for {a} it is {a, checked}, and an empty array gives
     * {checked}.
     */
    public static int[] withCheckedState(int[] states) {
        int i = 0;
        while (true) {
            if (i < states.length) {
                if (states[i] == android.R.attr.state_checked) {
                    return states;
                }
                if (states[i] == 0) {
                    int[] newStates = states.clone();
                    newStates[i] = android.R.attr.state_checked;
                    return newStates;
                }
                ++i;
            } else {
                int[] newStates = Arrays.copyOf(states, states.length + 1);
                newStates[states.length] = android.R.attr.state_checked;
                return newStates;
            }
        }
    }

    public static ColorStateList toColorStateList(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        // ColorStateListDrawable exists only from API 29, hence the version check; any other
        // drawable, including null, yields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable instanceof ColorStateListDrawable) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    /**
     * From API 30 any path is set. On API 29 a concave path makes setConvexPath throw, and the
     * outline is left as it was. Below 29 only paths reporting isConvex are passed on, and other
     * paths leave the outline untouched.
     */
    public static void setOutlinePath(Outline target, Path composite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Impl.setPath(target, composite);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Api29Impl.setConvexPath(target, composite);
            } catch (IllegalArgumentException ignored) {
                // Pass through if concave.
            }
        } else if (composite.isConvex()) {
            Api29Impl.setConvexPath(target, composite);
        }
    }

    public static final class Api29Impl {
        public static void setConvexPath(Outline outline, Path path) {
            outline.setConvexPath(path);
        }
    }

    public static final class Api30Impl {
        public static void setPath(Outline outline, Path path) {
            outline.setPath(path);
        }
    }
}
