/*
 * Holds the accessibility screen's views, looked up once by inflate from the inflated layout and
 * passed in as constructor properties.
 */
package databinding

import android.view.LayoutInflater
import androidx.core.view.ViewCompat
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import fr.torrolix.midezo.clone.R

/** Binding of the accessibility screen (layout activity_accessibility): theme tabs, text size slider, apply button. */
class ActivityAccessibilityBinding(
    val root: LinearLayout, val toolbar: MaterialToolbar, val themeTabLayout: TabLayout,
    val fontSizeSlider: Slider, val applyButton: Button, val bottomInsetView: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityAccessibilityBinding {
            // Inflated with no parent and not attached, so the caller must set root as the content
            // view; the cast fails if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.activity_accessibility, null, false) as LinearLayout
            // requireViewById throws if any id is missing from the layout.
            return ActivityAccessibilityBinding(
                root, ViewCompat.requireViewById(root, R.id.accessibilityToolbar), ViewCompat.requireViewById(root, R.id.accessibilityThemeTabLayout),
                ViewCompat.requireViewById(root, R.id.accessibilityFontSizeSlider), ViewCompat.requireViewById(root, R.id.accessibilityApplyButton),
                ViewCompat.requireViewById(root, R.id.accessibilityBottomInsetView),
            )
        }
    }
}
