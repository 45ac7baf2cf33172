/*
 * Wraps the radio_pick_dialog layout, whose root is a ScrollView holding one RadioGroup. inflate
 * builds the tree and hands its root to bind, which looks the group up by id and returns a new
 * instance holding both.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class RadioPickDialogBinding implements ViewBinding {

    @NonNull
    public final ScrollView root;

    @NonNull
    public final RadioGroup radioPickDialogRadioGroup;

    public RadioPickDialogBinding(@NonNull ScrollView root,
            @NonNull RadioGroup radioPickDialogRadioGroup) {
        this.root = root;
        this.radioPickDialogRadioGroup = radioPickDialogRadioGroup;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static RadioPickDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioPickDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params, and the root is inflated detached. When
        // attachToParent is true the parent must be non-null, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.radio_pick_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioPickDialogBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break always leaves id on radioPickDialogRadioGroup, so the
        // message below names that id.
        missingId: {
            id = R.id.radioPickDialogRadioGroup;
            RadioGroup radioPickDialogRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioPickDialogRadioGroup == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ScrollView.
            return new RadioPickDialogBinding((ScrollView) rootView, radioPickDialogRadioGroup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
