/*
 * Handles three kinds of tap: a chat suggestion, an article's parent-issue block, or a
 * personal-data request. Type 0 and type 1 only forward to a callback on owner. Every other type
 * casts owner to PersonalDataActivity and extra to ProfileEntity, then builds the arguments for
 * Navigator.sendEmail.
 */
package app.chat2

import android.view.View
import articles.ArticleAdapter
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.ui.chat.ChatAdapter
import fr.torrolix.midezo.clone.ui.chat.ChatItem
import fr.torrolix.midezo.clone.ui.personaldata.PersonalDataActivity
import app.article2.ArticleParentIssueViewHolder
import app.ui3.Navigator
import auth.session.LazyServices

// Shared click listener; type selects the action run on owner with extra.
class ProfileClickListener(val type: Int, val owner: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {val target = owner as ChatAdapter.SuggestionViewHolder
            val data = extra as ChatItem.SuggestionItem
                // Only the suggestion inside the item is handed on, not the whole item.
                target.onSuggestionClicked(data.suggestion)

            }
            1 -> {val target = owner as ArticleAdapter.ArticleElement
            val binding = extra as ArticleParentIssueViewHolder
                val onClick = target.onClickListener
                // The callback gets the parent constraint view and the article element itself. It
                // is skipped when no listener is set.
                if (onClick != null) onClick(binding.binding.parentConstraint, target)
            }
            else -> {val target = owner as PersonalDataActivity
            val profile = extra as ProfileEntity
                // The cast to String throws if the lazy service holds any other type.
                val USER_ID = LazyServices.lazyService8.value as String
                val also_send = target.getString(2132083589)
                val firstname = profile.firstname ?: ""
                // Missing first or last names become empty strings before formatting. A null
                // firstname with lastname "Doe" therefore formats with "" and "Doe".
                val fullname = target.getString(2132083588, firstname, profile.lastname ?: "")
                Navigator.sendEmail(target, USER_ID, also_send, fullname)

            }
        }
    }
}
