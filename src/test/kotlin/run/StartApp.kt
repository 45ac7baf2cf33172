package run

import android.app.Activity
import android.content.ComponentName
import android.app.Service
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import onboarding.OnboardingTracker
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.startAuthServer
import testing.startContentServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The README's start command: starts the app under Robolectric (the manifest's application, then
 * the given activity, LaunchActivity by default, with its extras), follows the activities it starts,
 * lets each settle, prints the activity it landed on and the texts its screen shows, and writes a
 * PNG of the screen. The app's hosts point at the stand-in content server (stubs/contentserver),
 * which serves the documents of -Dcontent.dir (stubs/content-example by default), and the sign-in
 * host at the sign-in stand-in (stubs/authserver) on the same folder's accounts.
 *
 * Arguments: [activity class] [name=value extras...] ; -Dscreen.png=FILE sets the picture's path.
 * An extra's value "true"/"false" is a boolean, digits an int, anything else a string.
 * -Dtype="A|B" types A, then B, into the editable fields in screen order, from the focused one (or
 * the first), on the first screen that has some (the start one, or one a tap opened); -Dtap="X|Y"
 * clicks the visible view that shows X (its text or content description; a list is scrolled to it;
 * a disabled one is not clicked), then Y, each followed as the start is; BACK presses back.
 * -Dpick=FILE answers the app's content requests (ACTION_GET_CONTENT, e.g. the profile picture's)
 * with FILE, as a user picking it does; without it they get nothing, as a cancelled picker gives.
 */
fun main(args: Array<String>) {
    // The app's hosts point at the stand-in content server, serving -Dcontent.dir's documents.
    val server = startContentServer(File(System.getProperty("content.dir", "stubs/content-example")))
    // The sign-in host points at the sign-in stand-in, on the same folder's accounts.
    val authServer = startAuthServer(File(System.getProperty("content.dir", "stubs/content-example")))
    System.setProperty("screen.args", args.flatMap { it.trim().split(Regex("\\s+")) }.joinToString("\n"))
    val result = JUnitCore.runClasses(ScreenRun::class.java)
    result.failures.forEach { println(it.trace) }
    println("Content server answered: ${server.requests}")
    if (authServer.requests.isNotEmpty()) println("Sign-in server answered: ${authServer.requests}")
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
        // As Android binds a service through its intent filter, each manifest service that has one
        // answers bindService (Robolectric binds only the ones a test hands it).
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services.orEmpty().forEach { info ->
            val component = ComponentName(app, info.name)
            val action = shadowOf(app.packageManager).getIntentFiltersForService(component).firstOrNull()?.getAction(0) ?: return@forEach
            val bind = Intent(action).setComponent(component)
            val service = Robolectric.buildService(Class.forName(info.name) as Class<Service>, bind).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), Class.forName(name)).setData(link?.let(Uri::parse))
        args.filter { '=' in it }.forEach {
            val (key, value) = it.split("=", limit = 2)
            when {
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                value.matches(Regex("-?\\d+")) -> intent.putExtra(key, value.toInt())
                else -> intent.putExtra(key, value)
            }
        }
        start(intent)
        typeIntoFields()
        System.getProperty("tap").orEmpty().split("|").filter { it.isNotEmpty() }.forEach { tap(it) }
        if (typed.isNotEmpty()) error("No editable field for \"${typed.first()}\" on any screen")
        val activity = stack.last().get()
        println("Activity: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        val root = activity.window.decorView
        println("Texts:")
        roots().forEach { r -> texts(r).forEach { println("  $it") } }
        val png = File(System.getProperty("screen.png", "target/screen.png"))
        png.parentFile?.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${png.absolutePath} (${root.width}x${root.height})")
    }

    /** The activities started, the top last, each with its controller. */
    private val stack = mutableListOf<ActivityController<out Activity>>()

    /** Starts [intent]'s activity on top, then follows the chain of activities it starts. */
    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(cls, intent).setup()
        settle()
        follow()
    }

    /**
     * Robolectric records the activities the top one starts without starting them: starts them, those
     * started below the top first (they wait under it), and drops the top if it finished.
     */
    @Suppress("UNCHECKED_CAST")
    private fun follow() {
        val activity = stack.last().get()
        // Robolectric hands the latest started first: the top of a stack started at once.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.component != null }.toList()
        if (started.isEmpty() || stack.size >= 8) return
        if (activity.isFinishing) stack.removeAt(stack.size - 1).pause().stop().destroy()
        started.drop(1).reversed().forEach {
            println("-> started below: ${it.component!!.className}")
            stack.lastOrNull()?.pause()?.stop()
            stack += Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup()
        }
        println("-> started ${started.first().component!!.className}")
        start(started.first())
    }

    /** The texts of -Dtype not yet typed. */
    private var typed = System.getProperty("type").orEmpty().split("|").filter { it.isNotEmpty() }

    /** Types the pending texts once a screen shows editable fields: the start one, or one a tap opened. */
    private fun typeIntoFields() {
        if (typed.isEmpty()) return
        val fields = roots().flatMap { views(it) }.filterIsInstance<EditText>()
        if (fields.isEmpty()) return
        val from = fields.indexOfFirst { it.isFocused }.coerceAtLeast(0)
        typed.forEachIndexed { i, text ->
            val field = fields.getOrNull(from + i) ?: error("No editable field for \"$text\" (${fields.size} on screen)")
            field.requestFocus()
            field.setText(text)
        }
        typed = emptyList()
        settle()
    }

    /** Clicks the visible view that shows [text] (BACK: the back button), then follows. */
    private fun tap(text: String) {
        typeIntoFields()
        println("-> tap $text")
        val top = stack.last()
        if (text == "BACK") top.get().onBackPressed() else {
            val view = find(text) ?: error("No visible view shows \"$text\"; the screen shows: " +
                roots().flatMap { texts(it) })
            val target = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view
            // As a finger's, a tap on a view that is not enabled does nothing.
            if (target.isEnabled) target.performClick() else println("-> $text is disabled: not clicked")
        }
        settle(80)
        pick(top.get())
        if (top.get().isFinishing && stack.size > 1) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.last().restart().resume()
            settle()
        }
        follow()
    }

    /**
     * No system picker runs here: answers [activity]'s content requests with -Dpick's file, as a
     * user picking it does, else with nothing, as a cancelled picker does.
     */
    private fun pick(activity: Activity) {
        while (shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_GET_CONTENT) {
            val request = shadowOf(activity).nextStartedActivity
            val file = System.getProperty("pick").orEmpty().takeIf { it.isNotEmpty() }?.let { File(it).absoluteFile }
            println("-> content request (${request.type}): ${file ?: "nothing picked"}")
            shadowOf(activity).receiveResult(request, if (file != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, file?.let { Intent().setData(Uri.fromFile(it)) })
            settle(80)
        }
    }

    /** The visible view that shows [text], scrolling each list on screen to it where needed. */
    private fun find(text: String): View? {
        fun match() = roots().flatMap { views(it) }.firstOrNull { v ->
            (v as? TextView)?.text?.toString()?.trim().equals(text, true) || v.contentDescription?.toString().equals(text, true)
        }
        match()?.let { return it }
        roots().flatMap { views(it) }.filterIsInstance<RecyclerView>().forEach { list ->
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                list.scrollToPosition(position)
                settle(2)
                match()?.let { return it }
            }
        }
        return null
    }

    /** The top activity's window and the dialogs shown over it. */
    private fun roots(): List<View> =
        listOf(stack.last().get().window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    private fun views(view: View): List<View> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun settle(times: Int = 20) {
        repeat(times) {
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
