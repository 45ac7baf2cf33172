/*
 * Runnable that captures a session, an AtomicReference for a result, a controller, a pending
 * command and a task handler. Its run reads only the session.
 */
package app.callbacks;

import app.util.TaskHandler;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionRunnable implements Runnable {

    public final androidx.media3.session.n_2 session;
    public final AtomicReference resultRef;
    public final androidx.media3.session.q.c_2 controller;
    public final PendingCommand helper;
    public final TaskHandler listener;

    public SessionRunnable(androidx.media3.session.n_2 session, AtomicReference resultRef,
            androidx.media3.session.q.c_2 controller, PendingCommand helper, TaskHandler listener) {
        this.session = session;
        this.resultRef = resultRef;
        this.controller = controller;
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // getClass forces a NullPointerException here if the session is null.
        session.getClass();
        throw null;
    }

}
