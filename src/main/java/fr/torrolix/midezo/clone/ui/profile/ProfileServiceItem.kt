/*
 * Shows one third-party service as a row with an icon and a title, either set from XML attributes
 * when the view is inflated or from a ThirdPartyService through bind. Each constructor stores the
 * styled attributes, if any, before calling initLayout, because initLayout reads them right after
 * inflating the binding. setPicto and setTitle write through that binding, so they can only be
 * called once initLayout has run. bind picks the icon and label from the service type and forwards
 * clicks on the whole row to the caller.
 */
package fr.torrolix.midezo.clone.ui.profile

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import com.midezo.kmm.clone.services.ThirdPartyService
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ProfileServiceItemBinding

class ProfileServiceItem : RelativeLayout {
    private lateinit var binding: ProfileServiceItemBinding
    /**
     * Null when the view is built from code alone; initLayout then skips the XML values.
     */
    private var attributes: TypedArray? = null

    companion object {
        /**
         * getResourceId returns this when the picto attribute is missing, and setPicto uses it in
         * place of a null resource.
         */
        private const val NO_RESOURCE = 0
    }

    /**
     * All three constructors assign attributes before initLayout, since initLayout reads them
     * immediately.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        this.attributes = context.obtainStyledAttributes(attrs, R.styleable.ProfileServiceItem)
        initLayout()
    }

    constructor(context: Context) : super(context) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        this.attributes = context.obtainStyledAttributes(attrs, R.styleable.ProfileServiceItem)
        initLayout()
    }

    private fun initLayout() {
        // Attaching to this makes the inflated layout a child of this RelativeLayout; the binding
        // must exist before any setter runs.
        binding = ProfileServiceItemBinding.inflate(LayoutInflater.from(context), this, true)
        attributes?.let {
            // A missing attribute yields NO_RESOURCE and a missing title yields null, so each one
            // resets its view.
            setPicto(it.getResourceId(R.styleable.ProfileServiceItem_profile_service_item_picto, NO_RESOURCE))
            setTitle(it.getString(R.styleable.ProfileServiceItem_profile_service_item_title))
        }
    }

    /**
     * Inside with, this in each click lambda is the ThirdPartyService, so the callback receives
     * the bound service, not the view.
     */
    fun bind(thirdPartyService: ThirdPartyService, onServiceClicked: (ThirdPartyService) -> Unit) {
        with (thirdPartyService) {
            // OBITUARY and GUIDE share the same icon; any type without a branch leaves the
            // previous icon, title and listener in place.
            when (type) {
                ThirdPartyService.Type.GAMES -> {
                    setPicto(R.drawable.ic_service_games)
                    setTitle(context?.getString(R.string.profileActivity_services_games))
                    setOnClickListener { onServiceClicked(this) }
                }
                ThirdPartyService.Type.CONTEST_GAMES -> {
                    setPicto(R.drawable.ic_service_present)
                    setTitle(context?.getString(R.string.profileActivity_services_game_contest))
                    setOnClickListener { onServiceClicked(this) }
                }
                ThirdPartyService.Type.OBITUARY -> {
                    setPicto(R.drawable.ic_service_guide)
                    setTitle(context?.getString(R.string.profileActivity_services_obituary))
                    setOnClickListener { onServiceClicked(this) }
                }
                ThirdPartyService.Type.GUIDE -> {
                    setPicto(R.drawable.ic_service_guide)
                    setTitle(context?.getString(R.string.profileActivity_services_guide))
                    setOnClickListener { onServiceClicked(this) }
                }
            }
        }
    }

    fun setPicto(@DrawableRes resource: Int?) {
        // A null resource falls back to NO_RESOURCE.
        binding.profileServicePictoImageView.setImageResource(resource ?: NO_RESOURCE)
    }

    fun setTitle(title: String?) {
        // A null title leaves the text view empty.
        binding.profileServiceItemTitleTextView.text = title
    }
}
