/*
 * A search bar view that shows and hides the soft keyboard as it gains or loses focus or
 * visibility, sends typed text and submit actions to a view model, and recolors its parts for each
 * display mode. bindListeners installs the editor-action, icon-click, text-watcher and cancel
 * handlers, and onDetachedFromWindow removes the watcher, editor-action and cancel handlers again.
 * The listener given to setOnSummarySearchListener is cast to SummarySearchCallback on every
 * dispatch to reach owner.viewModel, so it must implement that type. Text changes made while the
 * view is visible dispatch SearchTextChanged, and a submit calls search() on the view model.
 */
package com.evdarix.onereader.feature.summary.view

import summary.SummarySearchCallback
import app.theme.getModeTintList
import app.summary2.SummaryViewModel

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode

class SummarySearchView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    companion object {
        private const val TAG = "SummarySearchView"
        /**
         * Passed as the flags argument of hideSoftInputFromWindow, where zero requests no extra
         * hide flags.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Stays null until setOnSummarySearchListener is called, and while it is null, text changes,
     * focus gain and submits never reach the view model.
     */
    private var searchListener: SummarySearchListener? = null

    /**
     * The service is resolved on first use, and a null result makes every keyboard show or hide
     * call below a no-op.
     */
    private val inputMethodManagerLazy = lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    /**
     * This and the other child getters look the view up by id on every read, and each caller skips
     * its work when the lookup returns null.
     */
    private val editText
        get() = findViewById<AppCompatEditText?>(R.id.activity_article_tools_summary_search_view_edittext)

    private val backgroundView
        get() = findViewById<View?>(R.id.activity_article_tools_summary_search_view_background)

    private val cancelButton
        get() = findViewById<Button?>(R.id.activity_article_tools_summary_search_view_cancel)

    private val searchIcon
        get() = findViewById<ImageView?>(R.id.activity_article_tools_summary_search_view_icon)

    private val inputBackgroundView
        get() = findViewById<View?>(R.id.activity_article_tools_summary_search_view_input_background)

    private val inputMethodManager
        get() = inputMethodManagerLazy.value

    /**
     * Holds the exact instance bindListeners added, so onDetachedFromWindow can remove that same
     * watcher.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * The layout is inflated into this FrameLayout itself, which is what lets the by-id getters
     * find the children.
     */
    init {
        View.inflate(context, R.layout.activity_article_tools_summary_search_view, this)
    }

    /**
     * Besides dropping focus, this hides the keyboard using the edit text's window token.
     */
    override fun clearFocus() {
        super.clearFocus()

        editText?.let { editText ->
            inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, DEFAULT_VALUE)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        textWatcher?.let { textWatcher ->
            editText?.removeTextChangedListener(textWatcher)
        }

        editText?.setOnEditorActionListener(null)
        cancelButton?.setOnClickListener(null)
    }

