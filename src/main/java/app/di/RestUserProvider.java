/*
 * Returns user-side values on invoke by kind. These are the REST user remote-config string, a
 * TopicBinder over the shared topic, or a fixed byte size.
 */
package app.di;

import app.managers.TopicBinder;

import auth.session.LazyServices;

import kotlin.jvm.functions.Function0;

public final class RestUserProvider implements Function0 {
    public final int kind;

    public RestUserProvider(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return AppDependencies.getRemoteConfig().getString("MideZoKit.REST_USER");
            case 1:
                return new TopicBinder(AppDependencies.getTopic());
            default: {
                Vc.o_2 service = LazyServices.lazyService;
                // 5 MiB
                return 5242880;
            }
        }
    }
}
