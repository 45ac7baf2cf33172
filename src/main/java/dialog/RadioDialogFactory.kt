package dialog

import Nd.c_2
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import binding.RadioItemBinding

object RadioDialogFactory {

    /**
     * Builds, but does not show, a dialog listing items as radio buttons just below anchorView.
     * windowHeight bounds its height.
     */
    fun createRadioDialog(
        context: Context,
        items: List<Any?>,
        f: (Any?) -> Unit,
        windowHeight: Int,
        anchorView: View,
        bind: (RadioItemBinding, Any?) -> Unit
    ): Dialog {
        val dialog = Dialog(context)

        // hide the title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val inflater = LayoutInflater.from(context)
        val scroll = inflater.inflate(R.layout.as_radio_dialog, null, false) as ScrollView
        // A layout without the radio group fails fast and names the missing resource.
        val radioGroup = c_2.b(R.id.rg_arv_radio_group, scroll) as RadioGroup?
            ?: throw NullPointerException("Missing required view with ID: ".plus(scroll.resources.getResourceName(R.id.rg_arv_radio_group)))

        // Only the last item's minimum height is kept, and it is used as the height of every row.
        var minimumItemHeight = 0
        //For each itemView, add them as children of the radioGroup
        items.forEach { item ->
            val itemView = (LayoutInflater.from(context)
                .inflate(R.layout.as_radio_dialog_item, null, false)
                ?: throw NullPointerException("rootView")) as RadioButton

            //Call bind with the ViewBinding and Item
            bind(RadioItemBinding(itemView), item)

            itemView.setOnClickListener(ItemClickListener(f, item, dialog))
            //Add to radioGroup
            minimumItemHeight = itemView.minimumHeight
            radioGroup.addView(itemView)
        }

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(scroll)

        val window = dialog.window
        if (window != null) {
            // Make options show up on the view.
            val wlp = WindowManager.LayoutParams().apply { copyFrom(dialog.window?.attributes) }

            val verticalPadding =
                context.resources.getDimensionPixelSize(R.dimen.activity_vertical_margin_half)

            wlp.gravity = Gravity.TOP or Gravity.START
            // This bitwise and keeps only the dim-behind bit and clears every other flag.
            wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
            //Get the anchor position on screen:
            val menuSelectArea = IntArray(2)
            anchorView.getLocationOnScreen(menuSelectArea)

            //LTR, Aligned with Anchor:
            wlp.x = menuSelectArea[0]

            //Now add the ItemView heights and compare it with visible area
            val anchorViewYPosition = menuSelectArea[1]
            // The dialog's top sits one padding below the anchor's on-screen top.
            wlp.y = anchorViewYPosition + verticalPadding

            val availableHeight = windowHeight - (verticalPadding * 2)
            // One extra row is counted. For example, 5 items of 48 px need 288 px, which fits
            // within windowHeight 1000 minus 2 × 16 padding = 968 px, so height is left as copied.
            // With no items the estimate is 0 and the height is never capped.
            val extendedMenuHeight = minimumItemHeight * (items.size + 1)

            //If the items don't fit, limit the dialog to the available height:
            if (availableHeight < extendedMenuHeight) {
                //Set as max possible space:
                wlp.height = availableHeight
            }

            window.attributes = wlp
        }

        return dialog
    }
}