    /**
     * On gain, focus is pushed down to the edit text, the keyboard is requested, and the current
     * text (possibly empty) is re-sent so the view model's search text matches the box.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        if (gainFocus) {
            editText?.let { editText ->
                editText.requestFocus()

                inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)

                searchListener?.let { listener ->
                    val searchText = editText.text?.toString() ?: ""
                    (listener as SummarySearchCallback).owner.viewModel?.let { viewModel ->
                        viewModel.actions.dispatch(SummaryViewModel.Action.SearchTextChanged(searchText))
                    }
                }
            }
        } else {
            // Skipped while the edit text itself is focused, so the container losing focus to its
            // own child keeps the keyboard open.
            editText?.takeUnless { it.isFocused }?.let { editText ->
                editText.clearFocus()

                inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, DEFAULT_VALUE)
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Visibility changes of ancestors also arrive here, and they are ignored so that only this
        // view's own show or hide acts.
        if (!changedView.equals(this)) return

        if (visibility == View.VISIBLE) {
            editText?.let { editText ->
                editText.requestFocus()

                inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
        } else {
            // Clearing the text fires the watcher, but by then visibility is no longer VISIBLE, so
            // no empty SearchTextChanged is dispatched.
            editText?.let { editText ->
                editText.setText("")

                inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, DEFAULT_VALUE)

                editText.clearFocus()
            }
        }
    }

    fun bindListeners() {
        // Any editor action, whatever IME action id it carries, submits the search, and returning
        // true consumes the event.
        val editTextListener = TextView.OnEditorActionListener { _, _, _ ->
            submitSearch()
            true
        }

        searchIcon?.setOnClickListener {
            submitSearch()
        }

        editText?.setOnEditorActionListener(editTextListener)

        // Null when the edit text is missing, in which case there is nothing to remove on detach.
        val textWatcher = editText?.let { input ->
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Only edits made while shown are forwarded, which filters out the setText("")
                    // done when the view is hidden.
                    if (visibility == View.VISIBLE) {
                        searchListener?.let { listener ->
                            val searchText = editText?.text?.toString() ?: ""
                            (listener as SummarySearchCallback).owner.viewModel?.let { viewModel ->
                                viewModel.actions.dispatch(SummaryViewModel.Action.SearchTextChanged(searchText))
                            }
                        }
                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            }.also { input.addTextChangedListener(it) }
        }

        this.textWatcher = textWatcher

        // clearFocus hides the keyboard first, then setting GONE runs onVisibilityChanged, which
        // clears the text and the focus.
        cancelButton?.setOnClickListener {
            clearFocus()

            visibility = View.GONE
        }
    }

    /**
     * Every color comes from a per-mode color resource chosen by an exhaustive when over AUTO,
     * DARK and LIGHT, except the search icon tint, which comes from getModeTintList.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        backgroundView?.apply {
            // The tint goes on the search view itself; the color is resolved from the background view's context
            this@SummarySearchView.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    when (displayMode) {
                        DisplayMode.AUTO -> R.color.activity_article_tools_summary_search_view_background_auto
                        DisplayMode.DARK -> R.color.activity_article_tools_summary_search_view_background_dark
                        DisplayMode.LIGHT -> R.color.activity_article_tools_summary_search_view_background_light
                    }
                )
            )
        }

        // The tint is applied to the input background view itself, separately from the outer tint
        // set on the search view.
        inputBackgroundView?.apply {
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    when (displayMode) {
                        DisplayMode.AUTO -> R.color.activity_article_tools_summary_search_view_input_background_auto
                        DisplayMode.DARK -> R.color.activity_article_tools_summary_search_view_input_background_dark
                        DisplayMode.LIGHT -> R.color.activity_article_tools_summary_search_view_input_background_light
                    }
                )
            )
        }

        searchIcon?.apply {
            imageTintList = displayMode.getModeTintList(context)
        }

        cancelButton?.apply {
            setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.activity_article_tools_summary_search_view_cancel_auto
                            DisplayMode.DARK -> R.color.activity_article_tools_summary_search_view_cancel_dark
                            DisplayMode.LIGHT -> R.color.activity_article_tools_summary_search_view_cancel_light
                        }
                    )
                )
            )
        }

        editText?.apply {
            setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.activity_article_tools_summary_search_view_edit_text_auto
                            DisplayMode.DARK -> R.color.activity_article_tools_summary_search_view_edit_text_dark
                            DisplayMode.LIGHT -> R.color.activity_article_tools_summary_search_view_edit_text_light
                        }
                    )
                )
            )

            setHintTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        when (displayMode) {
                            DisplayMode.AUTO -> R.color.activity_article_tools_summary_search_view_hint_text_auto
                            DisplayMode.DARK -> R.color.activity_article_tools_summary_search_view_hint_text_dark
                            DisplayMode.LIGHT -> R.color.activity_article_tools_summary_search_view_hint_text_light
                        }
                    )
                )
            )

            // A single-color state list, from which only the default color is taken to tint the
            // cursor drawable.
            val cursorColor = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    when (displayMode) {
                        DisplayMode.AUTO -> R.color.activity_article_tools_summary_search_view_cursor_auto
                        DisplayMode.DARK -> R.color.activity_article_tools_summary_search_view_cursor_dark
                        DisplayMode.LIGHT -> R.color.activity_article_tools_summary_search_view_cursor_light
                    }
                )
            )

            val color = cursorColor.getDefaultColor()

            // Resolved with the edit text's theme, and a null drawable leaves the cursor untouched
            // on every API level.
            val drawableCompat: Drawable? = context.resources.getDrawable(R.drawable.search_cursor, context.theme)

            if (drawableCompat != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // mutate gives this drawable its own state, so tinting it does not recolor
                    // other users of the same resource.
                    val drawable = drawableCompat.mutate()
                    drawable.setTint(color)
                    textCursorDrawable = drawable
                } else {
                    // Before API 29 the cursor drawable can only be replaced through the editor's private fields
                    try {
                        // Any reflection failure, such as a field that does not exist, lands in
                        // the empty catch and leaves the default cursor in place.
                        val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                        field.isAccessible = true

                        val fDrawableField = TextView::class.java.getDeclaredField("mEditor")

                        fDrawableField.isAccessible = true

                        val editor = fDrawableField[this]

                        drawableCompat.setColorFilter(color, PorterDuff.Mode.SRC_IN)

                        // The same tinted drawable instance fills both entries of the array
                        // written into the editor's field.
                        val cursorDrawable = arrayOf(
                            drawableCompat,
                            drawableCompat
                        )

                        val cursorDrawableField = editor.javaClass.getDeclaredField("mCursorDrawable")

                        cursorDrawableField.isAccessible = true

                        cursorDrawableField[editor] = cursorDrawable
                    } catch (e: Exception) {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * The text read here only goes to the debug log, and search() is called without any argument.
     */
    fun submitSearch() {
        val searchText = editText?.text?.toString() ?: ""

        Log.d(TAG, searchText)

        searchListener?.let { listener ->
            (listener as SummarySearchCallback).owner.viewModel?.search()
        }
    }

    fun setOnSummarySearchListener(listener: SummarySearchListener) {
        this.searchListener = listener
    }

    /**
     * setText fires the text watcher, so while the view is visible this also dispatches
     * SearchTextChanged with the new text.
     */
    fun setSearchedText(searchText: String) {
        editText?.setText(searchText)
    }

    /**
     * A marker type with no members, and the casts above require every implementation to also be a
     * SummarySearchCallback.
     */
    interface SummarySearchListener
}
