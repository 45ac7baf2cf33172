/*
 * On a downloaded product it stores the product on the fragment. It binds the toolbar with the app
 * name, product subtitle and session logos, and tints the background to match the display mode. It
 * then asks the product repository for all articles with load and error callbacks. A failed
 * download changes nothing. Toolbar styling needs a binding, the session's reader settings and a
 * view model, while the article request needs only the view model.
 */
package summary

import androidx.core.content.ContextCompat
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import toolbar.ToolbarState
import app.summary2.ArticlesErrorCallback
import app.summary2.ArticlesLoadedCallback
import app.summary2.SummaryViewModel
import app.ui.widget.applyDisplayMode
import app.ui.widget.bindToolbar

class ToolbarProductObserver(private val fragment: ArticleSummaryFragment) : (SummaryViewModel.ProductState) -> Unit {

  override fun invoke(productState: SummaryViewModel.ProductState) {
    when (productState) {
      is SummaryViewModel.ProductState.ProductDownloaded -> {
        val product = productState.product
        with(fragment) {
          this.product = product
          binding?.let { b ->
            sessionLazy.value?.readerSettings?.let { settings ->
              val model = viewModel ?: return@let
              val toolbarState = ToolbarState(
                getString(R.string.app_name),
                product.subtitle,
                null,
                settings.logo,
                settings.logoLight,
                settings.logoDark)

              val displayMode = model.displayMode
              b.toolbar.apply {
                bindToolbar(toolbarState, displayMode)
                val spacing: Int =
                  root.context.resources.getDimensionPixelOffset(R.dimen.default_spacing)
                // The close button gets the default spacing on its left and right sides only.
                closeButton.setPadding(
                  /* left = */ spacing,
                  /* top = */ 0,
                  /* right = */ spacing,
                  /* bottom = */ 0
                )
                applyDisplayMode(toolbarState, displayMode, requireActivity())
              }
              // set background color to match light/dark mode toolbar colors
              val backgroundColor: Int = when (displayMode) {
                DisplayMode.DARK -> {
                  ContextCompat.getColor(requireContext(), R.color.summary_toolbar_dark_background)
                }
                DisplayMode.LIGHT -> {
                  ContextCompat.getColor(requireContext(), R.color.summary_toolbar_light_background)
                }
                else -> {
                  ContextCompat.getColor(requireContext(), R.color.summary_toolbar_base_background)
                }
              }
              b.background.setBackgroundColor(backgroundColor)
            }
          }
          // Articles are requested only after the toolbar work, with both callbacks built around
          // this view model.
          viewModel?.let { model ->
            model.readerSession.productRepository.getAllArticles(
              ArticlesLoadedCallback(model),
              ArticlesErrorCallback(model)
            )
          }
        }
      }
      is SummaryViewModel.ProductState.ProductDownloadFailed -> {
        // no-op
      }
    }
  }
}
