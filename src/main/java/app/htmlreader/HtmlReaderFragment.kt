/*
 * Shows an unpacked HTML book in a WebView below a reader toolbar. onCreate gets the view model
 * from the factory, which starts extraction. onCreateView inflates the layout, finds the progress
 * bar, toolbar and web view, and wraps them in a binding. onViewCreated sets up the toolbar and
 * web view and observes the state, showing progress while loading and opening the book's HTML file
 * once unpacking succeeds.
 */
package app.htmlreader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ReaderToolbarBinding
import com.evdarix.onereader.R
import com.google.android.material.appbar.AppBarLayout
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import views.ViewFinder
import app.view.addMargins
import app.view.addPaddingOrDefault
import app.view.setOnApplyWindowInsets

class HtmlReaderFragment : Fragment() {
    private lateinit var viewModel: HtmlFileViewModel
    private val htmlFileDecompressProvider: HtmlFileDecompressProvider by lazy { HtmlFileDecompressProvider() }
    private var binding: ReaderToolbarBinding? = null
    /**
     * Must be assigned before onCreate, because the factory reads its zip path and the state
     * observer reads its file name; reading it unset throws.
     */
    lateinit var htmlBox: HTMLBox

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // This key matches the default key built by ViewModelProvider.get(Class), so the model
        // stored under it is the one that survives configuration changes.
        val canonicalName = HtmlFileViewModel::class.java.canonicalName
            ?: throw IllegalArgumentException(
                "Local and anonymous classes can not be ViewModels"
            )
        // The factory runs only when the store holds no model under this key, so extraction starts
        // once per store and not on every onCreate.
        this.viewModel = ViewModelProvider(
            this.viewModelStore,
            HtmlFileViewModelFactory(this.htmlBox, htmlFileDecompressProvider),
            this.defaultViewModelCreationExtras
        )["androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, HtmlFileViewModel::class.java]
    }

    public override fun onCreateView(
        inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View {
        val inflate = this.layoutInflater.inflate(R.layout.html_reader_fragment, null as ViewGroup?, false)
        // A missing view throws with the name of its resource ID, so a layout that lacks a
        // required view fails during inflation instead of later.
        val findViewById = ViewFinder.findChildViewById(R.id.bar, inflate) as ProgressBar?
            ?: throw NullPointerException(
                "Missing required view with ID: " + inflate.resources.getResourceName(R.id.bar)
            )
        val findViewById2 = ViewFinder.findChildViewById<View>(R.id.toolbar_view, inflate)
            ?: throw NullPointerException(
                "Missing required view with ID: " + inflate.resources.getResourceName(R.id.toolbar_view)
            )
        val bind = OrToolbarBinding.bind(findViewById2)
        val findViewById3 = ViewFinder.findChildViewById(R.id.html_reader_fragment_web_view, inflate) as WebView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + inflate.resources.getResourceName(R.id.html_reader_fragment_web_view)
            )
        // The layout root must be a ConstraintLayout, or this cast throws.
        this.binding = ReaderToolbarBinding(inflate as ConstraintLayout, findViewById, bind, findViewById3)
        // Keeps the toolbar, its buttons and the web view clear of the system bars
        inflate.setOnApplyWindowInsets { insets ->
            val toolbarLayout: AppBarLayout = bind.root
            val top: Int = insets.top
            toolbarLayout.addPaddingOrDefault(top = top)
            val closeButton: AppCompatImageView = bind.closeButton
            val left: Int = insets.left
            closeButton.addMargins(left)
            val summaryButton: AppCompatImageView = bind.summaryButton
            summaryButton.addMargins(left)
            findViewById3.addMargins(left, insets.right)
        }
        return inflate
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        this.binding?.run {
            val readerToolbar: OrToolbarBinding = this.toolbarBinding
            val appBar: AppBarLayout = readerToolbar.appBar
            appBar.show()
            val subtitle: TextView = readerToolbar.subtitle
            subtitle.hide()
            val closeButton: AppCompatImageView = readerToolbar.closeButton
            // Kind 0 makes ClickListener run back navigation on the hosting activity.
            closeButton.setOnClickListener(ClickListener(this@HtmlReaderFragment, 0))
        }
        this.binding?.run {
            val settings: WebSettings = this.webView.settings
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.javaScriptEnabled = true
            settings.allowContentAccess = true
            settings.allowFileAccess = true
            this.webView.webViewClient = HtmlWebViewClient(this@HtmlReaderFragment)
        }
        // The observer is tied to the view's lifecycle, so it stops getting updates once the view
        // is destroyed, even though the fragment itself lives on.
        this.viewModel.state.observe(this.viewLifecycleOwner) { state: HtmlFileViewModel.State ->
            this.binding?.run {
                val progressBar: ProgressBar = this.progressBar
                // Error matches neither branch, so the progress bar stays as it is and no page is
                // loaded.
                if (state is HtmlFileViewModel.State.SUCCESS) {
                    progressBar.hide()
                    this.webView.loadUrl("file://" + state.htmlFile.absolutePath + '/' + this@HtmlReaderFragment.htmlBox.htmlFileName)
                } else if (state is HtmlFileViewModel.State.Loading) {
                    progressBar.show()
                }
            }
        }
    }
}
