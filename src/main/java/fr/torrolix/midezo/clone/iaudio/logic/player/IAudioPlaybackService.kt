/*
 * Keeps one q instance for the service's whole lifetime. The first call to g builds it around the
 * player from PlayerManager, and later calls return the cached instance. When the task is removed,
 * the service runs the superclass handler and then calls j.
 */
package fr.torrolix.midezo.clone.iaudio.logic.player

import app.callbacks.InternalUtils
import callbacks.PlaybackDataSourceCallback

import iaudio.player.PlayerManager

import android.content.Intent
import android.os.Bundle

import androidx.media3.datasource.b_2
import androidx.media3.session.q
import androidx.media3.session.u_2

import com.google.common.collect.o_2

internal class IAudioPlaybackService : u_2() {
    private var session: q? = null

    override fun g(controllerInfo: q.c_2): q {
        val player = PlayerManager.getPlayer(this)

        // The random UUID string and the new Bundles are only used the first time; every later
        // call returns the stored session, and the player fetched above is then unused.
        return session ?: q(
            this,
            java.util.UUID.randomUUID().toString(),
            player,
            o_2.e,
            o_2.e,
            o_2.e,
            InternalUtils(),
            Bundle(),
            Bundle(),
            PlaybackDataSourceCallback(b_2(this))
        ).also { session = it }
    }

    override fun onTaskRemoved(sessionClosed: Intent?) {
        super.onTaskRemoved(sessionClosed)
        j()
    }
}
