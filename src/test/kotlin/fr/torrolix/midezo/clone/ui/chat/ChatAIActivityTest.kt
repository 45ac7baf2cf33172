/*
 * Opens ChatAIActivity with a prompt against a ContentServer built from a directory and watches
 * the view model's itemsState list. The directory is either the example content or files written
 * into a temporary folder. open starts the server and points the clients at it before building the
 * activity, and awaitItems polls until a condition on the items holds. The first test walks a
 * whole session; the other two make chat endpoints fail and check the list.
 */
package fr.torrolix.midezo.clone.ui.chat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import contentserver.ContentServer
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.installContentClients
import testing.resetProcessSingletons
import java.io.File

/** The AI chat, opened with the menu's prompt, against the stand-in server's chat API. */
@RunWith(RobolectricTestRunner::class)
class ChatAIActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * This is nullable because each test starts its own server from its own directory inside open;
     * tearDown stops it only if one was started.
     */
    private var server: ContentServer? = null

    @After
    fun tearDown() {
        server?.stop()
        resetProcessSingletons()
    }

    private fun open(contentDir: File, prompt: String): ChatAIActivity {
        server = ContentServer(contentDir).start()
        // This must run before the activity is built, so the clients the screen uses reach this
        // server.
        installContentClients(server!!, "MideZoKit.REST_CONTENT", "MideZoKit.REST_USER")
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatAIActivity::class.java)
            .putExtra("ChatAIActivity.EXTRA_PROMPT_INPUT", prompt)
        return Robolectric.buildActivity(ChatAIActivity::class.java, intent).setup().get()
    }

    /**
     * Polls for up to 10 s, idling the main looper every 20 ms; the final idle flushes work posted
     * by the last change. The list is returned even if done never held, so the caller's assertions
     * report the failure.
     */
    private fun ChatAIActivity.awaitItems(done: (List<ChatItem>) -> Boolean): List<ChatItem> {
        val end = System.currentTimeMillis() + 10_000
        while (!done(viewModel.itemsState.value) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.itemsState.value
    }

    @Test
    fun answersTheQuestionWithTheServersArticlesTogglesAFavoriteAndOpensACard() {
        val activity = open(File("stubs/content-example"), "Le mistral")
        var items = activity.awaitItems { list -> list.any { it is ChatItem.ArticleItem } && !activity.viewModel.isLoadingState.value }
        // Suggestion items may come before the prompt, so the first item that is not a suggestion
        // is the one compared.
        assertEquals(ChatItem.PromptItem("Le mistral"), items.first { it !is ChatItem.SuggestionItem })
        assertTrue((items.first { it is ChatItem.ResponseTextItem } as ChatItem.ResponseTextItem).message.contains("Le mistral souffle sur la côte"))
        assertEquals(listOf("a1"), items.filterIsInstance<ChatItem.ArticleItem>().map { it.article.id })
        // The other article is suggested.
        assertTrue(items.filterIsInstance<ChatItem.SuggestionItem>().isNotEmpty())

        // A blank question is not sent; a typed one is, and its answer follows.
        val query = activity.binding.query
        query.setText("   ")
        query.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // A blank send must leave itemsState equal to the snapshot taken before it, item for item.
        assertEquals(items, activity.viewModel.itemsState.value)
        query.setText("les traversées vers les îles")
        query.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // A second PromptItem shows the typed question was added, and the wait on loading lets its
        // answer arrive too.
        items = activity.awaitItems { list -> list.count { it is ChatItem.PromptItem } == 2 && !activity.viewModel.isLoadingState.value }
        assertTrue(items.contains(ChatItem.PromptItem("les traversées vers les îles")))

        // The card's article becomes a favorite: every card of it shows so.
        activity.viewModel.toggleFavoriteArticle(items.filterIsInstance<ChatItem.ArticleItem>().first().article)
        // The wait lasts until every article item has isFav set, not only the first one.
        items = activity.awaitItems { list -> list.filterIsInstance<ChatItem.ArticleItem>().all { it.isFav } }
        assertTrue(items.filterIsInstance<ChatItem.ArticleItem>().all { it.isFav })

        // A tap on the article card opens the article.
        val list = activity.binding.recyclerView
        // A fixed height of 20000 px lays out every row, so the card's holder exists wherever it
        // sits. Its index in items is used as the adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val card = items.indexOfFirst { it is ChatItem.ArticleItem }
        list.findViewHolderForAdapterPosition(card)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ArticlesActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun showsTheErrorMessageWhenTheChatApiFails() {
        // The folder holds only chat/init.json, and that file carries the 503 status. The list
        // must then hold the error message alone, without the prompt.
        File(folder.newFolder("chat"), "init.json").writeText("""{"@status": 503, "meta": {"status": "error"}}""")
        val activity = open(folder.root, "Le mistral")
        // The wait ends once the list has an item and no LoadingItem is left.
        val items = activity.awaitItems { list -> list.isNotEmpty() && list.none { it is ChatItem.LoadingItem } }
        assertEquals(
            listOf(ChatItem.ResponseTextItem("Une erreur est survenue lors de l'initialisation du chat. Veuillez réessayer plus tard.")),
            items,
        )
    }

    @Test
    fun aFailedAnswerTakesTheLoaderAway() {
        // The session opens on the example's articles; the answer to the typed question fails.
        File("stubs/content-example/content").copyRecursively(File(folder.root, "content"))
        File(folder.root, "chat.json").writeText("""{"@status": 503, "meta": {"status": "error"}}""")
        // Opened with an empty prompt; the wait lasts until the chat has an id and loading has
        // ended.
        val activity = open(folder.root, "")
        activity.awaitItems { activity.viewModel.chatId != null && !activity.viewModel.isLoadingState.value }

        activity.binding.query.setText("Le mistral")
        activity.binding.query.onEditorAction(EditorInfo.IME_ACTION_SEND)
        val items = activity.awaitItems { list -> ChatItem.PromptItem("Le mistral") in list && !activity.viewModel.isLoadingState.value }
        // items.toString() is the failure message, so a failing run prints the whole list.
        assertTrue(items.toString(), ChatItem.PromptItem("Le mistral") in items && items.none { it is ChatItem.LoadingItem })
    }
}
