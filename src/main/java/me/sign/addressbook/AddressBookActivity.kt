/*
 * Lets the user pick contacts from the device address book and returns them to the caller. The
 * view model supplies the contact list, which is fed into the row adapter, and sends navigation
 * events that this activity turns into results, permission requests or alert dialogs. Contacts
 * access is checked on every start, and the number of checks made while access is denied is kept
 * in preferences, so that once the system stops offering a rationale the user is sent to the app
 * settings instead of being asked again. Selections leave the screen under the
 * "me.sign.extras.EXTRA_SELECTED_CONTACTS" extra, wrapped in an AddressBookViewState.
 */
package me.sign.addressbook

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.q_2
import b5.ScreenLock
import c5.applyDialogStyle
import le.NavigateEvent
import me.sign.PrefsManager
import me.sign.R
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.base.view_model.BaseVmActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import s3.ToolbarParams
import td.SettingsRepository
import ve.ActivityAddressBookBinding
import wd.AddressBookViewModel
import wd.AddressBookViewState
import wd.AlreadyInvited
import wd.ContactsPermissions
import wd.NavigateForward
import wd.RequestCanceled
import wd.RequestSuccess
import wd.SetResult
import xd.RowAdapter

class AddressBookActivity : BaseVmActivity<ActivityAddressBookBinding, AddressBookViewState, AddressBookViewModel>() {

    companion object {
        @JvmField
        val SCREEN_ID = 0
    }

