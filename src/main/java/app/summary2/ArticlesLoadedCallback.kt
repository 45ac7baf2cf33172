/*
 * Drops advertisements from the loaded articles, stores the rest, builds and publishes the rubric
 * list, then re-filters.
 */
package app.summary2

import com.evdarix.onereader.data.article.IArticle

/** Callback for loaded articles: stores articles and rubrics, then applies the rubric filter. */
internal class ArticlesLoadedCallback(
    private val viewModel: SummaryViewModel
) : (List<IArticle>) -> Unit {
    override fun invoke(originalArticles: List<IArticle>) {
        val loadedArticles = originalArticles.filterTo(ArrayList<IArticle>()) { !it.isAdvertisement }
        viewModel.allArticles = loadedArticles
        // Index 0 holds allLabel, which means all articles; after it comes each distinct rubric,
        // trimmed and upper-cased, so " news" and "NEWS" become one NEWS entry.
        val rubricsLoaded = arrayListOf(viewModel.allLabel).apply {
            addAll(
                loadedArticles
                    .mapNotNull { it.rubric?.trim()?.uppercase() }
                    .distinct()
            )
        }
        viewModel.articlesState.value =
            SummaryViewModel.ArticlesState.ArticlesLoaded(rubricsLoaded)
        // This is set before applyRubricFilter runs, because that method reads it.
        viewModel.rubrics = rubricsLoaded
        viewModel.applyRubricFilter()
    }
}
