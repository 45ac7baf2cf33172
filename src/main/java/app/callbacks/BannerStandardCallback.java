/*
 * Single-payload callback whose payload type depends on which interface method fires: a banner
 * object for a(), a session state object for invoke(), and an Intent for onComplete(). Each method
 * casts the payload, so a caller passing the wrong type gets a ClassCastException.
 */
package app.callbacks;

import android.content.Intent;

import app.common.PlayerApi;
import app.messaging.WakefulIntents;
import app.util.ListenerList;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

public final class BannerStandardCallback implements ListenerList.Event, OnCompleteListener,
        com.startapp.sdk.internal.k3_2 {

    public final Object payload;

    public BannerStandardCallback(Object payload) {
        this.payload = payload;
    }

    @Override
    public void a() {
        BannerStandard.b((BannerStandard) payload);
    }

    @Override
    public void invoke(Object t) {
        ((PlayerApi.Listener) t).onVolumeChanged(((androidx.media3.session.y_2) payload).n);
    }

    @Override
    public void onComplete(Task task) {
        // The Task is never inspected, so the wakeful intent is completed whether the task
        // succeeded or failed.
        WakefulIntents.completeIntent((Intent) payload);
    }
}
