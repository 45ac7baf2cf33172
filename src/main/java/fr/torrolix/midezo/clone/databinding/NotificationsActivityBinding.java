/*
 * Binds the notifications_activity layout: its root ConstraintLayout, two Guidelines, an
 * AppBarLayout, a MaterialToolbar and a RecyclerView. Callers either inflate through this class or
 * pass an existing root to bind, which resolves all five children before building the object, so a
 * binding made that way has no missing reference. The constructor itself checks nothing, so code
 * calling it directly must supply non-null views to keep the @NonNull contract.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fr.torrolix.midezo.clone.R;

public final class NotificationsActivityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Guideline notificationsActivityGuidelineEnd;

    @NonNull
    public final Guideline notificationsActivityGuidelineStart;

    @NonNull
    public final AppBarLayout notificationsAppBar;

    @NonNull
    public final RecyclerView notificationsRecyclerView;

    @NonNull
    public final MaterialToolbar notificationsToolbar;

    public NotificationsActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline notificationsActivityGuidelineEnd,
            @NonNull Guideline notificationsActivityGuidelineStart,
            @NonNull AppBarLayout notificationsAppBar,
            @NonNull RecyclerView notificationsRecyclerView,
            @NonNull MaterialToolbar notificationsToolbar) {
        this.rootView = rootView;
        this.notificationsActivityGuidelineEnd = notificationsActivityGuidelineEnd;
        this.notificationsActivityGuidelineStart = notificationsActivityGuidelineStart;
        this.notificationsAppBar = notificationsAppBar;
        this.notificationsRecyclerView = notificationsRecyclerView;
        this.notificationsToolbar = notificationsToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root is returned detached and without
        // layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notifications_activity, parent, false);
        // addView is called on parent, so a true flag needs a non-null parent; the inflater call
        // above never attaches on its own because its attach argument is fixed to false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationsActivityBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id, which names it in the exception.
        int id;
        // Lookups run in field order and stop at the first miss, so only one id is reported: if
        // both guidelines were absent, the message would name notificationsActivityGuidelineEnd
        // because it is checked first.
        missingId: {
            id = R.id.notificationsActivityGuidelineEnd;
            // findChildViewById is generic, so the declared type here is enforced by a cast on
            // assignment; a view with this id but another class gives ClassCastException, not the
            // missing-view exception.
            Guideline notificationsActivityGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (notificationsActivityGuidelineEnd == null) {
                break missingId;
            }

            id = R.id.notificationsActivityGuidelineStart;
            Guideline notificationsActivityGuidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (notificationsActivityGuidelineStart == null) {
                break missingId;
            }

            id = R.id.notificationsAppBar;
            AppBarLayout notificationsAppBar = ViewBindings.findChildViewById(rootView, id);
            if (notificationsAppBar == null) {
                break missingId;
            }

            id = R.id.notificationsRecyclerView;
            RecyclerView notificationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (notificationsRecyclerView == null) {
                break missingId;
            }

            id = R.id.notificationsToolbar;
            MaterialToolbar notificationsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (notificationsToolbar == null) {
                break missingId;
            }

            return new NotificationsActivityBinding((ConstraintLayout) rootView,
                    notificationsActivityGuidelineEnd, notificationsActivityGuidelineStart,
                    notificationsAppBar, notificationsRecyclerView, notificationsToolbar);
        }
        // getResourceName returns the full package:type/entry form of the id, so the message ends
        // in id/notificationsToolbar, preceded by the package, when the toolbar is the first
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
