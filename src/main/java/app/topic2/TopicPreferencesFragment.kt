/*
 * Shows the user's topics in a RecyclerView as a favorites group and an other group. Loading
 * starts in onAttach and fills favoritesState, a state flow of topic lists keyed by their favorite
 * flag. onViewCreated collects that flow and rebuilds the adapter's whole item list on each
 * emission. Toggling a topic in the adapter moves it between groups and writes a new map back,
 * which triggers the next rebuild. The has_departments_to_select flag gates both the top inset
 * padding and the view tracking on resume.
 */
package app.topic2

import analytics.TrackerManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.midezo.kmm.logic.topic.TopicPreferenceEntity
import databinding.FragmentTopicPreferencesBinding
import fr.torrolix.midezo.clone.R
import app.callbacks.PaddingInsetsListener
import kotlinx.coroutines.flow.update
import topic.TopicAdapter
import topic.TopicAdapter.Item
import ui.base.BaseBindingFragment
import app.ui3.InsetSide
import ui.utils.launchWhenStarted
import views.ViewFinder

class TopicPreferencesFragment : BaseBindingFragment<FragmentTopicPreferencesBinding>() {

  /**
   * Lazy because reading resources needs an attached activity; first read in onViewCreated or
   * onResume.
   */
  private val shouldApplyTopInset by lazy {
    requireActivity().resources.getBoolean(R.bool.has_departments_to_select)
  }

  private val viewModel by viewModels<TopicViewModel>()

  private val adapter by lazy {
    TopicAdapter(requireContext(), ::onTopicToggle)
  }

  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTopicPreferencesBinding {
    val view = inflater.inflate(2131624490, container, false)
    // missingId follows the view being checked, so the exception names the first required view not
    // found; the two guidelines are only checked, not bound.
    var missingId = 2131428014
    val topicPreferencesRV = ViewFinder.findChildViewById(2131428014, view) as RecyclerView?
    if (topicPreferencesRV != null) {
      missingId = 2131429146
      if (ViewFinder.findChildViewById(2131429146, view) as Guideline? != null) {
        missingId = 2131429147
        if (ViewFinder.findChildViewById(2131429147, view) as Guideline? != null) {
          return FragmentTopicPreferencesBinding(view as ConstraintLayout, topicPreferencesRV)
        }
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // This can run before the view exists; favoritesState keeps the latest value, and collection
    // in onViewCreated picks it up.
    viewModel.loadTopicPreferences()
  }

  override fun onResume() {
    super.onResume()

    if (shouldApplyTopInset) {
      // Fires on every resume, but only when the flag is set.
      TrackerManager.instance.trackTopicsPreferencesView()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.topicPreferencesRV.adapter = adapter

    if (shouldApplyTopInset) {
      ViewCompat.setOnApplyWindowInsetsListener(binding.topicPreferencesRV, PaddingInsetsListener(InsetSide.TOP))
      // Lets list items scroll through the top padding added by the insets listener.
      binding.topicPreferencesRV.clipToPadding = false
    }

    launchWhenStarted({
      viewModel.favoritesState.collect { groups ->
        adapter.items.apply {
          clear()
          // Ajout de la barre de bascule en haut
          add(Item.ToggleItem(adapter.isCompact))

          // Ajout du groupe des thématiques favorites en haut
          val favoritesGroup = groups[true]
          // Example: {true:[A], false:[]} gives Toggle, favorites header, A, secondary header,
          // Divider. The favorites header appears only with favorites, while the secondary header
          // always appears.
          if (!favoritesGroup.isNullOrEmpty()) {
            add(Item.HeaderItem(adapter.context.getString(R.string.favorites_widget_top_category_header)))
            addAll(favoritesGroup.map { Item.TopicItem(it) })
          }

          // Ajout du groupe des thématiques non-favorites en bas
          add(Item.HeaderItem(adapter.context.getString(R.string.favorites_widget_top_category_secondary_header)))
          val otherGroup = groups[false].orEmpty()
          if (otherGroup.isNotEmpty()) {
            addAll(otherGroup.map { Item.TopicItem(it) })
          } else {
            add(Item.DividerItem)
          }
        }
        // The whole list was replaced, so no finer change notification applies.
        adapter.notifyDataSetChanged()
      }
    })
  }

  private fun onTopicToggle(item: TopicPreferenceEntity) {
    viewModel.favoritesState.let { stateFlow ->
      val selectedTopic = stateFlow.value.values.flatten().first { it.topic == item.topic }
      val currentValue = selectedTopic.favorite
      val newTopic = selectedTopic.copy(favorite = !currentValue)
      // Example: {true:[A], false:[B,C]} and toggling B gives {true:[A,B], false:[C]}; toggling B
      // back gives {true:[A], false:[B,C]}.
      val newValue =
        stateFlow.value
          .toMutableMap()
          .apply {
            // on enlève la thématique de sa liste actuelle
            put(currentValue, get(currentValue)?.minus(selectedTopic) ?: emptyList())
            // on l'ajoute à la liste du groupe sélectionné : en fin pour les favoris, en tête sinon
            put(newTopic.favorite, get(newTopic.favorite).orEmpty().toMutableList().apply {
              if (newTopic.favorite) add(newTopic) else add(0, newTopic)
            })
          }
      // The new map replaces the state, and the collector in onViewCreated redraws the list.
      stateFlow.update { newValue }
    }
  }
}
