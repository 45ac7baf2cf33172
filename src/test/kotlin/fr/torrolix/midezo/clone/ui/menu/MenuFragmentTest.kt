/*
 * Opens MainActivity on its menu tab against the content server's default documents and checks
 * what the screen shows through settle, which idles the activity until a condition on the shown
 * texts holds and returns those texts. startOnMenu passes an optional search input into the
 * launching intent. The tests then type into the search field, read server.requests to see which
 * calls went out, or click rows and read the intent Robolectric recorded as started.
 */
package fr.torrolix.midezo.clone.ui.menu

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.chat.ChatAIActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import testing.settle
import testing.ContentServerRule
import org.junit.ClassRule

/** The menu tab: the server's menu, search as you type, and a topic opening its universe page. */
@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    /**
     * With no search input the plain menu opens, showing its Rubriques section.
     */
    private fun startOnMenu(searchInput: String? = null) = Robolectric.buildActivity(
        MainActivity::class.java,
        MainActivity.IntentBuilder.createIntent(RuntimeEnvironment.getApplication(), MainActivity.Tab.MENU, searchInput),
    ).setup().get()

    @Test
    fun theMenuLinksTextIsSearchedAndItsMatchingArticleShown() {
        // The router hands the menu link's text (newspaper://menu/mistral) to the main screen as its search input.
        val activity = startOnMenu("mistral")
        // Waits until the matching article's title is among the shown texts; the asserts then
        // check the field holds the search and the other article is filtered out.
        val shown = settle(activity) { "Le mistral souffle sur la côte" in it }
        assertEquals("mistral", activity.requireViewById<EditText>(R.id.menuSearchInputEditText).text.toString())
        assertTrue(shown.toString(), "Le mistral souffle sur la côte" in shown)
        assertFalse(shown.toString(), "Le marché de Noël ouvre ses portes" in shown)
    }

    @Test
    fun aSearchWithNoMatchShowsNoArticleAndEmptyingItBringsTheMenuBack() {
        val activity = startOnMenu()
        settle(activity) { "Rubriques" in it }
        val input = activity.requireViewById<EditText>(R.id.menuSearchInputEditText)
        // The request log is cleared once the menu has loaded, so the check below sees only
        // requests caused by typing.
        server.requests.clear()
        input.setText("tempête de neige")
        // Both must hold: the search request went out and the menu's section header has gone.
        val shown = settle(activity) { "GET content/search" in server.requests && "Rubriques" !in it }
        assertTrue(server.requests.toString(), "GET content/search" in server.requests)
        // "Le m" is the prefix of both example article titles, so no article at all may show for
        // this search.
        assertFalse(shown.toString(), "Rubriques" in shown || shown.any { it.startsWith("Le m") })
        // Emptying the field brings the menu back without relaunching the screen.
        input.setText("")
        assertTrue(settle(activity) { "Rubriques" in it }.contains("Rubriques"))
    }

    @Test
    fun aTopicOfTheMenuOpensItsUniversePageAndTheChatRowTheChat() {
        val activity = startOnMenu()
        settle(activity) { "Marseille" in it }
        val found = ArrayList<View>()
        // findViewsWithText collects views whose text contains the string, ignoring case; single()
        // fails if Marseille appears on more than one view.
        activity.window.decorView.findViewsWithText(found, "Marseille", View.FIND_VIEWS_WITH_TEXT)
        (found.single().parent as View).performClick()
        // Idling lets the click's work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UniverseActivity::class.java.name, next.component?.className)
        // The topic travels as a Serializable extra; its id must be t1.
        assertEquals("t1", (next.getSerializableExtra("SingleTopicFragment.EXTRA_TOPIC") as TopicEntity).id)

        // The list is reused, so it is emptied before the second lookup.
        found.clear()
        activity.window.decorView.findViewsWithText(found, activity.getString(R.string.menu_chat_prompt), View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        assertEquals(ChatAIActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
