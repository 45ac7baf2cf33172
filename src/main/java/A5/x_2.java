/*
 * Holds the two clocks, the scheduler and the uploader used to send events. It also keeps one
 * process-wide l_2 component that a() reads the runtime from. b(Context) must run before a(),
 * which throws IllegalStateException otherwise. c derives a set of encodings and a "cct"
 * destination from a y5.a_2, then returns both in a u_2 tied to this runtime.
 */
package A5;

import android.content.Context;

import j$.util.DesugarCollections;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

public final class x_2 {
    /**
     * Marked volatile so the double-checked setup in b shows the fully built component to other
     * threads.
     */
    public static volatile l_2 e;
    public final J5.a_2 a;
    public final J5.a_2 b;
    public final F5.d_2 c;
    public final G5.l_2 d;

    public x_2(J5.a_2 eventClock, J5.a_2 uptimeClock, F5.d_2 scheduler, G5.l_2 uploader, G5.n_2 initializer) {
        a = eventClock;
        this.b = uptimeClock;
        this.c = scheduler;
        d = uploader;
        // A null initializer throws NullPointerException here. Otherwise a C1.o_2 task wrapping it
        // is handed to initializer.a.execute while the constructor runs.
        initializer.getClass();
        C1.o_2 task = new C1.o_2(initializer, 1);
        initializer.a.execute(task);
    }

    public static x_2 a() {
        l_2 component = e;
        if (component == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return component.f.get();
    }

    public static void b(Context context) {
        // The outer check skips locking once the component exists. The inner check stops two
        // threads that both passed the outer check from building two components.
        if (e == null) {
            synchronized (x_2.class) {
                if (e == null) {
                    k_2 builder = new k_2();
                    context.getClass();
                    builder.a = context;
                    e = builder.a();
                }
            }
        }
    }

    public final u_2 c(y5.a_2 destination) {
        Set set;
        // An m_2 destination gets a read-only view of y5.a_2.d; any other destination gets only
        // the single encoding "proto".
        if (destination instanceof m_2) {
            destination.getClass();
            set = DesugarCollections.unmodifiableSet(y5.a_2.d);
        } else {
            set = Collections.singleton(new x5.c_2("proto"));
        }
        x5.e_2 priority = x5.e_2.DEFAULT;
        destination.getClass();
        String name = destination.a;
        String extras = destination.b;
        // The extras bytes are null only when both name and extras are null. Otherwise F1.t_2.c is
        // applied to "1$", the name, a backslash and the extras (or "" when extras is null), and
        // the result is encoded as UTF-8.
        byte[] bytes = extras == null && name == null ? null
                : F1.t_2.c("1$", name, "\\", extras != null ? extras : "").getBytes(Charset.forName("UTF-8"));
        j_2 context = new j_2("cct", bytes, priority);
        return new u_2(set, context, this);
    }
}
