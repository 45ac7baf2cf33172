/*
 * A toolbar counter view that inflates its own layout and fills one text view from a formatted
 * string built from a zero-based position and a total count. Its two text views are looked up
 * lazily on first access, after init has inflated the layout. setDisplayMode picks per-mode color
 * resources for the label text, the counter text and the counter background tint.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode

class ToolbarSummarySearchResultCounter(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Looked up once on first access, and !! throws if the inflated layout lacks this id.
     */
    private val labelLazy = lazy {
        findViewById<TextView>(R.id.activity_article_summary_search_toolbar_counter_label)!!
    }

    private val counterLazy = lazy {
        findViewById<TextView>(R.id.activity_article_summary_search_toolbar_counter_plain)!!
    }

    private val labelTextView: TextView
        get() = labelLazy.value

    private val counterTextView: TextView
        get() = counterLazy.value

    init {
        View.inflate(context, R.layout.activity_article_tools_summary_search_view_counter, this)
    }

    /**
     * The position is zero-based, so position 0 with count 5 passes 1 and 5 to the string
     * resource.
     */
    fun setCounter(position: Int, count: Int) {
        counterTextView.apply {
            text = context.getString(R.string.activity_article_tools_button_search_result_counter, position + 1, count)
        }
    }

    fun setDisplayMode(displayMode: DisplayMode) {
        labelTextView.apply {
            setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.activity_article_tools_button_label_text_auto
                            DisplayMode.DARK -> R.color.activity_article_tools_button_label_text_dark
                            DisplayMode.LIGHT -> R.color.activity_article_tools_button_label_text_light
                        }
                    )
                )
            )
        }

        counterTextView.apply {
            setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.activity_article_tools_button_counter_text_auto
                            DisplayMode.DARK -> R.color.activity_article_tools_button_counter_text_dark
                            DisplayMode.LIGHT -> R.color.activity_article_tools_button_counter_text_light
                        }
                    )
                )
            )

            // Only the counter's background is tinted, while the label keeps its own background.
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    when (displayMode) {
                        DisplayMode.AUTO -> R.color.activity_article_tools_button_counter_background_auto
                        DisplayMode.DARK -> R.color.activity_article_tools_button_counter_background_dark
                        DisplayMode.LIGHT -> R.color.activity_article_tools_button_counter_background_light
                    }
                )
            )
        }
    }
}
