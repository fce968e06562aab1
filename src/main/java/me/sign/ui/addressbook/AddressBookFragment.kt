/*
 * Shows the device's contacts in a list with a progress overlay and hands the user's selection
 * back to the parent fragment. Every resume and every Caller event runs checkContactsPermission:
 * with READ_CONTACTS granted it refreshes and loads contacts, and otherwise it shows a permission
 * dialog or gives up, counting each attempt in preferences. The view model's view state is
 * observed, and onEvent turns its events into dialogs, a permission retry, the app-settings
 * screen, or a fragment result followed by popping the back stack. The binding exists only between
 * onCreateView and clearBinding.
 */
package me.sign.ui.addressbook

import adapters.AdapterFactory
import app.addressbook.AddressBookDialogListener
import app.addressbook.AddressBookLazyFactory
import app.addressbook.AddressBookViewModel
import addressbook.Caller
import app.addressbook.ContactInfoState
import addressbook.ContactsEmpty
import app.addressbook.DialogClickListener
import addressbook.LoadFailed
import app.addressbook.ObserverAdapter
import addressbook.PermissionDenied
import app.addressbook.SelectedContactsParcel
import app.addressbook.SelectedContactsState
import androidx.core.content.ContextCompat
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.common.DialogDismissListener
import app.ui.common.DialogShowListener
import common.ErrorState
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultCallback
import app.ui.binding.ProgressListBinding3
import decoration.ListDividerDecoration
import app.di.ClickHandler
import app.di.IntentExtras
import app.di.ScopeFactoryLambda
import app.error.UiEvent
import app.di2.ActionHandler
import java.util.LinkedHashMap
import keyboard.KeyboardHelper
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import app.work2.CipherSession
import app.upload.CallbackAdapter
import app.user.PrefsManagerHolder

class AddressBookFragment : BaseFragmentWithViewModel<ProgressListBinding3, SelectedContactsParcel, AddressBookViewModel>(2131558428) {

