/*
 * Lets the user switch a file storage location on or off and pick its folder. Each new view seeds
 * the view model's uiState from the stored path, the first-run preference and the view model's
 * options. An observer on uiState then drives the screen. The same first-run flag decides whether
 * leaving resets the storage, both in exitApp and in onDestroyView. showSettingsFragment is the
 * entry point: it supplies the "extra_arg" ToggleState that the fragment reads, and a
 * SettingsEvent swaps the whole back stack for the documents list.
 */
package me.sign.ui.filestorage.settings

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import app.ui.binding.ProfileSettingsBinding
import app.error.UiEvent
import app.user.FileStorageStore
import app.upload.CallbackAdapter
import me.sign.R
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.ui.documents.list.view.DocumentsListFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import storagesettings.FileStorageSettingsViewModel
import storagesettings.FileStorageUiState
import storagesettings.SettingsCallback
import storagesettings.SettingsEvent
import storagesettings.SettingsLazyProvider
import storagesettings.ToggleState
import app.work2.CipherSession
import viewext.ViewClicks

class FileStorageSettingsFragment :
    BaseFragmentWithViewModel<ProfileSettingsBinding, ToggleState, FileStorageSettingsViewModel>(R.layout.profile_settings) {
    /**
     * This lazy is unsynchronized, so it relies on being first read from the main thread, as the
     * fragment callbacks are.
     */
    @get:JvmName("viewModelValue") private val viewModel: FileStorageSettingsViewModel by viewModel(
        mode = LazyThreadSafetyMode.NONE
    )
    /**
     * Resolved on first use, in openFilePicker. If the provider returns anything other than a
     * FileStorageStore, the cast throws a ClassCastException.
     */
    private val storageSettings: FileStorageStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SettingsLazyProvider(this, 0)() as FileStorageStore }
    /**
     * Needs the "extra_arg" parcelable that showSettingsFragment puts in the arguments. A fragment
     * created any other way throws on first read.
     */
    val stateDelegate = lazy { requireArguments().getParcelable<ToggleState>("extra_arg")!! }
    private val fileStorageState: ToggleState by stateDelegate

    /**
     * Registered at construction because the Activity Result API requires registration before the
     * fragment is created. Registering later, for example in a click handler, would throw.
     */
    private val uriPickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri -> CallbackAdapter(13, this).onActivityResult(uri) }

    fun openFilePicker() {
        // The stored path becomes the picker's starting location. OpenDocumentTree only uses it as
        // a hint.
        uriPickerLauncher.launch(Uri.parse(storageSettings.getFileStorage().path))
    }

    private var binding: ProfileSettingsBinding? = null
    override fun getBinding(): ProfileSettingsBinding? = binding

    override fun clearBinding() {
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class's view is discarded. The call is kept only for whatever setup the base
        // class does.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ProfileSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.uiState.value
            ?.takeIf { !it.isFirstRun }
            ?.let { viewModel.resetStorage() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The state is rebuilt on every new view, so settings changed while the view was gone are
        // read again here.
        val settings = viewModel.storagePrefs
        val fileStorage = settings.getFileStorage()
        val firstTimeKey = Keys.SHOW_SETTINGS_FIRST_TIME
        // The flag is stored as "already shown", so an absent key reads false and yields
        // isFirstTime = true. FileStorageSuggestionFragment sets this key to true when its view is
        // destroyed.
        val isFirstTime = !settings.prefsManager.sharedPreferences.getBoolean(firstTimeKey.name, false)
        viewModel.uiState.value = FileStorageUiState(
            fileStorage.path,
            fileStorage.path.isNotBlank(),
            isFirstTime,
            viewModel.options?.enabled ?: false
        )
        requireBinding().apply {
            ViewClicks.setSafeOnClickListener(settingsContainer) { SettingsCallback(this@FileStorageSettingsFragment, 0)(it) }
            // Checked when a path exists or an error is already flagged. For example, a path ""
            // with no error gives an unchecked switch, hides the container and divider, and shows
            // the subtitle.
            toggleSwitch.isChecked = viewModel.uiState.value.let { it?.path?.isNotBlank() == true || it?.isPathError == true }.also { storageExists ->
                settingsContainer.visibility = if (storageExists) View.VISIBLE else View.GONE
                dividerView.visibility = if (storageExists) View.VISIBLE else View.GONE
                subtitleText.visibility = if (storageExists) View.GONE else View.VISIBLE
            }
            // Later toggles only show or hide the container. The divider and subtitle keep the
            // visibility set just above.
            toggleSwitch.setOnCheckedChangeListener { _, isChecked -> settingsContainer.visibility = if (isChecked) View.VISIBLE else View.GONE }
            if (fileStorageState.confirmed) {
                subtitleText.text = getString(R.string.settings_file_storage_toggle_subtitle)
            }
            // The observer is tied to viewLifecycleOwner, so it stops at onDestroyView and a new
            // view adds its own.
            viewModel.uiState.observe(viewLifecycleOwner, Observer { SettingsCallback(this@FileStorageSettingsFragment, 1)(it) })
            includedPanel.contentLayout.elevation = 0.0f
            // Mark the path as faulty when the storage is enabled but its path is missing or not accessible
            val model = viewModel
            // A path error is flagged only when storage is enabled, the path is blank or the
            // manager reports no storage path, and the state is a first run.
            if (model.storagePrefs.hasFileStorage()) {
                val path = model.uiState.value?.path
                if (path == null || path.isBlank() || !model.fileStorageManager.hasStoragePath()) {
                    val state = model.uiState.value
                    if (state == null || state.isFirstRun) {
                        model.uiState.value = model.uiState.value?.copy(isPathError = true)
                    }
                }
            }
        }
    }

    /**
     * Does nothing while a toolbar holder exists and its item is missing or disabled. Otherwise it
     * leaves the screen, resetting the storage first when the state is not a first run.
     */
    override fun exitApp() {
        val holder = toolbarHolder
        if (holder != null) {
            // The panel's only toolbar item is its back button.
            val toolbarItem = holder.view.findViewById<View>(2131361844)
            if (toolbarItem == null || !toolbarItem.isEnabled) return
        }
        if (viewModel.uiState.value?.isFirstRun == false) {
            parentFragmentManager.popBackStack()
            viewModel.resetStorage()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Calls requireBinding, so it is only valid while the view exists.
     */
    override fun getToolbar(): CipherSession =
        CipherSession(requireBinding().includedPanel.root, ToolbarHomeItem.NEW_BACK)

    /**
     * A SettingsEvent clears every back stack entry, then shows DocumentsListFragment as the only
     * entry. The pop is queued before the commit, so it runs first. Other events go to the base
     * class.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is SettingsEvent -> {
                val manager = parentFragmentManager
                val transactionManager =
                    manager.beginTransaction().setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.pop_enter_from_left,
                        R.anim.pop_exit_to_right
                    )
                val fragment = DocumentsListFragment()
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                transactionManager.replace(R.id.container, fragment)
                transactionManager.addToBackStack(null)
                transactionManager.commit()
            }
            else -> super.onEvent(event)
        }
    }

    override fun getViewModel(): FileStorageSettingsViewModel = viewModel

    companion object {
        /** Opens the storage settings; [add] places it over the current screen instead of replacing it. */
        fun showSettingsFragment(fragmentManager: FragmentManager, add: Boolean = false, selectionQualifier: Boolean = false) {
            // Both branches add the transaction to the back stack, so back returns to the previous
            // screen. The enter and exit animations for add are the mirror image of those for
            // replace.
            val transaction = fragmentManager.beginTransaction()
            val fragment = FileStorageSettingsFragment()
            fragment.arguments = Bundle().apply { putParcelable("extra_arg", ToggleState(add, selectionQualifier)) }
            if (add) {
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.pop_enter_from_right, R.anim.pop_exit_to_left)
                transaction.add(R.id.container, fragment, null)
            } else {
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                transaction.replace(R.id.container, fragment)
            }
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}
