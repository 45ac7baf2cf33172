/*
 * Hosts the topic preferences fragment on a screen that opens either as a modal or as an ordinary
 * screen, chosen by a boolean extra that ModalIntentFactory sets. The mode decides which of the
 * close and back buttons is shown and, on system back, whether a fade and slide-down transition
 * plays. Confirm asks the fragment's view model to save the favorite topics.
 */
package fr.torrolix.midezo.clone.ui.customization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import app.callbacks.MarginInsetsListener
import app.ui.binding2.TopicPreferencesBinding
import app.ui3.InsetSide
import app.ui3.showError
import fr.torrolix.midezo.clone.R
import kotlinx.coroutines.launch
import ui.base.BaseActivity

class TopicPreferencesActivity : BaseActivity() {
    private lateinit var binding: TopicPreferencesBinding

    /**
     * Created with the activity and attached in onCreate; the confirm handler reads its view
     * model, so it must be attached by then.
     */
    private val topicsFragment = TopicPreferencesFragment()

    /**
     * Read lazily because the intent is only available once the activity is running; a missing
     * extra means not modal.
     */
    private val modalLazy = lazy {
        intent.getBooleanExtra("TopicPreferencesActivity.EXTRA_AS_A_MODAL", false)
    }


    val isModal by modalLazy

    override fun onBackPressed() {

        if (isModal) {
            finish()
            // A modal screen leaves with the fade and slide-down transition, and an ordinary one
            // with the default.
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_down)
        } else {
            finish()
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TopicPreferencesBinding.inflate(layoutInflater)
        // Exactly one of the two buttons is visible: close for a modal, back otherwise.
        binding.closeButton.isGone = !isModal
        binding.backButton.isGone = isModal
        setContentView(binding.root)

        // Runs on every onCreate, so after recreation this activity's new fragment instance
        // replaces any restored one.
        supportFragmentManager.beginTransaction()
            .replace(binding.container.id, topicsFragment)
            .commit()

        val titleTextView = binding.titleText
        val text = titleTextView.text
        val spannableString = SpannableString(text)
        // Colors only the last character of the title, from length-1 to length; an empty title
        // would give a start of -1, which setSpan rejects.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(titleTextView.context, R.color.iron)),
            text.length - 1, text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        titleTextView.text = spannableString

        binding.closeButton.setOnClickListener {
            finish()
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        binding.confirmButton.setOnClickListener {
            // The favorites are saved before the screen closes; a failed save shows its error and
            // keeps the screen open.
            lifecycleScope.launch {
                val error = topicsFragment.topicViewModel.saveTopicFavorites().await()
                if (error != null) showError(this@TopicPreferencesActivity, error) else finish()
            }
        }

        // The divider's margin is adjusted from the bottom window inset only.
        ViewCompat.setOnApplyWindowInsetsListener(binding.divider, MarginInsetsListener(arrayOf(InsetSide.BOTTOM)))


    }

    class ModalIntentFactory() {
        companion object {
            /**
             * Passing true gives the close button and the slide-down exit.
             */
            fun createIntent(context: Context, asAModal: Boolean) =
                Intent(context, TopicPreferencesActivity::class.java)
                    .putExtra("TopicPreferencesActivity.EXTRA_AS_A_MODAL", asAModal)
        }
    }

}
