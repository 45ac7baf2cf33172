/*
 * Provides a static string-joining helper and two instance callbacks. The class keeps no fields,
 * so the instance methods work only from their parameters.
 */
package app.callbacks;

import androidx.media3.session.o_2;
import androidx.media3.session.r_2;
import androidx.media3.session.w_2;

import analytics.AnalyticsListener;
import util.ListenerSet;

public final class StringConcatAction implements w_2.e_2, ListenerSet.Event {
    public StringConcatAction(Object first, Object second) {
    }

    /**
     * Java concatenation writes a null input as the text "null"; for example, concat("ab", null)
     * returns "abnull".
     */
    public static String concat(String a, String b) {
        return a + b;
    }

    @Override
    public final Object f(r_2 session, androidx.media3.session.q.c_2 controller, int i) {
        ((o_2) session).getClass();
        controller.d.getClass();
        throw null;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).getClass();
    }
}
