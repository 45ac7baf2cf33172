/*
 * Supplies tutorial pages to a RecyclerView. Each page's TutorialItemBinding is built by hand from
 * the inflated item layout, and binding fills it from one Tutorials entry. The items property is
 * lateinit and must be assigned before the RecyclerView asks for a count, or an
 * UninitializedPropertyAccessException follows. The optional subtitle and surtitle views are
 * hidden when their value is null, and the article count line appears only for the two article
 * tutorials.
 */
package app.tutorial

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.inflate.ViewInflater
import app.ui.binding.TutorialItemBinding
import views.ViewFinder
import com.evdarix.onereader.R
import com.evdarix.onereader.data.tutorial.Tutorials
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

class TutorialAdapter : RecyclerView.Adapter<TutorialViewHolder>() {

    lateinit var items: ArrayList<Tutorials>

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        val view = ViewInflater.inflate(parent, R.layout.item_tutorial, parent, false)
        // id always holds the last ID looked up, so when a lookup fails, the exception below can
        // name that exact view.
        var id = R.id.available_articles
        val availableArticles = ViewFinder.findChildViewById(id, view) as TextView?
        if (availableArticles != null) {
            id = R.id.tutorial_description
            val description = ViewFinder.findChildViewById(id, view) as TextView?
            if (description != null) {
                id = R.id.tutorial_image
                val image = ViewFinder.findChildViewById(id, view) as AppCompatImageView?
                if (image != null) {
                    id = R.id.tutorial_subtitle
                    val tutorialSubtitle = ViewFinder.findChildViewById(id, view) as TextView?
                    if (tutorialSubtitle != null) {
                        id = R.id.tutorial_surtitle
                        val tutorialSurtitle = ViewFinder.findChildViewById(id, view) as TextView?
                        if (tutorialSurtitle != null) {
                            id = R.id.tutorial_title
                            val title = ViewFinder.findChildViewById(id, view) as TextView?
                            if (title != null) {
                                val binding = TutorialItemBinding(
                                    view as ConstraintLayout,
                                    availableArticles, description, image, tutorialSubtitle, tutorialSurtitle, title
                                )
                                return TutorialViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the six required views is missing; id still holds the failing ID, so
        // getResourceName puts that view's name in the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    override fun onBindViewHolder(holder: TutorialViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            item.subTitle?.let {
                tutorialSubtitle.show()
                tutorialSubtitle.setText(it)
            } ?: tutorialSubtitle.hide()

            item.surTitle?.let {
                tutorialSurtitle.show()
                tutorialSurtitle.setText(it)
            } ?: tutorialSurtitle.hide()

            title.setText(item.title)
            description.setText(item.description)
            image.setImageResource(item.image)

            // Only ARTICLES and ARTICLES_LONG_PRESS show the available articles line; every other
            // entry hides it.
            val withAvailableArticles = listOf(Tutorials.ARTICLES, Tutorials.ARTICLES_LONG_PRESS)
            val hasAvailableArticles = withAvailableArticles.contains(item)

            if (hasAvailableArticles) {
                availableArticles.show()
                // Passes 2 as the format argument of the available_articles string.
                availableArticles.text = holder.itemView.context.getString(R.string.available_articles, 2)
            } else {
                availableArticles.hide()
            }
        }
    }
}
