/*
 * Holds two OrWebView references from one layout; the first web view is also the root returned by
 * getRoot, and the second is reached only through its field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.evdarix.onereader.feature.base.view.OrWebView;

import core.ItemBinding;

public final class WebViewPairBinding implements ItemBinding {
    @NonNull
    public final OrWebView webView;
    @NonNull
    public final OrWebView secondWebView;

    public WebViewPairBinding(@NonNull OrWebView webView, @NonNull OrWebView secondWebView) {
        this.webView = webView;
        this.secondWebView = secondWebView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return webView;
    }
}
