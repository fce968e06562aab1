/*
 * Shows the file-storage settings screen on top of FileStorageViewModel. onViewCreated builds the
 * first FileStorageUiState from the stored file storage and the first-time flag. updateState,
 * observed on the view lifecycle, then redraws the radio button, path text and saved indices on
 * each state change. Taps on path, duration and size lead either to a permission request or to the
 * view model, and view-model events return through handleEvent. Leaving by pause or back removes
 * the stored storage entry when the state is unchecked, and first setup ends in
 * navigateAfterSetup, which picks the next screen from the arguments.
 */
package me.sign.ui.filestoragescreen

import android.Manifest
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.core.view.isVisible

import databinding.FragmentFileStorageBinding

import events.UiEvent

import extensions.requireContext
import extensions.setOnPermissionClick

import filestorage.FileStorageArgs
import filestorage.FileStorageUiState
import filestorage.FileStorageViewModel
import filestorage.FirstTimeSettingsEvent
import filestorage.NavigateNextEvent
import filestorage.StoragePathErrorEvent

import me.sign.R
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.list.view.DocumentsListFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import toolbar.ToolbarController

class FileStorageFragment :
    BaseFragmentWithViewModel<FragmentFileStorageBinding, FileStorageArgs, FileStorageViewModel>(
        R.layout.fragment_file_storage) {

    private val fileStorageViewModel: FileStorageViewModel by viewModel()
    override fun getViewModel(): FileStorageViewModel = fileStorageViewModel

    private val sharedViewModel: Any by inject()

    /**
     * Parsed lazily on first use; requireArguments throws if the fragment has no arguments bundle.
     */
    val uiState: FileStorageArgs by lazy { FileStorageArgs.fromBundle(requireArguments()) }

    /**
     * Hold the ordinals of the last observed size and duration, which are handed to the view model
     * on tap. Both stay 0 until updateState first runs.
     */
    private var savedSizeIndex = 0
    private var savedDurationIndex = 0

    /**
     * Set in onCreateView, nulled by clearBinding and exposed through getBindingOrNull.
     */
    var viewBinding: FragmentFileStorageBinding? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. If any permission is refused, the path error shows its
     * forbidden text; if all are granted, nothing happens here.
     */
    private val storagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> ->
        val allGranted = permissions.values.all { it }
        if (!allGranted) {
            showPathError(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return FragmentFileStorageBinding.inflate(inflater, container, false).also { viewBinding = it }.root
    }

    override fun onResume() {
        super.onResume()
        // While the arguments mark first setup, every resume calls navigateAfterSetup.
        if (uiState.isFirstSetup) navigateAfterSetup()
    }

    override fun onPause() {
        super.onPause()

        // Once this flag is stored, later onViewCreated calls compute
        // shouldClearTemporaryPreferences as false and send no FirstTimeSettingsEvent.
        getViewModel().fileStoragePrefs.appPrefs.putBoolean(Keys.SHOW_SETTINGS_FIRST_TIME, true)

        val uiState = getViewModel().state.value
        // An unchecked state removes the stored storage; a null state compares unequal to false
        // and keeps it.
        if (uiState?.isChecked == false) {
            getViewModel().fileStoragePrefs.appPrefs.remove(Keys.FILE_STORAGE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = getViewModel()
        val fileStoragePrefs = viewModel.fileStoragePrefs
        val storage = fileStoragePrefs.getFileStorage()
        val appPrefs = fileStoragePrefs.appPrefs
        // True until onPause has stored the flag, because a missing key reads as false.
        val shouldClearTemporaryPreferences =
            !appPrefs.preferences.getBoolean(Keys.SHOW_SETTINGS_FIRST_TIME.name, false)

        val uiModel = FileStorageUiState(
            path = storage.path,
            duration = storage.duration,
            size = storage.size,
            isChecked = storage.path.isNotBlank(),
            shouldClearTemporaryPreferences = shouldClearTemporaryPreferences,
            checkForError = viewModel.args?.checkForError ?: false
        )

        viewModel.state.j(uiModel)

        if (shouldClearTemporaryPreferences) {
            viewModel.getEvents().l(FirstTimeSettingsEvent)
        }

        with(binding) {

            // If the state is still null here, the storage choice starts unchecked and hidden.
            val update = getViewModel().state.value

            val shouldShowStorageChoice = update != null && (update.path.isNotBlank() || update.checkForError)

            rbGallery.isChecked = shouldShowStorageChoice
            storageGroup.isVisible = shouldShowStorageChoice

            // Any change in the group shows the storage options only while rbGallery is the
            // checked button.
            rgStorageType.setOnCheckedChangeListener { _, _ ->
                binding.storageGroup.isVisible = binding.rbGallery.isChecked
            }

            if (uiState.isFirstSetup) btnBack.text = getString(R.string.common_back)

            btnContinue.isVisible = uiState.isFirstSetup
            btnContinue.setOnClickListener { navigateAfterSetup() }

            val uiForcePermissions = uiState.checkForError

            // When the arguments request an error check, the generic error appears at once and
            // rbGallery gets a two-state tint. jumpDrawablesToCurrentState skips the tint
            // animation.
            if (uiForcePermissions) {
                showPathError(false)
                rbGallery.setTextColor(binding.requireContext().getColor(R.color.app_text_primary))
                rbGallery.buttonTintList = createTintList(R.color.app_primary, R.color.app_text_primary)
                binding.rbGallery.jumpDrawablesToCurrentState()
            }
        }

        // Every later state change passes through updateState for as long as the view lives.
        getViewModel().state.observe(viewLifecycleOwner, ::updateState)

        binding.tvChangeStoragePath.setOnPermissionClick {
            // Only write access to external storage is requested; the answer goes to
            // storagePermissionLauncher.
            storagePermissionLauncher.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }

        binding.tvChangeStorageDuration.setOnPermissionClick {
            // Passes the ordinal last stored by updateState.
            getViewModel().onStorageDurationClick(savedDurationIndex)
        }

        binding.tvChangeStorageSize.setOnPermissionClick {
            getViewModel().onStorageSizeClick(savedSizeIndex)
        }
    }

    override fun handleEvent(event: UiEvent) {
        when (event) {
            is NavigateNextEvent -> navigateAfterSetup()
            is StoragePathErrorEvent -> showPathError(event.isForbidden)
            // Not passed on to the base handler
            is FirstTimeSettingsEvent -> Unit
            else -> super.handleEvent(event)
        }
    }

    override fun clearBinding() {
        viewBinding = null
    }

    override fun getBindingOrNull() = viewBinding

    /**
     * The toolbar gets a back arrow, no second item and the screen title.
     */
    override fun createToolbar(): ToolbarController {
        val toolbar = ToolbarController(
            binding.toolbarId.root,
            ToolbarHomeItem.BACK_ARROW,
            null,
            getString(R.string.file_storage_screen_title),
            20,
        )

        return toolbar
    }

    override fun onBackPressed() {
        val currentToolbar = toolbar
        // Back is ignored while both toolbar buttons are disabled
        if (currentToolbar != null) {
            val backButton = currentToolbar.getBackButton()
            if (backButton == null || !backButton.isEnabled) {
                val actionButton = currentToolbar.getActionButton()
                if (actionButton == null || !actionButton.isEnabled) {
                    return
                }
            }
        }

        val updatedOption = getViewModel().state.value
        // Applies the same removal rule as onPause before leaving.
        if (updatedOption?.isChecked == false) {
            getViewModel().fileStoragePrefs.appPrefs.remove(Keys.FILE_STORAGE)
        }

        // During first setup, back moves forward to the next screen instead of popping this one.
        if (uiState.isFirstSetup) {
            navigateAfterSetup()
        } else parentFragmentManager.popBackStack()
    }

    /**
     * Checked state and group visibility follow the rule from onViewCreated: checkForError in the
     * state or a non-blank path. Tint and error text are cleared only when the arguments'
     * checkForError is false and the button ended up unchecked.
     */
    private fun updateState(uiModel: FileStorageUiState) {
        with(binding) {
            rbGallery.isChecked = uiModel.checkForError || uiModel.path.isNotBlank()
            storageGroup.isVisible = uiModel.checkForError || uiModel.path.isNotBlank()

            if (!uiState.checkForError && !rbGallery.isChecked) {
                rbGallery.buttonTintList = null
                tvStoragePathError.isVisible = false
                binding.rbGallery.jumpDrawablesToCurrentState()
            }

            tvPathSubtitle.text = uiModel.path

            savedSizeIndex = uiModel.size.ordinal
            savedDurationIndex = uiModel.duration.ordinal
        }
    }

    /**
     * Maps the first color to the unchecked state and the last to the checked state. With one
     * color, both states use it; with none, first() throws.
     */
    fun createTintList(@ColorRes vararg colors: Int): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val tintColors = intArrayOf(
            requireContext().getColor(colors.first()),
            requireContext().getColor(colors.last())
        )

        return ColorStateList(states, tintColors)
    }

    fun showPathError(show: Boolean) {
        with(binding) {
            // Toolbar buttons stay enabled, so onBackPressed still handles back.
            toolbar?.setButtonsEnabled(true)

            // The error view is always shown; show only picks the message, forbidden text when
            // true and the generic storage error otherwise.
            tvStoragePathError.isVisible = true
            tvStoragePathError.setText(if (show) R.string.storage_forbidden else R.string.storage_error)
        }
    }

    fun navigateAfterSetup() {

        if (uiState.hasNextScreen) {
            // Ordinal 0 opens the confirmation screen and 1 opens the documents list; any other
            // ordinal opens nothing, and having no next screen also opens the list.
            when (uiState.nextScreen.ordinal) {
                0 -> UserConfirmationFragment.show(parentFragmentManager, false)
                1 -> DocumentsListFragment.show(parentFragmentManager)
            }
        } else {
            DocumentsListFragment.show(parentFragmentManager)
        }
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
