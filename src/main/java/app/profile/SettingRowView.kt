/*
 * Shows a setting's picto and title through its binding, which must be assigned before either
 * setter is called or the lateinit access throws.
 */
package app.profile

import android.content.Context
import android.widget.RelativeLayout
import app.ui.binding2.SettingRowBinding

/**
 * View item showing a setting's picto and title.
 */
class SettingRowView(context: Context) : RelativeLayout(context) {
    lateinit var binding: SettingRowBinding

    fun setPicto(picto: Int?) {
        // A null picto becomes resource id 0, which leaves the icon without an image.
        binding.pictoIcon.setImageResource(picto ?: 0)
    }

    fun setTitle(title: String?) {
        binding.titleText.text = title
    }
}