    /**
     * Null before onCreateView and after clearBinding; getBinding exposes it to the base class as
     * is.
     */
    private var binding: ProgressListBinding3? = null
    /**
     * LazyThreadSafetyMode.NONE does no locking, so the view model must first be read from a
     * single thread.
     */
    private val viewModelHolder = lazy(LazyThreadSafetyMode.NONE, ScopeFactoryLambda(10, this, AddressBookLazyFactory(this, 1)) as () -> AddressBookViewModel)
    /**
     * Holds the preferences that store the per-app count of contacts permission attempts read by
     * onEvent and checkContactsPermission.
     */
    private val permissionPrefsHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED, AddressBookLazyFactory(this, 0) as () -> PrefsManagerHolder)
    private val adapterHolder = lazy(AdapterFactory(7, this))
    /**
     * Registered during construction because activity-result launchers must be registered before
     * the fragment is started.
     */
    val contactsPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), CallbackAdapter(3, this) as ActivityResultCallback<Boolean>)
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ErrorState(12))

    /**
     * Toggles the progress overlay and input lock together; when the fragment has no activity only
     * the overlay changes.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            requireBinding().progressView.showProgress()

            activity?.let { KeyboardHelper.lockInput(it) }
        } else {
            requireBinding().progressView.hideProgress()

            activity?.let { KeyboardHelper.unlockInput(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, group, bundle)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val newBinding = ProgressListBinding3.inflate(inflater, group, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Rechecking on every resume picks up a permission granted in the system dialog or the
        // settings screen.
        checkContactsPermission()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        requireBinding().displayView.setOnClickListener(ClickHandler(9, this))
        val recyclerView = requireBinding().resultView
        recyclerView.adapter = adapterHolder.value
        val drawable = ContextCompat.getDrawable(recyclerView.context, 2131231208)
        // The divider is added only when this drawable resolves, although the decoration is built
        // from the context alone.
        if (drawable != null) {
            recyclerView.addItemDecoration(ListDividerDecoration(context))
        }
    }

    @Suppress("DEPRECATION")
    override fun exitApp() {
        val addressBookViewModel: AddressBookViewModel = getViewModel()
        val args: SelectedContactsParcel?
        if (Build.VERSION.SDK_INT >= 33) {
            args = arguments?.let { IntentExtras.getArgContacts(it) } as SelectedContactsParcel?
        } else {
            args = arguments?.getParcelable<SelectedContactsParcel>("extra_arg")
        }
        // Without arguments an empty map is posted, so a SelectedContactsState event is posted
        // either way.
        if (args != null) {
            val state = addressBookViewModel.getState()
            state.postEvent(SelectedContactsState(args.selected))
        } else {
            addressBookViewModel.getState()
                .postEvent(SelectedContactsState(LinkedHashMap()))
        }
    }

    override fun getToolbar(): CipherSession {
        val root = requireBinding().statusView.root
        return CipherSession(root, ToolbarHomeItem.BACK_ARROW, null, getString(2131951866))
    }

    override fun getBinding(): ViewBinding? {
        return binding
    }

    override fun observeViewModel() {
        super.observeViewModel()
        val viewState = getViewModel().viewState
        // The fragment is the lifecycle owner, so updates stop once it is destroyed.
        viewState.observe(this, ObserverAdapter(0, ActionHandler(8, this)))
    }

    override fun onEvent(event: UiEvent) {
        // Returns the selection under the request key "EXTRA_START_FOR_ADDRESSBOOK_RESULT", then
        // leaves this screen; the parent must listen on that same key.
        if (event is SelectedContactsState) {
            val parcel = SelectedContactsParcel(event.selected)
            val bundle = bundleOf(Pair("me.sign.extras.EXTRA_SELECTED_CONTACTS", parcel))
            parentFragmentManager.setFragmentResult("EXTRA_START_FOR_ADDRESSBOOK_RESULT", bundle)
            parentFragmentManager.popBackStack()
        } else if (event is Caller) {
            checkContactsPermission()
        } else if (event is ContactInfoState) {
            // With no context (fragment detached) the event is dropped and no dialog appears.
            context?.let { context ->
                val builder = MaterialAlertDialogBuilder(context, 2132017498)
                builder.setTitle(getString(2131951852, event.name))
                builder.setPositiveButton(getString(2131951851), DialogClickListener(this, event.contactInfo, 0))

                builder.setNegativeButton(getString(2131951696), (DialogDismissListener(4)))

                val alertDialog = builder.create()
                alertDialog.setOnShowListener((DialogShowListener(alertDialog)))
                alertDialog.show()
            }
        } else if (event is LoadFailed) {

            // Progress is hidden first so the failure dialog is not shown behind a locked, loading
            // screen.
            setLoading(false)
            context?.let { context ->

                val builder = MaterialAlertDialogBuilder(context, 2132017498)
                builder.setMessage(2131951854)
                builder.setNegativeButton(getString(2131951696), DialogDismissListener(5))
                val alertDialog = builder.create()
                alertDialog.setOnShowListener(DialogShowListener(alertDialog))
                alertDialog.show()
            }
        } else if (event is ContactsEmpty) {
            context?.let { context ->
                val builder = MaterialAlertDialogBuilder(context, 2132017498)
                builder.setMessage(2131951847)
                builder.setPositiveButton(getString(2131951696), DialogDismissListener(6))
                val alertDialog = builder.create()
                alertDialog.setOnShowListener((DialogShowListener(alertDialog)))
                alertDialog.show()
            }
        } else if (event is PermissionDenied) {
            // Asks again while the system still offers a rationale or fewer than 2 attempts are
            // recorded. Example: count 2 and no rationale means the request dialog would no longer
            // appear, so the settings screen opens.
            if (shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS") || permissionPrefsHolder.value.prefsManager
                    .getInt(Keys.CONTACTS_PERMISSION_REQUESTS_COUNT) < 2
            ) {
                checkContactsPermission()
            } else {
                // the system no longer asks for the permission: send the user to the app settings
                val intent = Intent()
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                val currentContext = context
                // If the fragment is detached the package part of the URI is null.
                intent.setData(Uri.fromParts("package", if (currentContext == null) null else currentContext.packageName, null))
                settingsLauncher.launch(intent)
            }
        } else {
            super.onEvent(event)
        }
    }

    override fun clearBinding() {
        binding = null
    }

    override fun getViewModel(): AddressBookViewModel {
        return viewModelHolder.value
    }

    /**
     * Decides between loading contacts, showing the permission dialog and giving up, using the
     * stored attempt count together with the system's rationale flag.
     */
    private fun checkContactsPermission() {
        val currentContext = context
        val permissionPrefsHolder = permissionPrefsHolder

        // 0 is PackageManager.PERMISSION_GRANTED; a missing context counts as not granted.
        if (currentContext != null && ContextCompat.checkSelfPermission(currentContext, "android.permission.READ_CONTACTS") == 0) {
            // contacts permission granted
            getViewModel().refresh(true)
            getViewModel().loadContacts()
            // A grant resets the attempt counter, so a later revocation starts the dialog sequence
            // over.
            permissionPrefsHolder.value.prefsManager.putInt(Keys.CONTACTS_PERMISSION_REQUESTS_COUNT, 0)
        } else {

            // permission not granted
            if (!shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")
                && permissionPrefsHolder.value.prefsManager.getInt(Keys.CONTACTS_PERMISSION_REQUESTS_COUNT) >= 2
            ) {
               // the user has denied the permission repeatedly
               getViewModel().refresh(false)
            } else {

                val dialogContext = context
                if (dialogContext != null) {

                    val builder = MaterialAlertDialogBuilder(dialogContext, 2132017498)

                    builder.setMessage(2131951845)

                    // The three buttons pass indices 0, 1 and 2 to AddressBookDialogListener,
                    // which tells them apart.
                    builder.setPositiveButton(getString(2131951843), (AddressBookDialogListener(this, 0)))

                    builder.setNeutralButton(2131951858, (AddressBookDialogListener(this, 1)))
                    builder.setNegativeButton(getString(2131951696), (AddressBookDialogListener(this, 2)))

                    val alertDialog = builder.create()
                    alertDialog.setOnShowListener((DialogShowListener(alertDialog)))

                    alertDialog.show()
                }
            }

            val prefs = permissionPrefsHolder.value.prefsManager
            val key = Keys.CONTACTS_PERMISSION_REQUESTS_COUNT
            // Runs on every non-granted check, including the give-up branch. Example: from 0, two
            // checks show the dialog and leave the count at 2; the third, if there is no
            // rationale, calls refresh(false) and stores 3.
            prefs.putInt(key, prefs.getIntOrDefault(key, 0) + 1)
        }

    }

    companion object {
        const val INITIAL_COUNT = 0
    }
}
