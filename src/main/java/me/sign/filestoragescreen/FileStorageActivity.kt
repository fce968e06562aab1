/*
 * Screen for choosing file storage settings. It reads its launch parameters into uiState, binds a
 * FileStorageViewModel and mirrors the view model state into a storage radio button and its
 * options group. The view model answers through handleEvent, which either leaves for the next
 * screen or shows a path message. Showing that message disables the toolbar buttons. onBackPressed
 * ignores back while neither toolbar button is enabled, so the message and the back handling
 * depend on each other.
 */
package me.sign.filestoragescreen

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import args.IntentArgsProvider

import c.a_2

import databinding.ActivityFileStorageBinding

import di.InjectResolver

import events.ViewEvent

import extensions.click
import extensions.colorOf

import filestorage.FileStorageParams
import filestorage.FileStorageViewModel
import filestorage.IdleEvent
import filestorage.OpenNextScreenEvent
import filestorage.PathStatusEvent
import filestorage.StorageCheckedChangeListener
import filestorage.StorageOptionClickHandler

import me.sign.PrefsManager.Keys
import me.sign.R
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.base.view_model.BaseVmActivity
import me.sign.documents.list.view.DocumentsListActivity

import navigation.IntentFactory

import toolbar.ToolbarConfig

import ui.ActivityClickListener

import viewmodel.OwnerProducer
import viewmodel.ViewModelResolver

class FileStorageActivity : BaseVmActivity<ActivityFileStorageBinding, FileStorageParams, FileStorageViewModel>() {

    companion object {
        const val defaultCode = 0
    }

    /**
     * Resolved on first access with no locking, so viewModel must be read from one thread only;
     * the getter casts the result to FileStorageViewModel.
     */
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelResolver(this, OwnerProducer(this, 4), 4))
    private val storageDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectResolver(this, null, 19))
    private val settingsDelegate = lazy(IntentArgsProvider(18, this))

    /**
     * Both entries use the same color, so the button looks the same checked or unchecked. With
     * enabled true the states are [checked] then [unchecked]. With false the sign flips, giving
     * [unchecked] then [checked], where a negative attribute means the state is absent.
     */
    fun buildTintList(color: Int, enabled: Boolean): ColorStateList {
        val i = if (enabled) 1 else -1
        return ColorStateList(
            arrayOf(intArrayOf(i * android.R.attr.state_checked), intArrayOf(i * -android.R.attr.state_checked)),
            intArrayOf(getColor(color), getColor(color))
        )
    }

    /**
     * The ordinal of uiState.nextScreen picks the target: 0 starts the intent from IntentFactory,
     * 1 starts the documents list, and any other ordinal starts nothing. finish runs in every
     * case, even when hasNextScreen is false.
     */
    fun openNextScreen() {
        if (uiState.hasNextScreen) {
            when (uiState.nextScreen.ordinal) {
                0 -> startActivity(IntentFactory.createIntent(this, false))
                1 -> startActivity(DocumentsListActivity.newIntent(this))
            }
        }
        finish()
    }

    /**
     * isDefault picks the text: true shows the default-path description and false shows the path
     * error; onCreate passes false when uiState.hasPathError is set.
     */
    fun showPathStatus(isDefault: Boolean) {
        with(binding) {
            toolbarController?.setButtonsEnabled(false)
            tvStoragePathError.visibility = View.VISIBLE
            tvStoragePathError.setText(if (isDefault) R.string.file_storage_path_default_description else R.string.file_storage_path_error)
        }
    }

    override fun onBackPressed() {
        // back is ignored while none of the toolbar buttons is enabled
        val toolbar = toolbarController
        if (toolbar != null && toolbar.homeButton()?.isEnabled != true && toolbar.actionButton()?.isEnabled != true) return

        // When a state exists but was not applied, the saved FILE_STORAGE preference is removed
        // before leaving.
        val state = viewModel.state.value
        if (state != null && !state.isApplied) {
            viewModel.interactor.prefsManager.remove(Keys.FILE_STORAGE)
        }
        // On first setup, back does not return to the caller but moves on through openNextScreen,
        // which finishes this screen.
        if (uiState.isFirstSetup) openNextScreen() else super.onBackPressed()
    }

    //region override base_view_model methods
    override val binding: ActivityFileStorageBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityFileStorageBinding.inflate(layoutInflater) }
    /**
     * The launch arguments are cast on each read; a value of another type throws
     * ClassCastException.
     */
    val uiState: FileStorageParams get() = settingsDelegate.value as FileStorageParams
    override val viewModel: FileStorageViewModel get() = viewModelDelegate.value as FileStorageViewModel
    override fun barConfig() = ToolbarConfig(
        toolbarFrame = binding.toolbar.root,
        leftNavigationItem = ToolbarHomeItem.BACK_ARROW,
        title = getString(R.string.file_storage_title)
    )

    /**
     * IdleEvent is consumed with no action; unmatched events go to the base class.
     */
    override fun handleEvent(action: ViewEvent) {
        when (action) {
            is OpenNextScreenEvent -> openNextScreen()
            is PathStatusEvent -> showPathStatus(action.isDefault)
            is IdleEvent -> return
            else -> super.handleEvent(action)
        }
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        with(binding) {
            // A null state leaves the option unchecked; otherwise it is checked when the path is
            // not blank or the state is enabled, and the options group is visible only when it is
            // checked.
            rbStorage.isChecked = viewModel.state.value?.takeIf { it.path.isNotBlank() || it.isEnabled } != null
            storageGroup.visibility = if (rbStorage.isChecked) View.VISIBLE else View.GONE
            rgStorage.setOnCheckedChangeListener(StorageCheckedChangeListener(binding, this@FileStorageActivity))
            if (uiState.isFirstSetup) tvDescription.text = getString(R.string.file_storage_description)
            btnContinue.visibility = if (uiState.isFirstSetup) View.VISIBLE else View.GONE
            btnContinue.setOnClickListener(ActivityClickListener(15, this@FileStorageActivity))
            // The tint uses the checked flag set above, so this block must run after it; a path
            // error also disables the toolbar buttons through showPathStatus.
            if (uiState.hasPathError) {
                showPathStatus(false)
                rbStorage.setTextColor(colorOf(R.color.red_text))
                rbStorage.buttonTintList = buildTintList(R.color.red_text, rbStorage.isChecked)
            } else {
                rbStorage.buttonTintList = buildTintList(R.color.blue, rbStorage.isChecked)
            }
        }

        viewModel.state.observe(this, androidx.activity.result.d_2(2, this))

        // The three option rows share one handler class and are told apart by the index 0, 1 or 2.
        binding.tvChangeStoragePath.click(StorageOptionClickHandler(this, 0))
        binding.tvChangeStorageDuration.click(StorageOptionClickHandler(this, 1))
        binding.tvChangeStorageSize.click(StorageOptionClickHandler(this, 2))
    }

    val resultLauncher = i(io.sentry.android.fragment.b_2(12, this@FileStorageActivity), a_2(1))
}
