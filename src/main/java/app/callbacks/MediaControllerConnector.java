/*
 * Sends a custom command with extras through a connected controller and routes the resulting
 * future to a listener tagged with the request code.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Looper;

import app.checks.Conditions;
import app.concurrent.CommandFuture;
import app.concurrent.ImmediateExecutor;

public final class MediaControllerConnector implements androidx.media3.session.m_2.a_2 {
    public final int requestCode;
    public final CustomCommand command;
    public final Bundle extras;

    public MediaControllerConnector(int requestCode, CustomCommand command, Bundle extras) {
        this.requestCode = requestCode;
        this.command = command;
        this.extras = extras;
    }

    @Override
    public final void e(androidx.media3.session.k_2 controller) {
        // When the controller is not connected nothing is sent, so no result is ever delivered for
        // this request code.
        if (controller.isConnected()) {
            androidx.media3.session.j_2 controllerImpl = controller.Y0();
            controllerImpl.getClass();
            // The command must be issued on the thread of the controller's own looper; checkState
            // fails on any other thread.
            Conditions.checkState(Looper.myLooper() == controllerImpl.e.getLooper());
            androidx.media3.session.j_2 currentImpl = controller.Y0();
            CustomCommand customCommand = this.command;
            Bundle bundle = this.extras;
            CommandFuture commandFuture = controllerImpl.d.u(currentImpl, customCommand, bundle);
            CommandResultListener resultListener = new CommandResultListener(controller, commandFuture, this.requestCode);
            ImmediateExecutor executor = ImmediateExecutor.INSTANCE;
            // With the immediate executor, the result listener runs on whichever thread completes
            // the future.
            commandFuture.addListener(resultListener, executor);
        }
    }
}
