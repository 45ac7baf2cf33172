/*
 * Sets the behavior's b field to null whenever an animation ends. Android also calls
 * onAnimationEnd after a cancel, so a cancelled animation clears the field too.
 */
package A6;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class a_2 extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior a;

    public a_2(ExpandableTransformationBehavior behavior) {
        a = behavior;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.a.b = null;
    }
}
