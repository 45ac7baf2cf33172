/*
 * Binds one destination, transport name, encoding and payload transformer, and hands each event to
 * the x_2 runtime. a packs the event into an i_2 request, then builds an h_2 record from it
 * holding two clock readings and the transformed bytes. The runtime's scheduler receives that
 * record together with a destination derived from the event's priority. b does the same, passing a
 * new v_2 as the callback.
 */
package A5;

import java.util.HashMap;

public final class w_2<T> implements x5.h_2<T> {
    public final j_2 a;
    public final String b;
    public final x5.c_2 c;
    public final x5.g_2<T, byte[]> d;
    public final x_2 e;

    public w_2(j_2 destination, String name, x5.c_2 encoding, x5.g_2 transformer, x_2 runtime) {
        a = destination;
        this.b = name;
        c = encoding;
        d = transformer;
        this.e = runtime;
    }

    @Override
    public final void a(x5.d_2<T> event, x5.j_2 callback) {
        j_2 destination = a;
        // A null event or a null transformer is rejected with NullPointerException before any
        // clock is read or anything is scheduled.
        if (event == null) {
            throw new NullPointerException("Null event");
        }
        String name = this.b;
        x5.g_2<T, byte[]> transformer = d;
        if (transformer == null) {
            throw new NullPointerException("Null transformer");
        }
        x5.c_2 encoding = c;
        i_2 request = new i_2(destination, name, event, transformer, encoding);
        x_2 runtime = this.e;
        x5.d_2<?> requestEvent = request.c;
        x5.e_2 priority = requestEvent.c();
        // The scheduler receives the result of a.d with the event's priority, not a itself, so
        // events on one transport can carry different priorities.
        j_2 prioritized = request.a.d(priority);
        h_2.a_2 builder = new h_2.a_2();
        builder.f = new HashMap<>();
        // Both timestamps come from the runtime: d is read from clock x_2.a and e from clock
        // x_2.b.
        builder.d = runtime.a.b();
        builder.e = runtime.b.b();
        String transportName = request.b;
        if (transportName == null) {
            throw new NullPointerException("Null transportName");
        }
        builder.a = transportName;
        Object payload = requestEvent.b();
        // The transformer converts the event's b() payload into bytes. Those bytes are stored in
        // an n_2 together with the request's encoding.
        byte[] bytes = (byte[]) ((x5.g_2) request.d).apply(payload);
        x5.c_2 requestEncoding = request.e;
        builder.c = new n_2(requestEncoding, bytes);
        builder.b = requestEvent.a();
        // g is set only when the event has a d() whose a() is non-null; otherwise the builder
        // keeps its own value.
        if (requestEvent.d() != null && requestEvent.d().a() != null) {
            builder.g = requestEvent.d().a();
        }
        requestEvent.getClass();
        h_2 built = builder.b();
        // The scheduler gets the prioritized destination, the built record and the caller's
        // callback, in that order.
        runtime.c.a(prioritized, built, callback);
    }

    @Override
    public final void b(x5.d_2<T> event) {
        a(event, new v_2());
    }
}
