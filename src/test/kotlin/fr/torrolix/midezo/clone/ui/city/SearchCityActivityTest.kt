/*
 * Opens SearchCityActivity against a class-wide ContentServerRule and reads the texts its results
 * list shows. It checks the suggestions shown with an empty field first, then the cities for a
 * typed query. The server's request log confirms that both endpoints were called.
 */
package fr.torrolix.midezo.clone.ui.city

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import fr.torrolix.midezo.clone.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.resetProcessSingletons
import java.time.Duration
import testing.ContentServerRule
import org.junit.ClassRule
import testing.texts

/** The city search lists the stand-in server's suggestions, then a query's cities. */
@RunWith(RobolectricTestRunner::class)
class SearchCityActivityTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val server = ContentServerRule()
    }

    @After
    fun tearDown() = resetProcessSingletons()

    /**
     * Polls for up to 10 s, each round 100 ms of looper time and then a 20 ms sleep, until
     * expected is among the texts; the texts are returned either way. The measure and layout are
     * repeated each round because rows get views only after a layout.
     */
    private fun shown(results: RecyclerView, expected: String): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            results.layout(0, 0, 1080, results.measuredHeight)
            if (expected in texts(results)) break
            Thread.sleep(20)
        }
        return texts(results)
    }

    @Test
    fun searchShowsTheServersSuggestionsThenTheQuerysCities() {
        val activity = Robolectric.buildActivity(SearchCityActivity::class.java).setup().get()
        val results = activity.findViewById<RecyclerView>(R.id.results)!!

        val suggestions = shown(results, "Bouches-du-Rhône")
        // The main cities' row, then the suggestions' title and group
        assertEquals(3, results.adapter!!.itemCount)
        assertTrue(suggestions.toString(), "Bouches-du-Rhône" in suggestions)

        // The query replaces the shown suggestions, so the next wait looks for a city name.
        activity.findViewById<EditText>(R.id.search_input)!!.setText("Av")
        val cities = shown(results, "Avignon")
        // Empty texts from unlabeled views are dropped, and the order must be Avignon, then Arles.
        assertEquals(listOf("Avignon", "Arles"), cities.filter { it.isNotEmpty() })
        assertTrue(server.requests.containsAll(listOf("GET city/suggestions", "GET city")))
    }
}
