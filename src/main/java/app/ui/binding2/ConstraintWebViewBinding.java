/*
 * Pairs a ConstraintLayout root with the VideoEnabledWebView it contains, both fixed at
 * construction; getRoot() returns the root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView;
import core.ItemBinding;

public final class ConstraintWebViewBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Only a VideoEnabledWebView or a subclass of it can be passed to the constructor.
     */
    @NonNull
    public final VideoEnabledWebView webView;

    public ConstraintWebViewBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull VideoEnabledWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
