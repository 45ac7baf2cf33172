/*
 * Runs the profile edit screen: it inflates the profile_edit_info layout, checks that each
 * required child view is present, wraps the views in a FormBinding and shows it. While the screen
 * is at least started, five collectors pass the edit and profile view models' flows to handlers
 * built with this activity: save enablement, user data, save completion, loading and errors. Each
 * text field gets its own watcher, the avatar button opens the system content picker for images,
 * and the save button asks the edit view model to save. The extension properties at the end give
 * FormBinding's generic views the names this screen uses.
 */
package fr.torrolix.midezo.clone.ui.profile

import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import fr.torrolix.midezo.clone.R
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding2.FormBinding
import kotlinx.coroutines.launch
import app.profile.AddressLineWatcher
import app.profile.AvatarPickCallback
import app.profile.CityWatcher
import app.profile.EmailWatcher
import app.profile.FirstNameWatcher
import app.profile.LastNameWatcher
import app.profile.PostalCodeWatcher
import app.profile.ProfileFieldWatcher
import app.profile.PseudoWatcher
import app.ui3.AppViewModelFactories
import views.ViewFinder

class ProfileEditInfoActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes; four of the
     * five collectors and the save button go through it.
     */
    val editViewModel: ProfileEditionViewModel by viewModels()
    /**
     * Built on first access, which is the user collector once the screen starts; the extras carry
     * the application under APPLICATION_KEY so the factory can construct a view model that needs
     * it.
     */
    val lazyViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = this@ProfileEditInfoActivity.application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }

    /**
     * Registered while the activity is being constructed, since registration must happen before
     * the activity reaches STARTED; the picked content goes to AvatarPickCallback.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), AvatarPickCallback(this))

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent because the root is handed straight to setContentView below.
        val view = layoutInflater.inflate(R.layout.profile_edit_info, null, false)

        // Fails the same way a view binding does when the layout lacks a required child view.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The two guidelines, the app bar and the text view are looked up only so that a layout
        // missing one of them fails here; the other found views are kept for the binding.
        ViewFinder.findChildViewById(R.id.profile_edit_info_guideline, view) as Guideline? ?: missingView(R.id.profile_edit_info_guideline)
        ViewFinder.findChildViewById(R.id.profile_edit_info_guideline_2, view) as Guideline? ?: missingView(R.id.profile_edit_info_guideline_2)
        val checkBox = ViewFinder.findChildViewById(R.id.check_box_2, view) as TextInputLayout? ?: missingView(R.id.check_box_2)
        val titleView = ViewFinder.findChildViewById(R.id.title_view, view) as TextInputLayout? ?: missingView(R.id.title_view)
        val fieldLayout = ViewFinder.findChildViewById(R.id.field_layout, view) as TextInputLayout? ?: missingView(R.id.field_layout)
        val captionView = ViewFinder.findChildViewById(R.id.caption_view_2, view) as TextInputLayout? ?: missingView(R.id.caption_view_2)
        ViewFinder.findChildViewById(R.id.profile_edit_info_app_bar_layout, view) as AppBarLayout? ?: missingView(R.id.profile_edit_info_app_bar_layout)
        val valueView = ViewFinder.findChildViewById(R.id.value_view, view) as ImageButton? ?: missingView(R.id.value_view)
        ViewFinder.findChildViewById(R.id.profile_edit_info_text_view, view) as TextView? ?: missingView(R.id.profile_edit_info_text_view)
        val linkView = ViewFinder.findChildViewById(R.id.link_view, view) as MaterialToolbar? ?: missingView(R.id.link_view)
        val actionView = ViewFinder.findChildViewById(R.id.action_view, view) as TextInputLayout? ?: missingView(R.id.action_view)
        val frameLayout = ViewFinder.findChildViewById(R.id.frame_layout, view) as FrameLayout? ?: missingView(R.id.frame_layout)
        val dividerView = ViewFinder.findChildViewById(R.id.divider_view, view) as TextInputLayout? ?: missingView(R.id.divider_view)
        val contentLayout = ViewFinder.findChildViewById(R.id.content_layout, view) as TextInputLayout? ?: missingView(R.id.content_layout)
        val imageView = ViewFinder.findChildViewById(R.id.image_view_4, view) as Button? ?: missingView(R.id.image_view_4)
        val actionButton = ViewFinder.findChildViewById(R.id.action_button_4, view) as TextInputLayout? ?: missingView(R.id.action_button_4)

        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        // Must be assigned before the collectors start, because the first block reads
        // binding.saveButton.
        binding = FormBinding(
            root, checkBox, titleView, fieldLayout, captionView, valueView, linkView,
            actionView, frameLayout, dividerView, contentLayout, imageView, actionButton
        )
        setContentView(root)

        // Each block stays suspended in collect for as long as it collects, so running them one
        // after another in a single coroutine would leave every block but the first waiting.
        val blocks = arrayOf<suspend () -> Unit>(
            {
                editViewModel.isEditedProfileValid.collect { isValid ->
                    binding.saveButton.isEnabled = isValid
                }
            },
            {
                lazyViewModel.user.collect(ProfileEventCollector(this@ProfileEditInfoActivity))
            },
            {
                editViewModel.profileSaved.collect(ProfileSavedCollector(this@ProfileEditInfoActivity))
            },
            {
                editViewModel.isLoading.collect(ProfileLoadingCollector(this@ProfileEditInfoActivity))
            },
            {
                editViewModel.errors.collect(ProfileErrorCollector(this@ProfileEditInfoActivity))
            }
        )
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED: the inner coroutines
            // are cancelled on stop, and all five blocks start again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // One child coroutine per block, so a block that keeps collecting does not hold up
                // the others.
                blocks.forEach { block -> launch { block() } }
            }
        }

        // The back arrow, the avatar and the save button.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // Each field gets a watcher of its own type, all built with this activity; editText is
        // null when a layout holds no EditText, and then that watcher is simply not attached.
        binding.pseudoInputLayout.editText?.addTextChangedListener(PseudoWatcher(this@ProfileEditInfoActivity))
        binding.firstnameInputLayout.editText?.addTextChangedListener(FirstNameWatcher(this@ProfileEditInfoActivity))
        binding.lastnameInputLayout.editText?.addTextChangedListener(LastNameWatcher(this@ProfileEditInfoActivity))
        binding.emailInputLayout.editText?.addTextChangedListener(EmailWatcher(this@ProfileEditInfoActivity))
        (binding.checkBox as TextInputLayout).editText?.addTextChangedListener(AddressLineWatcher(this@ProfileEditInfoActivity))
        binding.cityInputLayout.editText?.addTextChangedListener(CityWatcher(this@ProfileEditInfoActivity))
        (binding.actionButton as TextInputLayout).editText?.addTextChangedListener(PostalCodeWatcher(this@ProfileEditInfoActivity))
        binding.phoneInputLayout.editText?.addTextChangedListener(ProfileFieldWatcher(this@ProfileEditInfoActivity))
        // Opens the content picker limited to image MIME types; the chosen content comes back
        // through AvatarPickCallback.
        binding.pseudoImageButton.setOnClickListener { resultLauncher.launch("image/*") }
        // Clicks only reach this listener while the button is enabled, and the first collector
        // ties that state to isEditedProfileValid.
        binding.saveButton.setOnClickListener { editViewModel.saveProfile() }
    }

    companion object {
        const val startIndex = 0
    }
}

// The profile edit layout's views under the names the screen uses (FormBinding's second form;
// its address and postal code fields keep FormBinding's names).
val FormBinding.cityInputLayout get() = title as TextInputLayout
/**
 * Each getter casts a FormBinding view to the type this layout puts there, so calling one on a
 * FormBinding built from another layout can throw ClassCastException.
 */
val FormBinding.pseudoInputLayout get() = subtitle as TextInputLayout
val FormBinding.firstnameInputLayout get() = caption as TextInputLayout
val FormBinding.pseudoImageButton get() = body as ImageButton
val FormBinding.toolbar get() = footer as MaterialToolbar
val FormBinding.lastnameInputLayout get() = action as TextInputLayout
val FormBinding.loadingLayout get() = icon as FrameLayout
val FormBinding.phoneInputLayout get() = divider as TextInputLayout
val FormBinding.emailInputLayout get() = content as TextInputLayout
/**
 * Read by the first collector in onCreate, which is why binding has to be assigned before
 * collection starts.
 */
val FormBinding.saveButton get() = image as Button
