/*
 * Turns the notification_item layout into a typed handle holding its root ConstraintLayout and its
 * MaterialSwitch. Both inflate overloads end in bind, so every instance built through them has
 * passed the same lookup, and a layout lacking the switch id fails at creation rather than
 * yielding a null field. The two references are set once in the constructor and never change
 * afterwards.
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

import com.google.android.material.materialswitch.MaterialSwitch;

import fr.torrolix.midezo.clone.R;

public final class NotificationItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialSwitch notificationSwitch;

    public NotificationItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialSwitch notificationSwitch) {
        this.rootView = rootView;
        this.notificationSwitch = notificationSwitch;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed even when not attaching so LayoutInflater can build layout params
        // for the root from the parent's type; attaching is left to the addView below, which needs
        // a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.notification_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which names it in the exception.
        int id;
        missingId: {
            id = R.id.notificationSwitch;
            MaterialSwitch notificationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (notificationSwitch == null) {
                break missingId;
            }

            return new NotificationItemBinding((ConstraintLayout) rootView, notificationSwitch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
