package reader

import android.text.Editable
import android.text.TextWatcher
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.utils.handleUrlClicks

/**
 * Each time the text changes, its links are handed to [OrTextView.linkClickListener] instead of
 * opening by themselves.
 */
class OrTextWatcher(private val textView: OrTextView) : TextWatcher {
    // handleUrlClicks sets the text again, which comes back here.
    private var applying = false

    override fun afterTextChanged(editable: Editable?) {
        if (applying) return
        applying = true
        textView.handleUrlClicks { url -> OrTextView.linkClickListener?.invoke(url) }
        applying = false
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
}
