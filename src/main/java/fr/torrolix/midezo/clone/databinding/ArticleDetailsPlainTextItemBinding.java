/*
 * Holds typed references to the plain-text item layout: a LinearLayout root, the main text view, a
 * view with the quote decoration id and a text view with the list counter id. inflate creates the
 * layout and hands it to bind, which finds the three children by id and fails on the first one
 * that is absent. bind can also wrap a view that was inflated elsewhere.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsPlainTextItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView articleDetailsPlainText;

    @NonNull
    public final View articleDetailsQuoteDecoration;

    @NonNull
    public final TextView articleDetailsUnorderedListCounter;

    /**
     * Assigns the views as given; no checks run here.
     */
    public ArticleDetailsPlainTextItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView articleDetailsPlainText,
            @NonNull View articleDetailsQuoteDecoration,
            @NonNull TextView articleDetailsUnorderedListCounter) {
        this.rootView = rootView;
        this.articleDetailsPlainText = articleDetailsPlainText;
        this.articleDetailsQuoteDecoration = articleDetailsQuoteDecoration;
        this.articleDetailsUnorderedListCounter = articleDetailsUnorderedListCounter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleDetailsPlainTextItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleDetailsPlainTextItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root rather than the parent, which is what bind
        // expects. The parent, if any, only shapes the root's layout params. Attaching is done
        // below by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.article_details_plain_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleDetailsPlainTextItemBinding bind(@NonNull View rootView) {
        int id;
        // If articleDetailsPlainText and the decoration view are found but the counter is not, id
        // still holds R.id.articleDetailsUnorderedListCounter at the break, and that name goes
        // into the exception.
        missingId: {
            id = R.id.articleDetailsPlainText;
            TextView articleDetailsPlainText = ViewBindings.findChildViewById(rootView, id);
            if (articleDetailsPlainText == null) {
                break missingId;
            }

            id = R.id.articleDetailsQuoteDecoration;
            View articleDetailsQuoteDecoration = ViewBindings.findChildViewById(rootView, id);
            if (articleDetailsQuoteDecoration == null) {
                break missingId;
            }

            id = R.id.articleDetailsUnorderedListCounter;
            TextView articleDetailsUnorderedListCounter = ViewBindings.findChildViewById(rootView, id);
            if (articleDetailsUnorderedListCounter == null) {
                break missingId;
            }

            // The cast requires the bound root to be a LinearLayout, or it throws
            // ClassCastException.
            return new ArticleDetailsPlainTextItemBinding((LinearLayout) rootView,
                    articleDetailsPlainText, articleDetailsQuoteDecoration,
                    articleDetailsUnorderedListCounter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
