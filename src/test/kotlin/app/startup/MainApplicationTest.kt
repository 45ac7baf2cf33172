/*
 * Starts the app under Robolectric with its own application class and checks what onCreate
 * installs. That covers the app context holder, the core module's four REST clients, three ad
 * providers, and the audio, audio cache, media cache and shared player singletons. The test then
 * calls onCreate a second time to show that the audio module refuses a second install. The
 * after-test reset clears those singletons so later tests can start the app again.
 */
package app.startup

import advertising.AdManager
import appcontext.AppContextHolder
import fr.priralin.kmm.core.CoreModule
import fr.torrolix.midezo.clone.MideZoApplication
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import iaudio.IAudio
import iaudio.player.AudioCache
import mediacache.MediaCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.After
import testing.resetProcessSingletons
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MideZoApplication::class)
class MainApplicationTest {

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun onCreateInstallsSingletonsAndRestClients_andRefusesASecondIAudio() {
        // Robolectric has already run onCreate before the test body, so every check below reads
        // its effects.
        val app = RuntimeEnvironment.getApplication() as MideZoApplication

        assertSame(app, AppContextHolder.app)
        val core = CoreModule.instance!!
        listOf("MideZoKit.REST_CONTENT", "MideZoKit.REST_USER", "MideZoKit.LOGORA_AUTH", "MideZoKit.REST_LOGORA")
            .forEach { assertNotNull(core.getRestClient(it)) }
        assertEquals(3, AdManager.providers.size)
        assertNotNull(IAudio.instance)
        assertNotNull(AudioCache.instance)
        assertNotNull(MediaCache.instance)
        assertNotNull(SharedPlayerViewModel.instance)

        // IAudio is installed once per process: a second start stops there.
        val error = assertThrows(IllegalStateException::class.java) { app.onCreate() }
        assertEquals("IAudio already initialized", error.message)
    }
}