    override val binding: ActivityAddressBookBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityAddressBookBinding.inflate(layoutInflater)
    }
    override val viewModel: AddressBookViewModel by viewModel()

    private val settingsRepository: SettingsRepository by inject()

    private val rowAdapter by lazy { RowAdapter(viewModel) }

    /**
     * Registered as a field so it exists before the activity starts, as the result API requires;
     * the answer updates the view model's permission state and loads the contacts only when
     * granted.
     */
    private val retrieveContactsPermissionRequests = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        viewModel.setStateTo(isGranted)
        if (isGranted) {
            viewModel.retrieveContacts()
        }
    }

    /**
     * The result is ignored: onStart runs checkContactsPermission again when the user comes back
     * from the settings screen.
     */
    private val navigateToSettingsPermissionRequests = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Rebuilt on each access, looking up the toolbar view every time.
     */
    override val host: ToolbarParams
        get() = ToolbarParams(
            findViewById<View>(R.id.toolbar),
            ToolbarHomeItem.BACK_ARROW,
            title = getString(R.string.contact_list_title)
        )

    override fun observeViewModel() {
        super.observeViewModel()
        // Each new contact list replaces the adapter's current list.
        viewModel.contacts.observe(this) { rowAdapter.submitList(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Apply returns whatever the view model reports as selected at the moment of the click.
        binding.bApply.setOnClickListener {
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra(
                    "me.sign.extras.EXTRA_SELECTED_CONTACTS", AddressBookViewState(viewModel.selectedValues())
                )
            )
            finish()
        }

        binding.rvContacts.run {
            adapter = rowAdapter

            ContextCompat.getDrawable(this@AddressBookActivity, R.drawable.shape_grey_divider)?.let {
                addItemDecoration(
                    q_2(this@AddressBookActivity)
                )
            }
        }
    }

    override fun handleEvent(value: NavigateEvent?) {
        when (value) {

            is SetResult -> {
                // Uses the same extra as the apply button, but with the invites carried by the
                // event.
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("me.sign.extras.EXTRA_SELECTED_CONTACTS", AddressBookViewState(value.invites))
                )
                finish()
            }

            is NavigateForward -> {
                checkContactsPermission()
            }

            is RequestCanceled -> {
                // Confirming shows the loader and locks the screen through setViewsEnabled(true)
                // before asking the view model to cancel the invite; closing only dismisses the
                // dialog.
                val builder = AlertDialog.Builder(this, R.style.MyDialog)
                    .setMessage(getString(
                        R.string.contact_list_invite_alert_request_confirmation_android,
                        value.name
                    ))
                    .setPositiveButton(
                        getString(R.string.contact_list_invite_alert_button_title)
                    ) { _, _ ->
                        this.setViewsEnabled(true)
                        viewModel.cancelInvite(value.contact)
                    }
                    .setNegativeButton(
                        getString(R.string.button_close)
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()

                applyDialogStyle(builder)
                builder.show()
            }

            is RequestSuccess -> {
                // A success event hides the loader and unlocks the screen, ending the state begun
                // when a cancel was confirmed.
                this.setViewsEnabled(false)

                AlertDialog.Builder(this, R.style.MyDialog)
                    .setTitle(R.string.contact_list_invite_success_alert_title)
                    .setNegativeButton(
                        getString(R.string.button_close)
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create().also {
                        applyDialogStyle(it)
                        it.show()
                    }
            }

            is AlreadyInvited -> {
                AlertDialog.Builder(this, R.style.MyDialog)
                    .setTitle(R.string.contact_list_double_invite_alert_title)
                    .setPositiveButton(
                        getString(R.string.button_close)
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create().also {
                        applyDialogStyle(it)
                        it.show()
                    }
            }

            is ContactsPermissions -> {
                // Without a rationale after repeated requests the permission can only be granted in the app settings
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS) &&
                    settingsRepository.prefs.getInt(PrefsManager.Keys.CONTACTS_PERMISSION_REQUESTS_COUNT) >= 2
                ) {
                    // Opens the system details screen for this package; its result is ignored and
                    // onStart checks again on return.
                    val appInfoIntent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    ).apply {
                        data = Uri.fromParts("package", packageName, null)
                    }
                    navigateToSettingsPermissionRequests.launch(appInfoIntent)
                } else {
                    checkContactsPermission()
                }
            }
            else -> super.handleEvent(value)
        }
    }

    /**
     * Granted access sets the state, loads contacts and resets the counter to 0. Otherwise the
     * counter rises by one on every call, whether or not a dialog is shown. Example: denied on
     * three starts in a row gives counts 0, 1 and 2 before each check; the first two show the
     * request dialog, and the third, if the system offers no rationale, only sets the state to
     * false, leaving the count at 3.
     */
    fun checkContactsPermission() {
        val isGranted =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

        if (isGranted) {
            viewModel.setStateTo(true)
            viewModel.retrieveContacts()
            val keys = PrefsManager.Keys.CONTACTS_PERMISSION_REQUESTS_COUNT
            settingsRepository.prefs.putInt(keys, 0)
        } else {
            // Same test as the ContactsPermissions event: no rationale and at least two earlier
            // checks means the dialog is skipped.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS) &&
                settingsRepository.prefs.getInt(PrefsManager.Keys.CONTACTS_PERMISSION_REQUESTS_COUNT) >= 2
            ) {
                viewModel.setStateTo(false)
            } else {
                // The positive button starts the system permission request, and the neutral one
                // asks the view model to show the contacts policy.
                val builder = AlertDialog.Builder(this, R.style.MyDialog)
                    .setTitle(R.string.contact_list_access_description)
                    .setPositiveButton(
                        getString(R.string.contact_list_access_denied_button_title)
                    ) { _, _ ->
                        retrieveContactsPermissionRequests.launch(Manifest.permission.READ_CONTACTS)
                    }
                    .setNeutralButton(
                        R.string.contact_list_policy_title
                    ) { _, _ ->
                        viewModel.showContactsPolicy()
                    }
                    .setNegativeButton(
                        getString(R.string.button_close)
                    ) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()

                applyDialogStyle(builder)
                builder.show()
            }

            val keys = PrefsManager.Keys.CONTACTS_PERMISSION_REQUESTS_COUNT
            val prefs = settingsRepository.prefs
            prefs.putInt(keys, prefs.getInt(keys, 0) + 1)
        }
    }

    override fun onStart() {
        super.onStart()
        // Checking here repeats the permission flow each time the screen becomes visible,
        // including after returning from the app settings screen.
        checkContactsPermission()
    }

    /**
     * true shows the loader and locks the screen via ScreenLock; false hides the loader and
     * unlocks the screen.
     */
    fun setViewsEnabled(enabled: Boolean) {
        if (enabled) {
            binding.loader.show()
            ScreenLock.lock(this)
        } else {
            binding.loader.hide()
            ScreenLock.unlock(this)
        }
    }
}
