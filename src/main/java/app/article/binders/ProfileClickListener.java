/*
 * Click listener with two actions chosen by kind: for 0 it calls a counter binder's no-argument
 * listener, for any other kind it records a local-data click and then opens LocalDataActivity from
 * the profile activity.
 */
package app.article.binders;

import android.content.Intent;
import android.view.View;

import fr.torrolix.midezo.clone.ui.profile.ProfileActivity;
import fr.torrolix.midezo.clone.ui.storage.LocalDataActivity;

import analytics.TrackerManager;

import app.ui3.Navigator;

public final class ProfileClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    /**
     * Argument order is target first, then kind, unlike the three-argument listeners.
     */
    public ProfileClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        final Object target = this.target;
        switch (kind) {
            case 0:
                ((CounterBinder) target).listener.invoke();
                break;

            default:
                final int defaultCode = ProfileActivity.DEFAULT_CODE;
                final ProfileActivity activity = (ProfileActivity) target;
                TrackerManager.instance.trackLocalDataClick();
                Navigator.startActivityHidingKeyboard(activity, new Intent(activity, LocalDataActivity.class), false);
        }
    }
}
