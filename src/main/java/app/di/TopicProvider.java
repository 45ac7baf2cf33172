/*
 * Id 0 builds TopicLogic from the logic context and four values held in AppDependencies. Id 1
 * returns Od.d_2.b and id 2 a KioskInitializer over the kiosk logic. Id 3 returns a new Qb.a_2(0),
 * id 4 a new UTC timestamp formatter, and any other id the diagnostic manager accessor's result.
 */
package app.di;

import io.fenteno.managers.PLYDiagnosticManager;

import j$.util.DesugarTimeZone;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.kiosk.KioskInitializer;

import kotlin.jvm.functions.Function0;

import session.SessionManager;

public final class TopicProvider implements Function0 {
    public final int id;

    public TopicProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Each dependency is read with getValue() and cast, so a stored value of the wrong
                // type throws ClassCastException.
                return new com.midezo.kmm.logic.topic.TopicLogic(AppDependencies.logicContext(), (SessionManager) AppDependencies.sessionManager.getValue(),
                        (com.midezo.kmm.logic.city.CityLogic) AppDependencies.cityLogic.getValue(), (y8.e_2) AppDependencies.topicData.getValue(),
                        (app.profile2.B_2) AppDependencies.topicSettings.getValue());
            case 1:
                return Od.d_2.b;
            case 2:
                return new KioskInitializer((com.midezo.kmm.logic.kiosk.KioskLogic) AppDependencies.kioskLogic.getValue());
            case 3:
                return new Qb.a_2(0);
            case 4: {
                // 'Z' is a quoted literal, not a zone field, so the text is only correct because
                // the zone is set to GMT on the next line. For example, 14:30:05 GMT prints as
                // T14:30:05Z.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                simpleDateFormat.setTimeZone(DesugarTimeZone.getTimeZone("GMT"));
                return simpleDateFormat;
            }
            default:
                return PLYDiagnosticManager.c();
        }
    }
}
