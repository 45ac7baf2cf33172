/*
 * Wraps the notification_separator layout in a typed handle holding the root ConstraintLayout and
 * the view with id titleTextView. Instances come from inflate, which delegates to bind, or from
 * bind called on a view inflated elsewhere; bind throws an exception naming the id if that child
 * is absent.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class NotificationSeparatorBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View titleTextView;

    public NotificationSeparatorBinding(@NonNull ConstraintLayout rootView,
            @NonNull View titleTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from the inflater and stays detached,
        // so whoever adds it later supplies the params or gets the container's defaults.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationSeparatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notification_separator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationSeparatorBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which names it in the exception.
        int id;
        missingId: {
            id = R.id.titleTextView;
            View titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast demands a ConstraintLayout root; any other root type raises
            // ClassCastException here even though the child was found.
            return new NotificationSeparatorBinding((ConstraintLayout) rootView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
