/*
 * Screen that lists notification topics under a master switch and an "allow all" switch. onCreate
 * binds the layout by hand and wires the adapter with three callbacks that reach back into this
 * activity. While the activity is STARTED, it combines topics with Batch opt-in state to rebuild
 * the list and collects two error flows. onResume refreshes Batch's tag collections into
 * batchViewModel and reports the opt-in status to analytics. The callbacks use batchViewModel,
 * viewModel and permissionLauncher through their activity reference, so those members stay public.
 */
package fr.torrolix.midezo.clone.ui.notifications

import notifications.NotificationsAdapter
import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import com.batch.android.Batch
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import databinding.NotificationsBinding
import fr.torrolix.midezo.clone.R
import insets.InsetsPaddingListener
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.batch.BatchOptinViewModel
import app.batch.BatchTagsFetchListener
import analytics.TrackerManager
import app.ui3.InsetSide
import app.ui3.AppViewModelFactories
import app.ui3.showError
import views.ViewFinder

class NotificationsActivity : BaseActivity() {
    private lateinit var binding: NotificationsBinding
    val viewModel by viewModels<NotificationsViewModel>()

    /**
     * Built directly from the app factory with the Application in the creation extras, not through
     * a ViewModelProvider, so each activity instance holds its own. The lazy delegate makes
     * callbacks and onCreate share that one instance.
     */
    val batchViewModel: BatchOptinViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(BatchOptinViewModel::class.java, extras)
    }

    /**
     * Snapshot taken on first access, in the first onResume, and kept for this activity instance.
     */
    private val optedIn: Boolean by lazy { batchViewModel.uiState.value.isBatchOptedIn }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        batchViewModel.setOptedIn(isGranted)
    }

    private val adapter: NotificationsAdapter by lazy {
        NotificationsAdapter(
            ActivateNotificationsCallback(this),
            AllowAllNotificationsCallback(this),
            HeaderToggleListener(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateBinding().also {
            binding = it
            setContentView(binding.root)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            ViewCompat.setOnApplyWindowInsetsListener(
                binding.recyclerView,
                InsetsPaddingListener(InsetSide.BOTTOM)
            )

            // With clipToPadding off, rows scroll through the bottom inset padding instead of
            // being cut off above it.
            binding.recyclerView.clipToPadding = false
        }

        // Each suspending collect never returns, so every block gets its own coroutine below; run
        // in sequence, only the first would ever run.
        val blocks = arrayOf<suspend () -> Unit>(
            {
                combine(
                    viewModel.topics,
                    batchViewModel.uiState
                ) { topics, batchState -> topics to batchState }
                    .collect { (topics, batchState) ->
                        val isSystemNotifOn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ContextCompat.checkSelfPermission(this@NotificationsActivity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                        } else {
                            NotificationManagerCompat.from(application.applicationContext).areNotificationsEnabled()
                        }

                        // The header shows on only when Batch is opted in and the system allows
                        // notifications. For example, opted in but permission denied gives a
                        // header shown off.
                        val isMasterActive = batchState.isBatchOptedIn && isSystemNotifOn
                        val areAllEnabled = batchState.areAllEnabled

                        val items = adapter.items
                        // The list is rebuilt in full on each emission: header, then the section
                        // title, then one row per topic.
                        items.clear()
                        items.add(
                            NotificationsAdapter.AdapterItem.BatchHeaderItem(
                                isBatchEnabled = isMasterActive,
                                areAllEnabled = areAllEnabled
                            )
                        )
                        items.add(
                            NotificationsAdapter.AdapterItem.IntegerItem(
                                value = R.string.notification_topics,
                                viewType = 11
                            )
                        )
                        items.addAll(
                            topics.map { topic ->
                                val isTagEnabled =
                                    if (areAllEnabled) true else topic.key in batchState.optinTags
                                NotificationsAdapter.AdapterItem.TagItem(
                                    data = topic,
                                    checked = isTagEnabled,
                                    enabled = isMasterActive
                                )
                            }
                        )
                        adapter.notifyDataSetChanged()
                    }
            },
            {
                batchViewModel.errorFlow.collect(::onError)
            },
            {
                viewModel.errors.collect(::onError)
            }
        )

        lifecycleScope.launch {
            // Collectors are cancelled on stop and relaunched on start. Since both inputs are
            // StateFlows, the list is recomputed on return, which also re-reads the system
            // permission after a trip to settings.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                blocks.forEach { block -> launch { block() } }
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Called once per onCreate; the result arrives through viewModel.topics.
        viewModel.loadTopics()
    }

    // Binds the layout's views, failing with the id of the first missing one
    private fun inflateBinding(): NotificationsBinding {
        val root = layoutInflater.inflate(R.layout.notifications, null, false)
        // missingId always holds the id being checked. For example, if both guidelines and the app
        // bar exist but recycler_view does not, the message names recycler_view.
        var missingId = R.id.notifications_guideline
        if (ViewFinder.findChildViewById<Guideline>(R.id.notifications_guideline, root) != null) {
            missingId = R.id.notifications_guideline_2
            if (ViewFinder.findChildViewById<Guideline>(R.id.notifications_guideline_2, root) != null) {
                missingId = R.id.notifications_app_bar_layout
                if (ViewFinder.findChildViewById<AppBarLayout>(R.id.notifications_app_bar_layout, root) != null) {
                    missingId = R.id.recycler_view
                    val recyclerView = ViewFinder.findChildViewById<RecyclerView>(R.id.recycler_view, root)
                    if (recyclerView != null) {
                        missingId = R.id.toolbar_2
                        val toolbar = ViewFinder.findChildViewById<MaterialToolbar>(R.id.toolbar_2, root)
                        if (toolbar != null) {
                            // Only the recycler view and toolbar are kept; the other three views
                            // are checked for presence only.
                            return NotificationsBinding(root as ConstraintLayout, recyclerView, toolbar)
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Null errors are ignored; the others are shown through showError.
     */
    private fun onError(error: Throwable?) = error?.let { showError(this, it) }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; BatchTagsFetchListener receives the fetched collections into
        // batchViewModel.
        Batch.User.fetchTagCollections(
            batchViewModel.getApplication<Application>().applicationContext,
            BatchTagsFetchListener(batchViewModel)
        )

        // Uses the cached snapshot, not the current uiState.
        if (optedIn) {
            TrackerManager.instance.trackNotificationsEnabled()
        } else {
            TrackerManager.instance.trackNotificationsDisabled()
        }
    }
}
