/*
 * Holds a ConstraintLayout root, a ProgressBar, a WebView and a nested OrToolbarBinding for an
 * included toolbar; the constructor stores them as given and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdarix.onereader.databinding.OrToolbarBinding;

import core.ItemBinding;

public final class ReaderToolbarBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * The toolbar is held as its own binding rather than as a view, so its child views are reached
     * through toolbarBinding and not through fields of this class.
     */
    @NonNull
    public final OrToolbarBinding toolbarBinding;
    @NonNull
    public final WebView webView;

    public ReaderToolbarBinding(@NonNull ConstraintLayout rootLayout,
                                @NonNull ProgressBar progressBar, @NonNull OrToolbarBinding toolbarBinding,
                                @NonNull WebView webView) {
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.toolbarBinding = toolbarBinding;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
