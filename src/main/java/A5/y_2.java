/*
 * Builds a new x_2 on every get(). Each call creates fresh event and uptime clocks, then takes the
 * scheduler, uploader and initializer from the three providers in that order.
 */
package A5;

public final class y_2 implements C5.b_2 {
    public final F5.c_2 a;
    public final G5.m_2 b;
    public final G5.o_2 c;

    public y_2(F5.c_2 schedulerProvider, G5.m_2 uploaderProvider, G5.o_2 initializerProvider) {
        this.a = schedulerProvider;
        this.b = uploaderProvider;
        c = initializerProvider;
    }

    @Override
    public final Object get() {
        Be.d_2 eventClock = new Be.d_2();
        Be.c_2 uptimeClock = new Be.c_2(0);
        F5.d_2 scheduler = (F5.d_2) a.get();
        G5.l_2 uploader = (G5.l_2) b.get();
        G5.n_2 initializer = (G5.n_2) c.get();
        return new x_2(eventClock, uptimeClock, scheduler, uploader, initializer);
    }
}
