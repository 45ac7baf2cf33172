/*
 * Routes a click to one of three actions picked by an integer fixed at construction, casting the
 * untyped data to the object that action needs.
 */
package app.callbacks2

import android.view.View
import app.article.ArticleAdapter.ArticleElement
import app.ui3.Navigator
import auth.session.LazyServices
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import io.didomi.sdk.U_2

/**
 * Click listener whose action depends on [type]: 0 opens a web page from a [BottomSheetFragment],
 * 1 toggles an article's navigation, anything else is forwarded to [U_2].
 */
class ClickActionListener constructor(
    private val data: Any,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The data must match the type; a mismatched pair compiles and only throws
                // ClassCastException when clicked.
                val bottomSheetFragment = data as BottomSheetFragment
                // requireContext throws if the fragment is not attached to a context.
                val context = bottomSheetFragment.requireContext()
                val software_collection_links =
                    LazyServices.lazyService7.value
                val intent =
                    WebViewActivity.IntentBuilder.createIntent(context, "", software_collection_links, false)
                Navigator.startActivityHidingKeyboard(context, intent, false)

                bottomSheetFragment.dismiss()
            }
            1 -> {
                val binding = data as ArticleElement
                // The listener is optional, so with none set the click does nothing; it is always
                // passed null.
                binding.onToggleNavListener?.invoke(null)
            }
            else -> {
                val bottomSheet = data as U_2
                U_2.i(
                    bottomSheet,
                    view,
                )
            }
        }
    }
}
