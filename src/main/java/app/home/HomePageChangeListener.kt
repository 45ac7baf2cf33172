package app.home

import androidx.viewpager2.widget.ViewPager2
import fr.torrolix.midezo.clone.ui.home.HomeFragment

/**
 * Selects the tab of the page that the home pager shows, when the user swipes to it.
 */
class HomePageChangeListener(private val fragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.selectTab(position)
    }
}
