/*
 * Compound view that shows an empty or error panel for summary search. Construction inflates its
 * layout, and child views are looked up lazily on first use. Setting state picks the icon, the
 * title, an optional description and the retry button's visibility, or hides the whole view when
 * state is null. Setting displayMode recolors the icon and texts and rebuilds the retry button's
 * background for that mode. The default values of displayMode and state bypass their setters, so
 * nothing is colored or shown until a caller assigns them.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode
import dimensions.dp

class SummarySearchEmptyView(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs) {

    /**
     * Resolved once on first access and then cached; the !! throws if the inflated layout lacks
     * this id, so the lookup only works after init has inflated the layout.
     */
    private val iconView: ImageView by lazy { findViewById<ImageView>(R.id.summary_search_empty_icon)!! }

    private val titleView: TextView by lazy { findViewById<TextView>(R.id.summary_search_empty_title)!! }

    private val descriptionView: TextView by lazy { findViewById<TextView>(R.id.summary_search_empty_description)!! }

    private val retryButton: Button by lazy { findViewById<Button>(R.id.summary_search_empty_retry_button)!! }

    var displayMode: DisplayMode = DisplayMode.LIGHT
        set(value) {
            // The field must be stored first, because every when below reads displayMode through
            // its getter.
            field = value
            iconView.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    when (displayMode) {
                        DisplayMode.AUTO -> R.color.summary_search_empty_icon_auto
                        DisplayMode.LIGHT -> R.color.summary_search_empty_icon_light
                        DisplayMode.DARK -> R.color.summary_search_empty_icon_dark
                    }
                )
            )
            titleView.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.summary_search_empty_title_auto
                            DisplayMode.LIGHT -> R.color.summary_search_empty_title_light
                            DisplayMode.DARK -> R.color.summary_search_empty_title_dark
                        }
                    )
                )
            )
            descriptionView.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.summary_search_empty_description_auto
                            DisplayMode.LIGHT -> R.color.summary_search_empty_description_light
                            DisplayMode.DARK -> R.color.summary_search_empty_description_dark
                        }
                    )
                )
            )
            // A new background is built on each mode change, so the fill and border colors always
            // match the current mode.
            retryButton.background = RippleDrawable(
                ColorStateList.valueOf(android.R.attr.colorControlHighlight),
                GradientDrawable().also {
                    it.shape = GradientDrawable.RECTANGLE
                    // Eight values: x and y radius for each of the four corners
                    it.cornerRadii = (0..7).map { 24.dp.toFloat() }.toFloatArray()
                    it.setColor(
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                when (displayMode) {
                                    DisplayMode.AUTO -> R.color.summary_search_empty_button_background_auto
                                    DisplayMode.LIGHT -> R.color.summary_search_empty_button_background_light
                                    DisplayMode.DARK -> R.color.summary_search_empty_button_background_dark
                                }
                            )
                        )
                    )
                    // The border is 1 dp wide, and its color is chosen per mode like the fill.
                    it.setStroke(
                        1.dp,
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                when (displayMode) {
                                    DisplayMode.AUTO -> R.color.summary_search_empty_button_border_auto
                                    DisplayMode.LIGHT -> R.color.summary_search_empty_button_border_light
                                    DisplayMode.DARK -> R.color.summary_search_empty_button_border_dark
                                }
                            )
                        )
                    )
                },
                null
            )
            retryButton.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.summary_search_empty_button_title_auto
                            DisplayMode.LIGHT -> R.color.summary_search_empty_button_title_light
                            DisplayMode.DARK -> R.color.summary_search_empty_button_title_dark
                        }
                    )
                )
            )
        }

    var onRetry: () -> Unit = {}
        set(value) {
            field = value
            // Each assignment replaces the previous click listener. Until onRetry is first
            // assigned, the button has no listener, so the empty default is never called.
            retryButton.setOnClickListener { value() }
        }

    var state: State? = null
        set(value) {
            field = value
            visibility = View.VISIBLE
            // A null state hides the whole view; any non-null state leaves it visible and
            // refreshes every child.
            if (value == null) {
                visibility = View.GONE
            } else {
                iconView.setImageDrawable(ContextCompat.getDrawable(context, value.iconRes))
                titleView.text = value.resolveTitle(context)
                val descriptionRes = value.descriptionRes
                // With no description resource the text is cleared, and the next line hides the
                // view so no empty gap remains.
                descriptionView.text = descriptionRes?.let { context.getString(it) }
                descriptionView.visibility = if (descriptionRes == null) View.GONE else View.VISIBLE
                // Only states with showRetry set, Unavailable and Failure, show the retry button.
                retryButton.visibility = if (!value.showRetry) View.GONE else View.VISIBLE
            }
        }

    init {
        // Attaches the layout's children to this LinearLayout; the lazy lookups above depend on
        // this having run.
        inflate(context, R.layout.feature_summary_search_empty, this)
    }

    /**
     * Each state fixes its drawable, title and optional description resources and whether retry is
     * offered; a null descriptionRes means the description view is hidden.
     */
    sealed class State(
        val iconRes: Int,
        val titleRes: Int,
        val descriptionRes: Int?,
        val showRetry: Boolean,
    ) {

        /**
         * Uses the same icon and settings as NoResults and differs only in its title string.
         */
        object NoConnection : State(
            iconRes = R.drawable.ic_retry,
            titleRes = R.string.summary_search_error_no_connection,
            descriptionRes = null,
            showRetry = false,
        )

        object Unavailable : State(
            iconRes = R.drawable.ic_unavailable,
            titleRes = R.string.summary_search_error_unavailable,
            descriptionRes = R.string.summary_search_error_unavailable_details,
            showRetry = true,
        )

        object Failure : State(
            iconRes = R.drawable.ic_insignificant_error,
            titleRes = R.string.summary_search_error_failure,
            descriptionRes = R.string.summary_search_error_failure_details,
            showRetry = true,
        )

        object NoResults : State(
            iconRes = R.drawable.ic_retry,
            titleRes = R.string.summary_search_error_no_results,
            descriptionRes = null,
            showRetry = false,
        )

        /**
         * The only state that carries data, so it is a data class; equal search texts make equal
         * states.
         */
        data class SearchResultEmpty(
            val searchText: String,
        ) : State(
            iconRes = R.drawable.ic_retry,
            titleRes = R.string.summary_search_error_result_empty,
            descriptionRes = R.string.summary_search_error_result_empty_details,
            showRetry = false,
        ) {
            /**
             * Formats the title with the query, so a searchText of "tea" replaces the title
             * string's placeholder; the string resource must therefore accept one format argument.
             */
            override fun resolveTitle(context: Context): String = context.getString(titleRes, searchText)
        }

        /**
         * The default title is the plain string for titleRes, with no format arguments.
         */
        open fun resolveTitle(context: Context): String = context.getString(titleRes)
    }
}
