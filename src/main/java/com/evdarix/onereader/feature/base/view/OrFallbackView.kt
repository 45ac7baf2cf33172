/*
 * Fallback area for an article. It inflates a pop-in message view together with a progress bar and
 * fills the pop-in with default connection-error texts and image. showMessage hides the progress
 * bar and replaces the title, message, image and button actions.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdarix.onereader.R
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import com.evdarix.onereader.utils.updateVisibility
import app.ui.binding.FallbackPopInBinding

class OrFallbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(
    context,
    attrs,
    0
) {
    /**
     * Assigned once in init from the two required views.
     */
    var binding: FallbackPopInBinding

    init {
        LayoutInflater.from(
            getContext()
        ).inflate(
            R.layout.fallback_pop_in,
            this,
        )

        // Both views of the layout are required: the first missing one aborts with its resource name
        val popInView = findViewById<PopInView>(R.id.popInView)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.popInView)))
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.progressBar)))

        binding = FallbackPopInBinding(
            this,
            popInView,
            progressBar,
        )

        // showMessage overwrites the title, message and image; the button labels set here stay.
        binding.popInView.apply {
            setTitle(context.getString(R.string.article_fallback_title))
            setMessage(context.getString(R.string.article_fallback_message))
            setImage(R.drawable.error_connection)
            this.binding.firstButton.text = context.getString(R.string.article_fallback_primary)
            this.binding.secondButton.text = context.getString(R.string.article_fallback_secondary)
        }
    }

    /**
     * Shows this view, hides the progress bar and shows the pop-in. updateVisibility is passed
     * whether a primary action exists, so the first button depends on it. The second button is
     * always shown, and tapping it with a null action does nothing.
     */
    fun showMessage(
        title: String?,
        message: String?,
        imageResId: Int,
        primaryClickAction: (() -> Unit)?,
        secondaryClickAction: (() -> Unit)?
    ) {
        show()
        binding.progressBar.hide()
        binding.popInView.show()
        binding.popInView.apply {
            setTitle(title)
            setMessage(message)
            setImage(imageResId)
            this.binding.firstButton.apply {
                updateVisibility(primaryClickAction != null)
                setOnClickListener { primaryClickAction?.invoke() }
            }
            this.binding.secondButton.apply {
                updateVisibility(true)
                setOnClickListener { secondaryClickAction?.invoke() }
            }
        }
    }
}
