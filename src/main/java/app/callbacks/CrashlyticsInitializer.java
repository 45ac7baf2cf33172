/*
 * Stateless set of unrelated callbacks, each chosen by the interface it is invoked through. They
 * register a rollouts subscriber from a lazily provided dependency, read the app's installer
 * package name, and start a collection task once a feature check reports enabled. The rest forward
 * or touch player listener events. There are no fields, so one instance can serve every role and
 * be reused freely.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;

import app.analytics.PlaybackEventListener;
import app.collection.CollectionManager;
import app.collection.CollectionTask;
import app.features.FeatureChecker;
import app.features.Utilities;
import app.inject.DependencyProvider;
import app.inject.LazyDependency;
import app.player2.PlayerAnalyticsListener;
import app.remoteconfig.RolloutsRegistrar;
import app.sdk.SdkCore;
import crash.CrashShieldTracker;
import app.melsadex.EventDispatcher;
import app.util.ListenerList;
import app.versioning.LibraryVersions;

import com.google.firebase.FirebaseCommonRegistrar;

public final class CrashlyticsInitializer implements androidx.media3.session.w_2.e_2, LibraryVersions.Extractor,
        EventDispatcher.Event, FeatureChecker.Callback, LazyDependency.Handler,
        tv.melsadex.android.exoplayer2.mediacodec.e_2, ListenerList.Event {

    @Override
    public void handle(DependencyProvider provider) {
        ((RolloutsRegistrar) provider.get()).register();
        // Log level 3 is Log.DEBUG, so the message is written only when debug logging is enabled
        // for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null);
        }
    }

    @Override
    public String extract(Context context) {
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // When the package manager reports no installer, an empty string is returned and null is
        // never passed on for conversion.
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            CollectionManager manager = CollectionManager.INSTANCE;
            // The task is submitted only when the crash tracker does not list the collection
            // manager class. Any Throwable escaping the submission is reported against that class.
            if (!CrashShieldTracker.isTracked(CollectionManager.class)) {
                try {
                    try {
                        // Collection runs on the SDK executor, not on the calling thread.
                        SdkCore.getExecutor().execute(new CollectionTask());
                    } catch (Exception exception) {
                        Utilities utilities = Utilities.INSTANCE;
                        SdkCore sdkCore = SdkCore.INSTANCE;
                    }
                } catch (Throwable th) {
                    CrashShieldTracker.reportError(CollectionManager.class, th);
                }
            }
        }
    }

    @Override
    public Object f(androidx.media3.session.r_2 handler, androidx.media3.session.q.c_2 controller, int sequence) {
        ((androidx.media3.session.o_2) handler).v(controller);
        throw null;
    }

    @Override
    public void dispatch(tv.melsadex.android.exoplayer2.r_2.b_2 listener) {
        ((PlayerAnalyticsListener) listener).onSeekProcessed();
    }

    @Override
    public void invoke(Object obj) {
        ((PlaybackEventListener) obj).getClass();
    }
}
