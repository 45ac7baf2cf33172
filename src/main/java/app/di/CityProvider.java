/*
 * Builds a new CityLogic on every call from the logic context, the current value of
 * AppDependencies.cityData cast to r8.e_2, and the city context.
 */
package app.di;

import kotlin.jvm.functions.Function0;

public final class CityProvider implements Function0 {

    @Override
    public final Object invoke() {
        com.midezo.kmm.logic.city.CityLogic cityLogic = new com.midezo.kmm.logic.city.CityLogic(AppDependencies.logicContext(), (r8.e_2) AppDependencies.cityData.getValue(), AppDependencies.cityContext());
        return cityLogic;
    }
}
