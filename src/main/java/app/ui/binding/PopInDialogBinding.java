/*
 * Holds the views of a pop-in dialog layout: a PopInView root, an image, title and subtitle texts,
 * and two Material buttons. Each is stored as given, and getRoot returns the PopInView, so the
 * dialog's outer view is also its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.evdarix.onereader.feature.base.view.PopInView;

import core.ItemBinding;

public final class PopInDialogBinding implements ItemBinding {
    @NonNull
    public final PopInView popInView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final MaterialButton secondButton;
    @NonNull
    public final TextView subtitleText;

    /**
     * The arguments interleave buttons and texts (firstButton, titleText, secondButton,
     * subtitleText), so swapping two arguments of the same type would still compile.
     */
    public PopInDialogBinding(@NonNull PopInView popInView, @NonNull ImageView imageView,
                              @NonNull MaterialButton firstButton, @NonNull TextView titleText,
                              @NonNull MaterialButton secondButton, @NonNull TextView subtitleText) {
        this.popInView = popInView;
        this.imageView = imageView;
        this.firstButton = firstButton;
        this.titleText = titleText;
        this.secondButton = secondButton;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return popInView;
    }
}
