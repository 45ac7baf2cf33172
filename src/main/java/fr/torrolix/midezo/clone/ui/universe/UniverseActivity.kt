/*
 * Shows a topic's universe screen from either a full TopicEntity or only a topic id in the intent.
 * Whichever is given is published to the view model's state flow. onTopicUpdate sets the toolbar
 * title from it and attaches UniverseFragment. Failures travel through a shared flow to showError.
 * With only an id, a placeholder entity is published at once and then replaced by the fetched
 * topic.
 */
package fr.torrolix.midezo.clone.ui.universe

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import ui.base.BaseActivity
import com.midezo.kmm.logic.topic.TopicEntity
import app.ui3.showError
import fr.torrolix.midezo.clone.databinding.UniverseActivityBinding
import fr.torrolix.midezo.clone.data.UserSettings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UniverseActivity : BaseActivity() {

    private lateinit var binding: UniverseActivityBinding

    class UniverseViewModel: ViewModel() {
        val settings: UserSettings by lazy { UserSettings() }
        /**
         * Starts as null; onTopicUpdate ignores the null value until onCreate publishes a topic.
         */
        val topicState = MutableStateFlow<TopicEntity?>(null)
        val topicFlow = topicState.asStateFlow()
        /**
         * This flow has no replay, so an error emitted while no collector is active is not
         * delivered later.
         */
        val errorEvents = MutableSharedFlow<Throwable?>()
        val errors = errorEvents.asSharedFlow()
    }

    private val viewModelDelegate: UniverseViewModel by viewModels()

    private val topic: TopicEntity? by lazy {
        intent.getSerializableExtra("SingleTopicFragment.EXTRA_TOPIC") as? TopicEntity
    }
    private val topicId: String? by lazy {
        intent.getStringExtra("SingleTopicFragment.EXTRA_TOPIC_ID")
    }

    private var universeFragment: UniverseFragment? = null

    // ------------------------------------------------------------------------
    // ⚙️ FUNCTION ⚙️
    // ------------------------------------------------------------------------
    private fun onError(error: Throwable?) {
        error?.let { showError(this, it) }
    }

    private fun onTopicUpdate(entity: TopicEntity?) {
        val topic = entity ?: return
        binding.topicActivityToolbar.title = topic.name
        // The fragment is created only for the first non-null topic. Later emissions only retitle
        // the toolbar, so the fragment keeps its first arguments; on the id path those are the
        // placeholder's.
        if (universeFragment == null) {
            UniverseFragment().let {
                it.arguments = bundleOf("SingleTopicFragment.EXTRA_TOPIC" to topic)
                universeFragment = it
                supportFragmentManager.commit {
                    replace(binding.topicActivityContainer.id, it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UniverseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val collectors = arrayOf<suspend () -> Unit>(
            { viewModelDelegate.topicFlow.collect(::onTopicUpdate) },
            { viewModelDelegate.errors.collect(::onError) }
        )
        // Each collector runs in its own coroutine while the activity is started
        lifecycleScope.launch {
            // Collectors are cancelled on stop and restarted on start. The state flow then replays
            // its current value, and the null check on universeFragment prevents a second
            // fragment.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectors.forEach { launch { it() } }
            }
        }

        binding.topicActivityToolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        if (topic != null) {
            // topic is a lazy delegate, so it cannot be smart-cast and needs the non-null
            // assertion.
            viewModelDelegate.topicState.update { topic!! }
        } else if (topicId != null) {
            val inputString = topicId!!
            viewModelDelegate.topicState.update {
                // The placeholder carries the requested id with empty fields until the fetch
                // completes.
                TopicEntity(inputString, "", TopicEntity.Type.OTHER, false, null, emptyList())
            }
            // The fetch runs in the view model scope rather than the activity lifecycle; any
            // exception is routed to errorEvents instead of being thrown.
            viewModelDelegate.viewModelScope.launch {
                runCatching { viewModelDelegate.settings.fetchTopic(inputString) }
                    .onSuccess { viewModelDelegate.topicState.value = it }
                    .onFailure { viewModelDelegate.errorEvents.emit(it) }
            }
        } else {
            // Thrown from onCreate when neither extra is present, so the activity cannot open
            // without a topic.
            throw IllegalArgumentException("You must provide a topic or a topicId")
        }
    }

    override fun onDestroy() {
        // Drops the reference so the fragment is not held after the activity is destroyed.
        universeFragment = null
        super.onDestroy()
    }
}
