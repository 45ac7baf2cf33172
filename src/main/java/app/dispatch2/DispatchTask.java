/*
 * Runnable that defers one of three actions chosen by kind, casting its target and payload at run
 * time. Kind 0 fills in a manager-owned c_2 entry from the manager's f and adds it to the
 * manager's n collection, the step that ReleaseTask kind 0 undoes. Kind 1 passes a Context and
 * payload to v_2.b. Other kinds pass a Stack and StackView to StackView.d.
 */
package app.dispatch2;

import android.content.Context;
import android.os.Looper;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;

import com.batch.android.f.v_2;

import io.fenteno.views.presentation.containers.StackView;
import io.fenteno.views.presentation.models.Stack;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchTask(int kind, Object instance, Object payload)
    {
        this.kind = kind;
        this.target = instance;
        this.payload = payload;
    }

    @Override
    public final void run()
    {
        switch (this.kind) {
            case 0:
                androidx.media3.exoplayer.drm.DefaultDrmSessionManager.c_2 c;

                DefaultDrmSessionManager x;

                c = (DefaultDrmSessionManager.c_2)this.target;
                x = c.this$0;

                // Skipped when x.p is zero or c.c is already set, so an entry that ReleaseTask has
                // flagged is never filled or re-added.
                if (x.p != 0 && !c.c) {
                    Looper looper = x.t;
                    // Throws NullPointerException if the looper is unset, before f runs.
                    looper.getClass();

                    // The payload must be a TrackFormat for kind 0.
                    c.b = x.f(looper, c.a, (app.mediacore.TrackFormat)this.payload, false);
                    c.this$0.n.add(c);
                }
                break;
            case 1:
                v_2.b((Context)this.target, (com.batch.android.z0.c_2)this.payload);
                break;
            default:
                StackView.d((Stack)this.target, (StackView)this.payload);
                break;
        }
    }
}
