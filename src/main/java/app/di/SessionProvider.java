/*
 * Id 0 builds UniverseLogic from the logic context and the universe data. Id 1 returns the value
 * of R3.g_2.a, and id 2 a new Qb.a_2(0). Id 3 passes a one-element list of i4.d_2 implementations
 * through qd.q.p and qd.m_2.y, then into i4.c_2.a. Any other id returns the session manager
 * accessor's result.
 */
package app.di;

import io.fenteno.managers.PLYSessionManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.jvm.functions.Function0;

public final class SessionProvider implements Function0 {
    public final int id;

    public SessionProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new com.midezo.kmm.logic.universe.UniverseLogic(AppDependencies.logicContext(),
                        (com.midezo.kmm.data.universe.UniverseData) AppDependencies.universeData.getValue());
            case 1:
                return (R3.a_2) R3.g_2.a.getValue();
            case 2:
                return new Qb.a_2(0);
            case 3: {
                Iterator iterator;
                try {
                    // The list holds exactly one U3.c_2. Any Throwable while building it becomes a
                    // ServiceConfigurationError with the same message and cause.
                    iterator = Arrays.asList(new i4.d_2[]{new U3.c_2()}).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                return i4.c_2.a(qd.m_2.y(qd.q.p(iterator)));
            }
            // Ids 4 and above, and any negative id, return PLYSessionManager.c().
            default:
                return PLYSessionManager.c();
        }
    }
}
