/*
 * On every scroll, sets the fragment's button text to the end label when the first visible page is
 * the last item, and to the skip label otherwise. It does nothing once the fragment's binding is
 * gone.
 */
package app.tutorial

import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.R

class TutorialScrollListener(val fragment: TutorialFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val binding = fragment.binding ?: return
        val scrollPosition = fragment.layoutManager.value.findFirstVisibleItemPosition()
        // This is the last index: with 5 items it is 4, so reaching page 4 shows the end label,
        // and with an empty list both values are -1, so the end label is shown.
        val adapterSize = fragment.adapter.items.size - 1

        val textView = binding.textView
        if (scrollPosition == adapterSize) {
            textView.text = fragment.getString(R.string.end_button)
        } else if (scrollPosition != -1) {
            textView.text = fragment.getString(R.string.skip_button)
        }
    }
}
