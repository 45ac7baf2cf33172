/*
 * Builds, without showing, a title-less dialog that lists one inflated row per item and sits just
 * under a given view. The caller's bind lambda fills each row, and tapping a row reports its item
 * and dismisses the dialog. A row's minimum height is used to cap the window when the list would
 * overflow the height passed in.
 */
package fr.torrolix.midezo.clone.ui.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.RadioPickDialogBinding
import fr.torrolix.midezo.clone.databinding.RadioPickItemBinding

object RadioDialog {
    fun <T> buildPickerDialog(
        context: Context,
        items: List<T>,
        onItemSelected: (T) -> Unit,
        height: Int,
        attachToBottomOf: View,
        bind: RadioPickItemBinding.(T) -> Unit
    ): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        var viewHeight = 0
        RadioPickDialogBinding.inflate(LayoutInflater.from(context)).apply {
            items.forEach { item ->
                RadioPickItemBinding.inflate(LayoutInflater.from(context)).apply {
                    bind(item)
                    root.setOnClickListener {
                        onItemSelected(item)
                        dialog.dismiss()
                    }
                    // Overwritten for every item, so only the last row's minimum height survives,
                    // and it stays 0 for an empty list.
                    viewHeight = root.minimumHeight
                }.let {
                    radioPickDialogRadioGroup.addView(it.root)
                }
            }
        }.let { dialogLayout ->
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(dialogLayout.root)
            dialog.window?.let {
                WindowManager.LayoutParams().apply {
                    copyFrom(dialog.window?.attributes)
                    val smallSpace = context.resources.getDimensionPixelSize(R.dimen.space_smaller)
                    gravity = Gravity.TOP or Gravity.START
                    // Keeps the dim-behind flag only if it was already set and clears every other
                    // copied flag.
                    flags = flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    x = attachToBottomOf.x.toInt()
                    y = IntArray(2).apply {
                        attachToBottomOf.getLocationOnScreen(this)
                    }[1] + smallSpace
                    // Limit the dialog height when all items would not fit
                    val currentHeight = height - smallSpace * 2
                    // Example: height 400 and spacing 8 give 392; four items with 100-pixel rows
                    // need (4 + 1) * 100 = 500, so the window height becomes 392.
                    if (currentHeight < (items.size + 1) * viewHeight) {
                        this.height = currentHeight
                    }
                }.also(it::setAttributes)
            }
        }
        return dialog
    }
}
