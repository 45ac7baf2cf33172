/*
 * Keeps an OrFallbackView as the layout root, plus a PopInView and a ProgressBar from the same
 * layout, storing all three as given with no lookups or checks of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.evdarix.onereader.feature.base.view.OrFallbackView;
import com.evdarix.onereader.feature.base.view.PopInView;

import core.ItemBinding;

public final class FallbackPopInBinding implements ItemBinding {
    @NonNull
    public final OrFallbackView fallbackView;
    @NonNull
    public final PopInView popInView;
    @NonNull
    public final ProgressBar progressBar;

    public FallbackPopInBinding(@NonNull OrFallbackView fallbackView, @NonNull PopInView popInView,
                                @NonNull ProgressBar progressBar) {
        this.fallbackView = fallbackView;
        this.popInView = popInView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The fallback view doubles as the root, so getRoot returns that view itself rather than a
        // separate container around it.
        return fallbackView;
    }
}
