package app.di;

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
            case 1: {
                int classInit = Y9.d_2.e;
                // The four entries are passed in this order.
                return Wc.k_2.k(new ka.b_2[]{new ka.a_2(), new ka.e_2(), new ka.d_2(), new ka.c_2()});
            }
            default:
                return new Qb.a_2(0);
        }
    }
}
