/*
 * Id 0 builds UniverseData from the data context and the serial format's value. Id 1 returns a new
 * Ia.e_2. Id 2 passes a one-element list of i4.f_2 implementations through qd.q.p and qd.m_2.y,
 * then into i4.c_2.a. Any other id builds the presenter from the kit's config value and the shared
 * kiosk logic.
 */
package app.di;

import com.midezo.kmm.presentation.evdarix.EvdarixPresenter;

import fr.torrolix.midezo.clone.ui.authentication.AuthenticationActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;

import kotlin.jvm.functions.Function0;

public final class PresenterProvider implements Function0 {
    public final int id;

    public PresenterProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new com.midezo.kmm.data.universe.UniverseData(AppDependencies.dataContext(), (Od.c_2) AppDependencies.serialFormat.getValue());
            case 1: {
                int i = AuthenticationActivity.NO_FLAGS;
                return new Ia.e_2();
            }
            case 2: {
                Iterator iterator;
                try {
                    // The list holds exactly one c4.d_2. Any Throwable while building it is
                    // rethrown as ServiceConfigurationError, keeping its message and cause.
                    iterator = Arrays.asList(new i4.f_2[]{new c4.d_2()}).iterator();
                } catch (Throwable e) {
                    throw new ServiceConfigurationError(e.getMessage(), e);
                }
                return i4.c_2.a(qd.m_2.y(qd.q.p(iterator)));
            }
            default: {
                Map<String, String> queryParams = EvdarixPresenter.defaultQueryParams;
                Vc.o_2 serialFormat = AppDependencies.serialFormat;
                // Both values are read with getValue() and cast, so a stored value of another type
                // throws ClassCastException.
                return new EvdarixPresenter((Vb.c_2.a_2) AppDependencies.kit().evdarixConfig.getValue(),
                        (com.midezo.kmm.logic.kiosk.KioskLogic) AppDependencies.kioskLogic.getValue());
            }
        }
    }
}
