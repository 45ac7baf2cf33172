package articles

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import assets.AssetsRepository
import com.evdarix.onereader.data.article.IArticle

/**
 * The reader sheet's list of the articles: one row per article, showing its title. A null
 * entry is an empty row, shown while the articles load. A tap on a row hands its article on.
 */
class ArticleAdapter(
    val assetsRepository: AssetsRepository,
    val scaleFace: Boolean,
    private val onArticleClick: (IArticle) -> Unit
) : ListAdapter<IArticle?, ArticleAdapter.ArticleViewHolder>(ArticleDiff) {

    class ArticleViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val titleView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
            setTextColor(0xFF1A1A1A.toInt())
            textSize = 16f
        }
        return ArticleViewHolder(titleView)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val article = getItem(position)
        holder.titleView.text = article?.title.orEmpty()
        if (article != null) {
            holder.titleView.setOnClickListener { onArticleClick(article) }
        } else {
            holder.titleView.setOnClickListener(null)
        }
    }

    private object ArticleDiff : DiffUtil.ItemCallback<IArticle?>() {
        override fun areItemsTheSame(oldItem: IArticle, newItem: IArticle): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: IArticle, newItem: IArticle): Boolean =
            oldItem.title == newItem.title
    }
}
