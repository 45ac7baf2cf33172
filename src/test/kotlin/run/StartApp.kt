package run

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import contentserver.ContentServer
import onboarding.OnboardingTracker
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The README's start command: starts the app under Robolectric (the manifest's application, then
 * the given activity, LaunchActivity by default, with its extras), follows the activities it starts,
 * lets each settle, prints the activity it landed on and the texts its screen shows, and writes a
 * PNG of the screen. The app's hosts point at the stand-in content server (stubs/contentserver),
 * which serves the documents of -Dcontent.dir (stubs/content-example by default).
 *
 * Arguments: [activity class] [name=value extras...] ; -Dscreen.png=FILE sets the picture's path.
 * An extra's value "true"/"false" is a boolean, digits an int, anything else a string.
 */
fun main(args: Array<String>) {
    // The app's hosts point at the stand-in content server, serving -Dcontent.dir's documents.
    val server = ContentServer(File(System.getProperty("content.dir", "stubs/content-example"))).start()
    System.setProperty("midezo.content.host", server.host)
    System.setProperty("midezo.user.host", server.host)
    System.setProperty("screen.args", args.flatMap { it.trim().split(Regex("\\s+")) }.joinToString("\n"))
    val result = JUnitCore.runClasses(ScreenRun::class.java)
    result.failures.forEach { println(it.trace) }
    println("Content server answered: ${server.requests}")
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenRun {
    @Test
    fun run() {
        val all = System.getProperty("screen.args").orEmpty().split("\n").filter { it.isNotBlank() }
        // An argument scheme://... is the intent's link (a deep link for LaunchActivity).
        val link = all.firstOrNull { Regex("^[a-z][a-z0-9+.-]*://").containsMatchIn(it) }
        val args = all - listOfNotNull(link)
        val name = args.firstOrNull { '=' !in it } ?: "fr.torrolix.midezo.clone.ui.launch.LaunchActivity"
        // -Donboarding=STATUS starts with that onboarding status stored, as the app stores it.
        System.getProperty("onboarding").orEmpty().takeIf { it.isNotEmpty() }
            ?.let { OnboardingTracker.saveStatus(OnboardingTracker.OnboardingSeenStatus.valueOf(it)) }
        // As Android does at the start of the process, the manifest's content providers start
        // (Robolectric starts one only when a test asks for it).
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .forEach { Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority) }
        val intent = Intent(RuntimeEnvironment.getApplication(), Class.forName(name)).setData(link?.let(Uri::parse))
        args.filter { '=' in it }.forEach {
            val (key, value) = it.split("=", limit = 2)
            when {
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                value.matches(Regex("-?\\d+")) -> intent.putExtra(key, value.toInt())
                else -> intent.putExtra(key, value)
            }
        }
        var activity = start(intent)
        // Follows the chain of started activities (Robolectric records them without starting them).
        for (hop in 0 until 5) {
            // Robolectric hands the latest started first: the top of a stack started at once.
            val next = shadowOf(activity).nextStartedActivity ?: break
            val target = next.component?.className ?: break
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { println("-> started below: ${it.component?.className}") }
            println("-> started $target")
            activity = start(next.setClassName(activity, target))
        }
        println("Activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        val root = activity.window.decorView
        println("Texts:")
        texts(root).forEach { println("  $it") }
        val png = File(System.getProperty("screen.png", "target/screen.png"))
        png.parentFile?.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${png.absolutePath} (${root.width}x${root.height})")
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return activity
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
