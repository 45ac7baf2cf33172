package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.ui3.InsetSide

/**
 * Turns the system bar, cutout and keyboard insets into the view's padding on the given sides;
 * the other sides get 0. The insets are handed on unconsumed.
 */
class InsetsPaddingListener(private vararg val sides: InsetSide) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.ime())
        fun has(side: InsetSide, both: InsetSide) = side in sides || both in sides
        v.setPadding(
            if (has(InsetSide.LEFT, InsetSide.HORIZONTAL)) systemInsets.left else 0,
            if (has(InsetSide.TOP, InsetSide.VERTICAL)) systemInsets.top else 0,
            if (has(InsetSide.RIGHT, InsetSide.HORIZONTAL)) systemInsets.right else 0,
            if (has(InsetSide.BOTTOM, InsetSide.VERTICAL)) systemInsets.bottom else 0
        )
        return insets
    }
}
