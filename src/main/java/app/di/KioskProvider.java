/*
 * Id 0 builds a KioskLogic from the logic context and the kiosk data. Id 1 returns Z3.b_2.a, id 2
 * a new Qb.a_2(0), id 3 the static FrequencyUnit.a(), and any other id a new pb.a_2 with fixed
 * resource ids.
 */
package app.di;

import io.fenteno.models.FrequencyUnit;

import kotlin.jvm.functions.Function0;

public final class KioskProvider implements Function0 {
    public final int id;

    public KioskProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                // The value of AppDependencies.kioskData must be a t8.k_2, or this cast throws
                // ClassCastException.
                com.midezo.kmm.logic.kiosk.KioskLogic kioskLogic = new com.midezo.kmm.logic.kiosk.KioskLogic(AppDependencies.logicContext(), (t8.k_2) AppDependencies.kioskData.getValue());
                return kioskLogic;
            }
            case 1:
                return Z3.b_2.a;
            case 2:
                return new Qb.a_2(0);
            case 3:
                return FrequencyUnit.a();
            default:
                return new pb.a_2(2131231417, 2132083472, 2132083470);
        }
    }
}
