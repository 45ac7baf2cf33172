/*
 * Holds two FrameLayout references from a bound layout; the first is the root returned by getRoot
 * and the second is a separate frame exposed only through its field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import core.ItemBinding;

public final class FrameLayoutPairBinding implements ItemBinding {
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final FrameLayout secondFrameLayout;

    public FrameLayoutPairBinding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout secondFrameLayout) {
        this.frameLayout = frameLayout;
        this.secondFrameLayout = secondFrameLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return frameLayout;
    }
}
