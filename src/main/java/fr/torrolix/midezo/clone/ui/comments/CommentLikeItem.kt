/*
 * A row of a like or dislike icon beside a count for comments, built from the comment_like_item
 * layout, whose state comes from XML attributes and setters. The init block inflates the layout,
 * checks that both child views exist, wraps them in the binding, and then applies the highlighted,
 * dislike and value attributes. Every later change goes through the binding.
 */
package fr.torrolix.midezo.clone.ui.comments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.c0_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import bindings.CommentLikeItemBinding
import fr.torrolix.midezo.R

class CommentLikeItem(
    context: Context,
    attrs: AttributeSet,
) : RelativeLayout(context, attrs, 0) {

    private lateinit var binding: CommentLikeItemBinding

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CommentLikeItem)
        // The layout is inflated with attachToRoot false and then added by hand, so the inflated
        // root itself is the one child of this RelativeLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.comment_like_item, this, false)
        addView(view)

        // Both child views are required; a missing one fails with its resource name
        val pictoImageView = c0_2.p(R.id.pictoImageView, view) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.pictoImageView)
            )
        val valueTextView = c0_2.p(R.id.valueTextView, view) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.valueTextView)
            )
        binding = CommentLikeItemBinding(view as ConstraintLayout, pictoImageView, valueTextView, 2)

        // Attributes are applied in this order: highlighted, dislike, then value. Unset flags
        // default to false, and a missing value leaves the text null.
        attributes?.let {
            setHighlighted(it.getBoolean(R.styleable.CommentLikeItem_highlighted, false))
            setDislike(it.getBoolean(R.styleable.CommentLikeItem_dislike, false))
            setValue(it.getString(R.styleable.CommentLikeItem_value))
        }
    }

    private fun setDislike(isDislike: Boolean?) {
        // A 180 degree rotation about the X axis flips the like icon upside down, so one drawable
        // serves for both like and dislike.
        binding.pictoImageView.rotationX = if (isDislike == true) {
            180f
        } else {
            0f
        }
    }

    /**
     * A single flag picks both the drawable and one colour. That colour tints the icon and the
     * text, so the two always match. A null flag is treated like false.
     */
    fun setHighlighted(isHighlighted: Boolean?) {
        val res: Int = if (isHighlighted == true) {
            R.drawable.ic_like_filled
        } else {
            R.drawable.ic_like
        }
        val color = ContextCompat.getColor(
            context,
            if (isHighlighted == true) {
                R.color.primary
            } else {
                R.color.grey_3
            }
        )
        binding.pictoImageView.setImageResource(res)
        binding.pictoImageView.setColorFilter(color)
        binding.valueTextView.setTextColor(color)
    }

    fun setValue(value: String?) {
        binding.valueTextView.text = value
    }
}
