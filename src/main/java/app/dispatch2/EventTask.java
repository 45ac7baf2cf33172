/*
 * Runnable that calls n0 on the owner with the event's a and b fields and the code fixed at
 * construction; owner is held as Object and cast back in run.
 */
package app.dispatch2;

public final class EventTask implements Runnable {
    public final androidx.media3.exoplayer.drm.a_2.a_3 event;
    public final Object owner;
    public final int code;

    public EventTask(
        androidx.media3.exoplayer.drm.a_2.a_3 i,
        androidx.media3.exoplayer.drm.a_2 r,
        int code) {
        this.event = i;
        this.owner = r;
        this.code = code;
    }

    @Override
    public final void run() {
        ((androidx.media3.exoplayer.drm.a_2)owner).n0(event.a, event.b, this.code);
    }
}
