/*
 * Holds one object and adapts it to five callback interfaces, casting it to whatever type each
 * callback needs. The swipe-to-refresh path is the main one: onRefresh takes the AudioFragment's
 * view model, gets a coroutine scope for it from n0.a, and launches RefreshAudioTask in that scope
 * on DefaultScheduler.INSTANCE.
 */
package app.callbacks;

import android.os.RemoteException;

import androidx.lifecycle.n0;
import androidx.media3.session.f_2;
import androidx.media3.session.k_2;
import androidx.media3.session.y_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.batch.android.m0.i_2;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import coroutines.Builders;
import coroutines.Dispatchers;
import dispatchers.DefaultScheduler;
import dispatchers.IoDispatcher;
import fr.torrolix.midezo.clone.ui.audio.AudioFragment;
import media.Player;
import util.ListenerSet;
import viewmodel.CloseableCoroutineScope;
import app.audio.ui.AudioViewModel;
import viewmodels.RefreshAudioTask;

public final class AudioRefreshListener implements k_2.c_2, ListenerSet.Event, SwipeRefreshLayout.OnRefreshListener,
        com.batch.android.z0.f_2, ObjectConstructor {
    /**
     * Each callback casts this to a different type (i_2, k_2, String, y_2 or AudioFragment), so
     * only the callback that matches the wrapped object works.
     */
    public final Object fragment;

    public AudioRefreshListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(com.batch.android.z0.e_2 result) {
        i_2.m((i_2) this.fragment, result);
    }

    @Override
    public final void b(f_2 binder, int i) throws RemoteException {
        binder.e0(((k_2) this.fragment).c, i);
    }

    @Override
    public final Object construct() {
        // Always throws, with the held string as the message.
        throw new JsonIOException((String) this.fragment);
    }

    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onRepeatModeChanged(((y_2) this.fragment).l);
    }

    @Override
    public final void onRefresh() {
        // onRefresh requires the held object to be an AudioFragment. The view model it returns is
        // both the owner of the scope and the argument given to the task.
        AudioViewModel viewModel = ((AudioFragment) this.fragment).getViewModel();
        CloseableCoroutineScope scope = n0.a(viewModel);
        IoDispatcher ioDispatcher = Dispatchers.IO;
        Builders.launch(scope, DefaultScheduler.INSTANCE, null, new RefreshAudioTask(viewModel, null), 2);
    }
}
