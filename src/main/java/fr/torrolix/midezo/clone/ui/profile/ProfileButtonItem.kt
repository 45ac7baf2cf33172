/*
 * Builds a reusable profile row from XML attributes. The constructor reads the ProfileButtonItem
 * styleable, inflates the row layout inside this RelativeLayout and applies the background,
 * chevron tint, picto, title and separator once. After that, only the title can be changed,
 * through setTitle.
 */
package fr.torrolix.midezo.clone.ui.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import fr.torrolix.midezo.clone.databinding.ProfileButtonItemBinding
import fr.torrolix.midezo.clone.R

class ProfileButtonItem(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs, 0) {

    val binding: ProfileButtonItemBinding

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ProfileButtonItem)

        // The layout is inflated with attachToRoot false and then added, so binding.root is this
        // nested child, and the background below is set on it rather than on the outer layout.
        val view = LayoutInflater.from(context).inflate(R.layout.profile_button_item, this, false)
        addView(view)
        binding = ProfileButtonItemBinding.bind(view).apply {
            root.setBackgroundResource(
                a.getResourceId(R.styleable.ProfileButtonItem_background, 0)
            )
            // The tint is applied only for a positive resource id, so an unset attribute (0)
            // leaves the arrow image untouched.
            a.getResourceId(R.styleable.ProfileButtonItem_chevronColor, 0).let {
                if (it > 0) {
                    profileButtonItemArrowImageView.setColorFilter(ContextCompat.getColor(context, it))
                }
            }
            profileButtonItemPictoImageView.setImageResource(a.getResourceId(R.styleable.ProfileButtonItem_picto, 0))
            profileButtonItemTitleTextView.text = a.getString(R.styleable.ProfileButtonItem_title)
            profileButtonSeparatorView.visibility =
                if (a.getBoolean(R.styleable.ProfileButtonItem_separator, false)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    fun setTitle(title: CharSequence?) {
        binding.profileButtonItemTitleTextView.text = title
    }
}
