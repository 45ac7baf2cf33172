package app.di;

import analytics.PianoTracker;
import analytics.Tracker;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

import session.SessionManager;

public final class ComponentProvider implements Function0 {
    public final int id;

    public ComponentProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        // Ids 0 and 1 build new objects on every call; any other id also gets a new Qb.a_2(0).
        switch (this.id) {
            case 0:
                return new R8.p_2((SessionManager) AppDependencies.sessionManager.getValue(), (j8.c_2) AppDependencies.userData.getValue(), (s8.c_2) AppDependencies.localData.getValue());
            case 1:
                // The trackers are registered in this order.
                return Arrays.<Tracker>asList(new PianoTracker());
            default:
                return new Qb.a_2(0);
        }
    }
}
