/*
 * Runnable that, for kind 0, lifts a counter binder's root view by giving it a negative top margin
 * of half its height, and for any other kind calls n8.d on a TV switch.
 */
package app.article.binders;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.n8;
import io.didomi.sdk.view.ctv.DidomiTVSwitch;

public final class RunnableAction implements Runnable {

    public final int kind;
    public final Object target;

    public RunnableAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final CounterBinder binder = (CounterBinder) target;
                final ViewGroup.LayoutParams layoutParams = ((ConstraintLayout) binder.holder.rootView).getLayoutParams();

                ViewGroup.MarginLayoutParams params = null;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    params = (ViewGroup.MarginLayoutParams) layoutParams;
                }

                // Layout params that are not margin params leave the view unchanged.
                if (params != null) {
                    // Pull the view up by half of its own height
                    final int height = ((ConstraintLayout) binder.holder.rootView).getHeight();
                    // Height is read when this runs, so it must run after layout; before layout
                    // getHeight is 0 and the margin stays 0. Example: height 121 gives 121 / 2 =
                    // 60, a top margin of -60.
                    params.setMargins(0, -(height / 2), 0, 0);
                    ((ConstraintLayout) binder.holder.rootView).setLayoutParams(params);
                }
                break;

            default:
                n8.d((DidomiTVSwitch) target);
        }
    }
}
