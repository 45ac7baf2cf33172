/*
 * Runnable that performs one of four deferred actions chosen by action. It can release a
 * controller's service binding and clear a collection the controller holds, show the controls and
 * then schedule their hiding, run a deferred task at once, or collapse a toolbar's expanded action
 * view.
 */
package app.callbacks;

import androidx.appcompat.widget.Toolbar;

import app.controls.ControlsLayoutManager;
import app.tasks.DeferredTask;

public final class RunnableTask implements Runnable {
    public final int action;
    public final Object target;

    public RunnableTask(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (this.action) {
            case 0:
                androidx.media3.session.k_2 controller = (androidx.media3.session.k_2) this.target;
                androidx.media3.session.k_2.d_2 connection = controller.m;
                // The binding is released only while one is held, and the field is cleared, so a
                // second run does not unbind again.
                if (connection != null) {
                    controller.d.unbindService(connection);
                    controller.m = null;
                }
                controller.c.a.clear();
                break;

            case 1:
                ControlsLayoutManager layoutManager = (ControlsLayoutManager) this.target;
                layoutManager.showAnimator.start();
                // The controls are animated in at once, and the hide runnable is posted 2000 ms
                // later.
                layoutManager.postDelayed(2000L, layoutManager.hideRunnable);
                break;

            case 2:
                DeferredTask.runNow((DeferredTask) this.target);
                break;

            default:
                Toolbar toolbar = (Toolbar) this.target;
                Toolbar.f_2 presenter = toolbar.M;
                // If either the presenter or its expanded item is absent, nothing is collapsed.
                androidx.appcompat.view.menu.h_2 expandedItem = presenter == null ? null : presenter.b;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                break;
        }

    }

}
