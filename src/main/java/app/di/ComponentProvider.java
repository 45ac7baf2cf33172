package app.di;

import analytics.PianoTracker;
import analytics.Tracker;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

public final class ComponentProvider implements Function0 {
    public final int id;

    public ComponentProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Id 1 builds a new list on every call. Id 0 (AppDependencies' consent manager) and the
        // others named classes that the app doesn't hold.
        switch (this.id) {
            case 1:
                // The trackers are registered in this order.
                return Arrays.<Tracker>asList(new PianoTracker());
            default:
                throw new IllegalArgumentException("Unknown component " + id);
        }
    }
}
