/*
 * Inflates the pop-in dialog layout into this ConstraintLayout and collects its child views into a
 * PopInDialogBinding. Construction fails with the resource name of the first view it could not
 * find. Once built, the binding backs setters that show or hide the image and text views depending
 * on whether a value was given, and the layout gets a fixed background color resource.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding.PopInDialogBinding
import com.google.android.material.button.MaterialButton
import com.evdarix.onereader.R
import com.evdarix.onereader.utils.updateVisibility
import views.ViewFinder

class PopInView @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet?
) : ConstraintLayout( context, attrs , NO_FLAGS ) {

    companion object {
        /**
         * Passed as defStyleAttr to the superclass, so no theme attribute supplies default styles.
         */
        const val NO_FLAGS = 0
    }

    /**
     * Assigned exactly once in init; construction throws before returning if the binding cannot be
     * built.
     */
    var binding : PopInDialogBinding

    init {
        // Passing this as root attaches the inflated views as children, which is what lets the
        // lookups below search this view.
        LayoutInflater.from( context ).inflate( R.layout.pop_in_dialog , this )
        // Look up the inflated views in order, remembering the first one that is missing
        var missingId = R.id.pop_in_card
        // missingId advances just before each lookup, so when a lookup returns null it names that
        // view; if the card and image are found but the primary button is not, the error names
        // pop_in_primary_button.
        var found : PopInDialogBinding? = null
        if ( ( ViewFinder.findChildViewById( R.id.pop_in_card , this ) as CardView? ) != null ) {
            missingId = R.id.pop_in_image
            val imageView = ViewFinder.findChildViewById( R.id.pop_in_image , this ) as ImageView?
            if ( imageView != null ) {
                missingId = R.id.pop_in_primary_button
                val primaryButton = ViewFinder.findChildViewById( R.id.pop_in_primary_button , this ) as MaterialButton?
                if ( primaryButton != null ) {
                    missingId = R.id.pop_in_message
                    val messageText = ViewFinder.findChildViewById( R.id.pop_in_message , this ) as TextView?
                    if ( messageText != null ) {
                        missingId = R.id.pop_in_secondary_button
                        val secondaryButton = ViewFinder.findChildViewById( R.id.pop_in_secondary_button , this ) as MaterialButton?
                        if ( secondaryButton != null ) {
                            missingId = R.id.pop_in_title
                            val titleText = ViewFinder.findChildViewById( R.id.pop_in_title , this ) as TextView?
                            if ( titleText != null ) {
                                // Reached only when all six lookups returned views.
                                found = PopInDialogBinding(
                                    this , imageView , primaryButton , messageText , secondaryButton , titleText
                                )
                            }
                        }
                    }
                }
            }
        }
        // found is still null exactly when a lookup failed, so the exception reports that view's
        // resource name.
        binding = found ?: throw NullPointerException(
            "Missing required view with ID: " + resources.getResourceName( missingId )
        )
        setBackgroundColor(
            ContextCompat.getColor( context , R.color.white_alpha_92 )
        )
    }

    fun setImage( drawable : Int? ) {
        // A null resource hides the image and leaves its previous drawable in place; a non-null
        // one shows the image and loads that resource.
        binding.imageView.updateVisibility( drawable != null )
        drawable?.let{
            binding.imageView.setImageResource( it )
        }
    }

    fun setMessage( message : String? ) {
        // Null or empty text hides the view; the text is assigned in both cases, so a hidden view
        // holds the empty or null value.
        binding.titleText.updateVisibility( message.isNullOrEmpty().not() )
        binding.titleText.text = message
    }

    fun setTitle( title : String? ) {
        // Follows the same rule as setMessage: hidden for null or empty text, shown otherwise.
        binding.subtitleText.updateVisibility( title.isNullOrEmpty().not() )
        binding.subtitleText.text = title
    }

}
