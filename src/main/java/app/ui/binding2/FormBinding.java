/*
 * Collects the child views of a form row behind one set of fields shared by two layouts. The first
 * constructor takes one layout's widgets and marks variant 0. The second takes text input layouts,
 * a toolbar and buttons and marks variant 1, so a field such as checkBox holds a CheckBox or a
 * TextInputLayout depending on variant. inflate() builds only variant 0: it inflates form_item,
 * requires eighteen child IDs in a fixed order, throws naming the first one absent, and passes
 * twelve of the found views plus the root to the constructor.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.midezo.clone.R;
import views.ViewFinder;
import core.ItemBinding;

public final class FormBinding implements ItemBinding {
    // Which of the layouts sharing this binding it was built from.
    public final int variant;
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Most fields are typed View because the two constructors store different classes in them. A
     * cast to a variant-0 class, such as (CheckBox) checkBox, throws ClassCastException when
     * variant is 1.
     */
    @NonNull
    public final View checkBox;
    @NonNull
    public final View title;
    @NonNull
    public final View subtitle;
    @NonNull
    public final View icon;
    @NonNull
    public final View caption;
    @NonNull
    public final View divider;
    /**
     * This is the only child field with a narrower type: variant 0 passes a LinearLayout and
     * variant 1 a TextInputLayout, which extends LinearLayout.
     */
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final View body;
    @NonNull
    public final View footer;
    @NonNull
    public final View image;
    @NonNull
    public final View action;
    @NonNull
    public final View actionButton;

    public FormBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
                       @NonNull TextView title, @NonNull TextView subtitle,
                       @NonNull AppCompatImageView icon, @NonNull TextView caption,
                       @NonNull View divider, @NonNull LinearLayout content, @NonNull TextView body,
                       @NonNull TextView footer, @NonNull ImageView image, @NonNull TextView action,
                       @NonNull MaterialButton actionButton) {
        // inflate() uses this constructor, so every binding it returns has variant 0.
        variant = 0;
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.caption = caption;
        this.divider = divider;
        this.content = content;
        this.body = body;
        this.footer = footer;
        this.image = image;
        this.action = action;
        this.actionButton = actionButton;
    }

    /**
     * Arguments match by position, and their order differs from the first constructor, with
     * caption, body, footer and action coming before icon. A swapped argument still compiles
     * wherever both types fit.
     */
    public FormBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputLayout checkBox,
                       @NonNull TextInputLayout title, @NonNull TextInputLayout subtitle,
                       @NonNull TextInputLayout caption, @NonNull ImageButton body,
                       @NonNull MaterialToolbar footer, @NonNull TextInputLayout action,
                       @NonNull FrameLayout icon, @NonNull TextInputLayout divider,
                       @NonNull TextInputLayout content, @NonNull Button image,
                       @NonNull TextInputLayout actionButton) {
        // Here checkBox, title, subtitle, caption, action, divider, content and actionButton are
        // TextInputLayouts, icon is a FrameLayout, body an ImageButton, footer a MaterialToolbar
        // and image a Button.
        variant = 1;
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.body = body;
        this.footer = footer;
        this.action = action;
        this.icon = icon;
        this.divider = divider;
        this.content = content;
        this.image = image;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the row takes layout params from parent but is not added to
        // it. With a null parent no layout params are generated, and the caller attaches the
        // returned root.
        View root = inflater.inflate(R.layout.form_item, parent, false);
        int id;
        // Each step sets id before its lookup, so a break leaves id on the first missing view and
        // skips every later lookup.
        missingId: {
            id = R.id.check_box;
            CheckBox checkBox = (CheckBox) ViewFinder.findChildViewById(id, root);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewFinder.findChildViewById(id, root);
            if (title == null) {
                break missingId;
            }

            // space, caption_layout, secondary_text, secondary_image, guideline and action_layout
            // are required as well: if any is missing inflate() throws, though none of them
            // reaches the constructor.
            id = R.id.space;
            Space space = (Space) ViewFinder.findChildViewById(id, root);
            if (space == null) {
                break missingId;
            }

            id = R.id.caption_layout;
            ConstraintLayout captionLayout = (ConstraintLayout) ViewFinder.findChildViewById(id, root);
            if (captionLayout == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = (TextView) ViewFinder.findChildViewById(id, root);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.icon_2;
            AppCompatImageView icon = (AppCompatImageView) ViewFinder.findChildViewById(id, root);
            if (icon == null) {
                break missingId;
            }

            id = R.id.caption;
            TextView caption = (TextView) ViewFinder.findChildViewById(id, root);
            if (caption == null) {
                break missingId;
            }

            id = R.id.divider_3;
            // There is no cast here, so a view of any class with this ID is accepted as the
            // divider.
            View divider = ViewFinder.findChildViewById(id, root);
            if (divider == null) {
                break missingId;
            }

            id = R.id.content;
            LinearLayout content = (LinearLayout) ViewFinder.findChildViewById(id, root);
            if (content == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView secondaryText = (TextView) ViewFinder.findChildViewById(id, root);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.secondary_image;
            ImageView secondaryImage = (ImageView) ViewFinder.findChildViewById(id, root);
            if (secondaryImage == null) {
                break missingId;
            }

            id = R.id.body;
            TextView body = (TextView) ViewFinder.findChildViewById(id, root);
            if (body == null) {
                break missingId;
            }

            id = R.id.footer;
            TextView footer = (TextView) ViewFinder.findChildViewById(id, root);
            if (footer == null) {
                break missingId;
            }

            id = R.id.image_3;
            ImageView image = (ImageView) ViewFinder.findChildViewById(id, root);
            if (image == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = (Guideline) ViewFinder.findChildViewById(id, root);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.action;
            TextView action = (TextView) ViewFinder.findChildViewById(id, root);
            if (action == null) {
                break missingId;
            }

            id = R.id.action_layout;
            ConstraintLayout actionLayout = (ConstraintLayout) ViewFinder.findChildViewById(id, root);
            if (actionLayout == null) {
                break missingId;
            }

            id = R.id.action_button;
            MaterialButton actionButton = (MaterialButton) ViewFinder.findChildViewById(id, root);
            if (actionButton == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FormBinding((ConstraintLayout) root, checkBox, title, subtitle, icon,
                    caption, divider, content, body, footer, image, action, actionButton);
        }
        // Example: if form_item lacks caption_layout, id is R.id.caption_layout at the break and
        // the message ends in id/caption_layout; subtitle and the views after it are never
        // searched.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
