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

    val editViewModel: ProfileEditionViewModel by viewModels()
    /**
     * Lazy, so application is first read inside a collector that runs after onCreate, when the
     * activity is already attached.
     */
    val lazyViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = this@ProfileEditInfoActivity.application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }

    /**
     * Registered as a property so the launcher exists before the activity reaches STARTED, which
     * registerForActivityResult requires.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), AvatarPickCallback(this))

    lateinit var binding: FormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null parent means the root's own layout attributes are not applied while inflating;
        // setContentView attaches the view later.
        val view = layoutInflater.inflate(2131624446, null, false)

        // Fails the same way a view binding does when the layout lacks a required child view.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Guideline, AppBarLayout and TextView lookups only check that the views exist; their
        // results are dropped, but a layout missing any of them still throws here.
        ViewFinder.findChildViewById(2131428641, view) as Guideline? ?: missingView(2131428641)
        ViewFinder.findChildViewById(2131428642, view) as Guideline? ?: missingView(2131428642)
        val checkBox = ViewFinder.findChildViewById(2131428643, view) as TextInputLayout? ?: missingView(2131428643)
        val titleView = ViewFinder.findChildViewById(2131428644, view) as TextInputLayout? ?: missingView(2131428644)
        val fieldLayout = ViewFinder.findChildViewById(2131428645, view) as TextInputLayout? ?: missingView(2131428645)
        val captionView = ViewFinder.findChildViewById(2131428646, view) as TextInputLayout? ?: missingView(2131428646)
        ViewFinder.findChildViewById(2131428647, view) as AppBarLayout? ?: missingView(2131428647)
        val valueView = ViewFinder.findChildViewById(2131428648, view) as ImageButton? ?: missingView(2131428648)
        ViewFinder.findChildViewById(2131428649, view) as TextView? ?: missingView(2131428649)
        val linkView = ViewFinder.findChildViewById(2131428650, view) as MaterialToolbar? ?: missingView(2131428650)
        val actionView = ViewFinder.findChildViewById(2131428651, view) as TextInputLayout? ?: missingView(2131428651)
        val frameLayout = ViewFinder.findChildViewById(2131428652, view) as FrameLayout? ?: missingView(2131428652)
        val dividerView = ViewFinder.findChildViewById(2131428654, view) as TextInputLayout? ?: missingView(2131428654)
        val contentLayout = ViewFinder.findChildViewById(2131428655, view) as TextInputLayout? ?: missingView(2131428655)
        val imageView = ViewFinder.findChildViewById(2131428656, view) as Button? ?: missingView(2131428656)
        val actionButton = ViewFinder.findChildViewById(2131428657, view) as TextInputLayout? ?: missingView(2131428657)

        // The inflated root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        val root = view as ConstraintLayout
        // Must be assigned before the collectors start, because the first block reads
        // binding.saveButton.
        binding = FormBinding(
            root, checkBox, titleView, fieldLayout, captionView, valueView, linkView,
            actionView, frameLayout, dividerView, contentLayout, imageView, actionButton
        )
        setContentView(root)

        // collect suspends until its flow completes, so each flow gets its own block; putting two
        // in one block would delay the second until the first ends.
        val blocks = arrayOf<suspend () -> Unit>(
            {
                // Each emission overwrites the button's enabled state, so the latest validity
                // always wins.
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
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                blocks.forEach { block -> launch { block() } }
            }
        }

        // The back arrow, the avatar and the save button.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // editText is null when a TextInputLayout has no EditText child; the watcher is then
        // skipped without any error.
        binding.pseudoInputLayout.editText?.addTextChangedListener(PseudoWatcher(this@ProfileEditInfoActivity))
        binding.firstnameInputLayout.editText?.addTextChangedListener(FirstNameWatcher(this@ProfileEditInfoActivity))
        binding.lastnameInputLayout.editText?.addTextChangedListener(LastNameWatcher(this@ProfileEditInfoActivity))
        binding.emailInputLayout.editText?.addTextChangedListener(EmailWatcher(this@ProfileEditInfoActivity))
        (binding.checkBox as TextInputLayout).editText?.addTextChangedListener(AddressLineWatcher(this@ProfileEditInfoActivity))
        binding.cityInputLayout.editText?.addTextChangedListener(CityWatcher(this@ProfileEditInfoActivity))
        (binding.actionButton as TextInputLayout).editText?.addTextChangedListener(PostalCodeWatcher(this@ProfileEditInfoActivity))
        binding.phoneInputLayout.editText?.addTextChangedListener(ProfileFieldWatcher(this@ProfileEditInfoActivity))
        binding.valueView.setOnClickListener { resultLauncher.launch("image/*") }
        binding.saveButton.setOnClickListener { editViewModel.saveProfile() }
    }

    companion object {
        const val startIndex = 0
    }
}

// The profile edit layout's views under the names the screen uses (FormBinding's second form;
// its address and postal code fields keep FormBinding's names).
val FormBinding.cityInputLayout get() = title as TextInputLayout
val FormBinding.pseudoInputLayout get() = subtitle as TextInputLayout
val FormBinding.firstnameInputLayout get() = caption as TextInputLayout
val FormBinding.valueView get() = body as ImageButton
val FormBinding.toolbar get() = footer as MaterialToolbar
val FormBinding.lastnameInputLayout get() = action as TextInputLayout
val FormBinding.loadingLayout get() = icon as FrameLayout
val FormBinding.phoneInputLayout get() = divider as TextInputLayout
val FormBinding.emailInputLayout get() = content as TextInputLayout
val FormBinding.saveButton get() = image as Button
