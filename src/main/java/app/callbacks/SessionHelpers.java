/*
 * Collects static helpers for XML attributes, string prefixes and map filling, plus callbacks that
 * hold no state. onCompleted starts monitoring at most once, under a lock on MonitorManager.class,
 * and schedules a periodic task. c forwards a list to a ControllerCallback. onEvent calls begin
 * and then end on an analytics listener.
 */
package app.callbacks;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xml.sax.Attributes;

public final class SessionHelpers implements androidx.media3.session.w_2.c_2, playerutil.ListenerSet.Event,
        featurecheck.FeatureManager.Callback, mediautil.ListenerSet.Event {
    public SessionHelpers(Object first, Object second) {}

    /**
     * Maps the local name of the attribute at index to its AttributeName constant and returns that
     * constant's position in the enum.
     */
    public static int attributeOrdinal(Attributes attributes, int index) {
        return xmlparser.ElementParser.AttributeName.fromName(attributes.getLocalName(index)).ordinal();
    }

    /**
     * A builder holding "bar" with prefix "foo" gives "foobar". The builder itself is not changed.
     */
    public static String prepend(StringBuilder builder, String prefix) {
        return new StringBuilder(prefix).append((Object) builder).toString();
    }

    /**
     * Both ints are boxed as Integer values. If the two keys are equal, the second value
     * overwrites the first.
     */
    public static void putPair(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    @Override
    public void onCompleted(final boolean observerState) {
        // A false state does nothing.
        if (observerState) {
            AtomicBoolean started = monitoring.MonitorManager.started;
            Class<monitoring.MonitorManager> managerClass = monitoring.MonitorManager.class;
            synchronized (managerClass) {
                // Skipped entirely while the crash tracker flags MonitorManager.
                if (!crash.CrashShieldTracker.isObjectCrashing(managerClass)) {
                    try {
                        // Monitoring is started at most once
                        if (monitoring.MonitorManager.started.getAndSet(true)) {
                            return;
                        }
                        final sdkcore.AppScope insense = sdkcore.AppScope.INSTANCE;
                        // MonitorManager.start runs only when debug flags are enabled, but the
                        // scheduler below is set up either way.
                        if (sdkcore.DebugFlags.isEnabled()) {
                            monitoring.MonitorManager.start();
                        }
                        int counter = monitoring.MonitorScheduler.counter;
                        if (crash.CrashShieldTracker.isObjectCrashing(monitoring.MonitorScheduler.class)) {
                            return;
                        }
                        try {
                            // Runs the task at once and then 500 ms after each run ends. A
                            // scheduling failure is handed to the crash tracker instead of being
                            // thrown.
                            monitoring.MonitorScheduler.executor.scheduleWithFixedDelay(
                                    monitoring.MonitorScheduler.task, 0L, 500, TimeUnit.MILLISECONDS);
                        } catch (Throwable t) {
                            crash.CrashShieldTracker.handleThrowable(monitoring.MonitorScheduler.class, t);
                        }
                    } catch (Throwable t2) {
                        // Any other failure is recorded against MonitorManager and swallowed.
                        // started stays true, so a later call will not retry.
                        crash.CrashShieldTracker.handleThrowable(managerClass, t2);
                    }
                }
            }
        }
    }

    @Override
    public void c(final ControllerCallback capabilities, final androidx.media3.session.q.c_2 controller,
            final List _packetList) {
        capabilities.onListUpdated(_packetList);
    }

    @Override
    public void onEvent(final tv.melsadex.android.exoplayer2.r_2.b_2 exoState) {
        final teadsanalytics.AnalyticsListener exoPlayer = (teadsanalytics.AnalyticsListener)exoState;
        // onBegin is always called before onEnd on the same listener.
        exoPlayer.onBegin();
        exoPlayer.onEnd();
    }

    public SessionHelpers() {
        super();
    }

    @Override
    public void invoke(final Object o) {
        ((exoanalytics.AnalyticsListener) o).getClass();
    }
}
