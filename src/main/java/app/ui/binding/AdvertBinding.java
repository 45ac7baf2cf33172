/*
 * Holds the advert screen's views, which are passed in ready, and exposes the linear root layout
 * through the item binding's getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import core.ItemBinding;

/**
 * The page advert's views (fragment_advert): close button, advert image, countdown indicator and
 * the remaining seconds.
 */
public final class AdvertBinding implements ItemBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final AppCompatImageButton button;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final CircularProgressIndicator indicator;
    @NonNull
    public final AppCompatTextView remaining;

    /**
     * Every argument is declared non-null, and the constructor only stores them in the matching
     * fields.
     */
    public AdvertBinding(@NonNull LinearLayout rootLayout, @NonNull AppCompatImageButton button,
                         @NonNull AppCompatImageView image, @NonNull CircularProgressIndicator indicator,
                         @NonNull AppCompatTextView remaining) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.image = image;
        this.indicator = indicator;
        this.remaining = remaining;
    }

    @Override
    @NonNull
    public View getRoot() {
        // getRoot hands back the root layout typed as a View, so callers that need the
        // LinearLayout read rootLayout instead.
        return rootLayout;
    }
}
