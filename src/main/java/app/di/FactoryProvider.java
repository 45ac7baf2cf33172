/*
 * Id 0 builds a new w8.c_2 over the data context on each call; every other id returns the static
 * Od.w_2.b.
 */
package app.di;

import kotlin.jvm.functions.Function0;

public final class FactoryProvider implements Function0 {
    public final int id;

    public FactoryProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new w8.c_2(AppDependencies.dataContext());
            default:
                return Od.w_2.b;
        }
    }
}
