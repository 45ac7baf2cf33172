/*
 * Holds the home screen's views, already found: a button, the nested app bar binding, the tab row
 * and the pager. getRoot hands back the ConstraintLayout they sit in.
 */
package bindings

import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.ImageButton
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding2.AppBarBinding
import com.google.android.material.tabs.TabLayout

/**
 * The home screen's views (layout fragment_home), found by HomeFragment.inflateBinding.
 */
class HomeBinding(
    private val rootView: ConstraintLayout,
    val button: ImageButton,
    val appBar: AppBarBinding,
    val tabs: TabLayout,
    val pager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
