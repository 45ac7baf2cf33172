/*
 * Id 0 builds a new y8.e_2 over the data context. Ids 1 and 2 return the static Vc.z_2.a and
 * Od.v_2.b, and id 3 returns a new Qb.a_2(0). Id 4 builds a short hour-and-minute formatter, and
 * any other id returns the content id manager accessor's result.
 */
package app.di;

import io.fenteno.managers.PLYContentIdManager;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.functions.Function0;

public final class UtilityProvider implements Function0 {
    public final int id;

    public UtilityProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new y8.e_2(AppDependencies.dataContext());
            case 1:
                return Vc.z_2.a;
            case 2:
                return Od.v_2.b;
            case 3:
                return new Qb.a_2(0);
            case 4: {
                // Unlike the GMT formatters in MiscProvider and TopicProvider, this one follows
                // the device's default locale and time zone. "HH'h'mm" prints 9:05 pm as "21h05",
                // with a literal h between the hour and the minutes.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH'h'mm", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getDefault());
                return simpleDateFormat;
            }
            default:
                return PLYContentIdManager.a();
        }
    }
}
