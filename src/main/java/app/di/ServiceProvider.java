/*
 * Id 0 returns the SessionManager held in the kit. Every other id returns the static S8.a_2.a. No
 * new object is built in either case.
 */
package app.di;

import kotlin.jvm.functions.Function0;

import session.SessionManager;

public final class ServiceProvider implements Function0 {
    public final int id;

    public ServiceProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return (SessionManager) AppDependencies.kit().sessionManager.getValue();
            default:
                return S8.a_2.a;
        }
    }
}
