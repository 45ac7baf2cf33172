/*
 * Inflates a row that holds a video-capable web view with three text views and a divider, and
 * keeps all five children plus the ConstraintLayout root in final fields. inflate() looks the
 * children up in a fixed order by numeric resource IDs and throws a NullPointerException naming
 * the first one absent. Otherwise it calls the constructor once.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView;
import views.ViewFinder;
import core.ItemBinding;

public final class WebVideoBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView title;
    @NonNull
    public final VideoEnabledWebView webView;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView caption;

    public WebVideoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
                           @NonNull VideoEnabledWebView webView, @NonNull View divider,
                           @NonNull TextView subtitle, @NonNull TextView caption) {
        this.rootView = rootView;
        this.title = title;
        this.webView = webView;
        this.divider = divider;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is a LinearLayout, so with attachToRoot false the root gets LinearLayout layout
     * params but is not added; the caller attaches it.
     */
    @NonNull
    public static WebVideoBinding inflate(@NonNull LayoutInflater inflater,
                                          LinearLayout parent) {
        // The IDs in this method are integer literals, not R constants; getResourceName below
        // still turns a failing one into its readable name.
        View root = inflater.inflate(2131623985, parent, false);
        int id;
        missingId: {
            id = 2131427468;
            TextView title = (TextView) ViewFinder.findChildViewById(id, root);
            if (title == null) {
                break missingId;
            }

            id = 2131427797;
            VideoEnabledWebView webView = (VideoEnabledWebView) ViewFinder.findChildViewById(id, root);
            if (webView == null) {
                break missingId;
            }

            id = 2131428307;
            // The divider is taken without a cast, so any view class with that ID qualifies.
            View divider = ViewFinder.findChildViewById(id, root);
            if (divider == null) {
                break missingId;
            }

            id = 2131428308;
            TextView subtitle = (TextView) ViewFinder.findChildViewById(id, root);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131429119;
            TextView caption = (TextView) ViewFinder.findChildViewById(id, root);
            if (caption == null) {
                break missingId;
            }

            return new WebVideoBinding((ConstraintLayout) root, title, webView, divider, subtitle,
                    caption);
        }
        // Example: if the web view is absent, id holds 2131427797 at the break, and the message
        // carries that ID's resource name rather than the number.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
