/*
 * Adapts one owner object to four callback interfaces, with mode choosing the listener method in
 * invoke. then finishes a report-enqueue task: on success it logs the session id, deletes the
 * report file and returns true; on failure it logs a warning and returns false.
 * onIterationFinished builds a sparse array of the collector's event times keyed by each flag in
 * the set, then calls onEvents on the analytics listener.
 */
package app.callbacks;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.internal.r7_2;

import java.io.File;

public final class CrashReportResponder implements mediautil.ListenerSet.Event,
        playerutil.ListenerSet.IterationFinishedEvent, r7_2, Continuation {
    public final Object owner;
    public final int mode;

    /**
     * Fixes mode at 2, so invoke takes its default branch. The player argument is not kept.
     */
    public CrashReportResponder(final teadsanalytics.AnalyticsCollector owner,
            final tv.melsadex.android.exoplayer2.r_2 player) {
        super();
        this.mode = 2;
        this.owner = owner;
    }

    @Override
    public Object then(final Task reportTask) {
        ((crashreport.ReportSender) this.owner).getClass();
        // The Boolean returned becomes the input of the next Task in the chain, and it is true
        // only when the task succeeded.
        if (reportTask.isSuccessful()) {
            final crashreport.CrashlyticsReportWithSession report =
                    (crashreport.CrashlyticsReportWithSession)reportTask.getResult();
            crashlog.Logger logger2 = crashlog.Logger.DEFAULT;
            logger2.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId());
            final File pendingFile = report.getReportFile();
            // A failed delete is only logged as a warning. The method still returns true because
            // the report was already enqueued.
            if (pendingFile.delete()) {
                logger2.debug("Deleted report file: " + pendingFile.getPath());
            } else {
                logger2.warning("Crashlytics could not delete report file: " + pendingFile.getPath(), (Throwable)null);
            }
            return true;
        }
        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", reportTask.getException());
        return false;
    }

    @Override
    public void onIterationFinished(final tv.melsadex.android.exoplayer2.r_2.b_2 trackInfo,
            final playerutil.FlagSet decoder) {
        final teadsanalytics.AnalyticsListener eventTime = (teadsanalytics.AnalyticsListener)trackInfo;
        final teadsanalytics.AnalyticsCollector renderersFactory = (teadsanalytics.AnalyticsCollector)this.owner;
        final SparseArray<teadsanalytics.AnalyticsListener.EventTime> rendererFactories = renderersFactory.eventTimes;
        final SparseBooleanArray flags = decoder.flags;
        // Sized from the flag count. For flags {3, 5} it ends up holding keys 3 and 5, each mapped
        // to the EventTime the collector recorded for it.
        final SparseArray<teadsanalytics.AnalyticsListener.EventTime> order =
                new SparseArray<teadsanalytics.AnalyticsListener.EventTime>(flags.size());
        for (int i = 0; i < flags.size(); ++i) {
            final int key = decoder.get(i);
            final teadsanalytics.AnalyticsListener.EventTime rendererFactory = rendererFactories.get(key);
            // Throws NullPointerException when the collector holds no EventTime for a flagged key,
            // which stops the loop before onEvents.
            rendererFactory.getClass();
            order.append(key, rendererFactory);
        }
        eventTime.onEvents();
    }

    @Override
    public void invoke(final Object o) {
        int mode = this.mode;
        final mediacommon.Player.Listener cb = (mediacommon.Player.Listener)o;
        // Mode 0 expects owner to be PlaybackParameters. Any other mode expects a y_2 and passes
        // its field i.
        switch (mode) {
            case 0:
                cb.onPlaybackParametersChanged((mediacommon.PlaybackParameters)this.owner);
                return;
            default:
                cb.onFlagChanged(((androidx.media3.session.y_2)this.owner).i);
                return;
        }
    }

    @Override
    public Object a(final Object arg) {
        // Forwards to the static d helper with the owner as the banner and arg cast to Boolean. A
        // non-Boolean arg throws ClassCastException.
        return BannerStandard.d((BannerStandard)this.owner, (Boolean)arg);
    }

    public CrashReportResponder(final Object instance, final int mode) {
        super();
        this.mode = mode;
        this.owner = instance;
    }
}
