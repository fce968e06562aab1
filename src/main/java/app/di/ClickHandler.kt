/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The integer type
 * picks a branch of onClick, and that branch casts target to the one class it expects, so a
 * mismatched type and target fails at the cast on the first click. Branches dismiss or open
 * dialogs with argument bundles, replace fragments, post events into view-model state, or start
 * RxJava work whose Disposable is added to the owner's disposables. Nothing is kept between
 * clicks: every value is read from target when the click happens.
 */
package app.di

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.core.os.bundleOf
import app.addressbook.AddressBookViewModel
import addressbook.Caller as RefreshEvent
import app.addressbook.SearchCallbacks
import app.addressbook.SelectedContactsState
import app.auth.upgrade.ContactListCallable
import app.authpin.FragmentTransactions
import app.certificate.CertificateItemView
import app.contact.ActionViewHolder
import app.contact.ContactViewHolder
import app.credential.util.DateFormatter
import app.credential.util.ObservableUtils
import app.elrorel.ElroRelCallback
import app.elrorel.ElroRelPresenter
import app.crtchaincheck.CrtChainCheckViewModel
import app.decrypt.list.DocForDecryptItem
import app.documents.detail.DocumentState
import app.documents.picker.CommonHelpers
import storagesettings.FileStorageUiState
import storagesettings.SettingsEvent
import app.keyboard.KeyboardHelper
import app.notifications.ui.ActionButtonDelegate
import app.senddocument.DocumentsAdapter
import app.di2.SignInfoItem
import app.support.MultiRoleComponent
import app.ui.binding.ButtonProgressBinding
import app.ui.binding.DrawerMainBinding
import app.ui.binding.SearchListBinding
import app.ui.binding.SettingsScreenBinding
import app.ui.binding.WebPageBinding
import app.ui.common.FragmentNavigator
import app.upload.CallbackAdapter
import com.google.android.material.datepicker.MaterialDatePicker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import items.DocumentHistoryItem
import me.sign.R
import me.sign.ui.accelscreen.AccelerometerInfoDialog
import me.sign.ui.accelscreen.AccelerometerSensorFragment
import me.sign.ui.addressbook.AddressBookFragment
import me.sign.ui.addressbook.domain.SearchStatus
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.confirmation.UserConfirmationDialog
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment
import me.sign.ui.crtchaincheck.CrtChainCheckFragment
import me.sign.ui.documents.detail.encrypted.EncryptedInfoDialog
import me.sign.ui.documents.detail.signing.CertificateInformationDialog
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.qrscan.info.QrInfoDialog
import me.sign.ui.settingsscreen.SettingsFragment
import me.sign.ui.web.WebviewFragment

/**
 * Both properties are fixed at construction, so an instance repeats the same action on every
 * click, and another action needs another instance. target is untyped until the matching branch
 * casts it.
 */
class ClickHandler(val type: Int, val target: Any?) : View.OnClickListener {

    // The extra argument is not used.
    constructor(type: Int, target: Any?, param: Any?) : this(type, target)

    /**
     * The clicked view is never read. Each branch acts only on target and on objects reached
     * through it.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val fragment = target as WebviewFragment
                val connectivityManager =
                    fragment.activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // These are the capabilities of the active network. They are null when no network
                // is active, and that case ends at the internet-needed message below.
                val capabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork()
                )
                // Only these three transport types count as connected. Any other transport, or no
                // capabilities at all, skips loading and shows the message instead.
                if (capabilities != null && (capabilities.hasTransport(0) || capabilities.hasTransport(
                        1
                    ) || capabilities.hasTransport(3))
                ) {
                    val binding = fragment.requireBinding() as WebPageBinding
                    binding.button.getBackground().setTint(fragment.requireContext().getColor(R.color.accent))
                    val url = fragment.url
                    // A url set on the fragment takes precedence. Otherwise a fixed registration
                    // page is loaded.
                    if (url != null) {
                        binding.webView.loadUrl(url)
                    } else {
                        binding.webView.loadUrl("https://app.example/register?mobile=android")
                    }
                    // Hides the container (View.GONE) and shows the web view (View.VISIBLE), so
                    // only the loaded page stays on screen.
                    binding.container.setVisibility(8)
                    binding.webView.setVisibility(0)
                    return
                }
                fragment.showMessageRes(R.string.internet_needed)
                return
            }

            1 -> {
                val item = target as SignInfoItem
                // The item is marked selected before its handler runs, so the handler already sees
                // selected as true.
                item.selected = true
                item.clickHandler.invoke(item)
                return
            }

            2 -> {
                // onRetry is called with the item itself, through an unchecked cast to a
                // one-argument function.
                val item = target as DocumentHistoryItem
                (item.onRetry as Function1<Any?, Any?>).invoke(item)
                return
            }

            7 -> {
                (target as AccelerometerInfoDialog).dismiss()
                return
            }

            8 -> {
                val fragment = target as AccelerometerSensorFragment
                val isGeneratingForRandInit = fragment.isGeneratingForRandInit
                val accelerometerInfoDialog = AccelerometerInfoDialog()
                // The flag travels in the dialog's arguments bundle under
                // ARG_IS_GENERATING_FOR_RAND_INIT. The dialog therefore reads it from its
                // arguments rather than from this fragment.
                accelerometerInfoDialog.setArguments(
                    bundleOf(Pair("ARG_IS_GENERATING_FOR_RAND_INIT", isGeneratingForRandInit))
                )
                // Using the child fragment manager ties the dialog to this fragment's lifecycle.
                accelerometerInfoDialog.show(
                    fragment.childFragmentManager,
                    "AccelerometerInfoDialog"
                )
                return
            }

            9 -> {
                val viewModel = (target as AddressBookFragment).getViewModel()
                // Wraps the view model's numbersByKey in a SelectedContactsState and posts it as
                // an event on the view model's state.
                viewModel.getState()
                    .postEvent(SelectedContactsState(viewModel.numbersByKey))
                return
            }

            10 -> {
                val viewModel = (target as FileStorageSettingsFragment).getViewModel()
                val uiStateRelay = viewModel.uiState
                val currentState = uiStateRelay.value as FileStorageUiState?
                // A custom path must be set and usable before it can be saved.
                if (currentState?.path.isNullOrBlank() || !viewModel.fileStorageManager.hasStoragePath()) {
                    val state = uiStateRelay.value as FileStorageUiState?
                    if (state == null || state.isFirstRun) {
                        val errorState = uiStateRelay.value as FileStorageUiState?
                        uiStateRelay.value = errorState?.copy(isPathError = true)
                        return
                    }
                }
                val storageStore = viewModel.storagePrefs
                val storage = storageStore.getFileStorage()
                // newPath keeps its initial value unless the state is on its first run with a
                // non-null path. For example, isFirstRun false with path "a" still saves the
                // initial value, while isFirstRun true with path "a" saves "a".
                var newPath = ""
                val savedState = uiStateRelay.value as FileStorageUiState?
                if (savedState != null && savedState.isFirstRun) {
                    val pathState = uiStateRelay.value as FileStorageUiState?
                    if (pathState != null) {
                        val customPath = pathState.path
                        if (customPath != null) {
                            newPath = customPath
                        }
                    }
                }
                // The stored file storage is copied with newPath as its first argument and saved.
                // SettingsEvent is posted only after the save.
                storageStore.saveFileStorage(storage.copy(newPath))
                viewModel.getState().postEvent(SettingsEvent)
                return
            }

            // Posts the RefreshEvent object to the listener's state. No data from the clicked
            // holder is read.
            11 -> {
                (target as ActionViewHolder).listener.getState()
                    .postEvent(RefreshEvent)
                return
            }

            12 -> {
                val contactViewHolder = target as ContactViewHolder
                val addressBookViewModel = contactViewHolder.listener
                // The search uses the view model's current query, not anything on the clicked
                // contact row. A null query ends the click with no effect.
                val value =
                    addressBookViewModel.queryRelay.value as String?
                if (value != null) {
                    // A query that normalizePhone maps to null also ends the click with no effect.
                    val phoneKey = AddressBookViewModel.normalizePhone(value)
                    if (phoneKey != null) {
                        val statusByKey = addressBookViewModel.statusByKey
                        // A key already in statusByKey is skipped, so repeated clicks on one query
                        // start at most one search. The key is marked SEARCHING before the pattern
                        // check, so a key that fails the pattern stays marked and later clicks on
                        // it do nothing.
                        if (statusByKey.get(phoneKey) == null) {
                            statusByKey.put(phoneKey, SearchStatus.SEARCHING)
                            if (AddressBookViewModel.phoneOrEmailPattern
                                    .matcher(phoneKey).matches()
                            ) {
                                addressBookViewModel.setLoading(true)
                                val contactListCallable = ContactListCallable(
                                    addressBookViewModel.contactsUseCase, phoneKey, 0
                                )
                                // The callable runs on the io scheduler, and its result or error
                                // is delivered on the Android main thread.
                                val single = Single.fromCallable(contactListCallable)
                                val scheduler = Schedulers.io()
                                val scheduled = single.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                                // Success and error go to two SearchCallbacks built for the same
                                // key that differ only in their last argument.
                                val observer = scheduled.subscribe(
                                    CallbackAdapter(4, SearchCallbacks(addressBookViewModel, phoneKey, 0)),
                                    CallbackAdapter(5, SearchCallbacks(addressBookViewModel, phoneKey, 1))
                                )
                                // Keeping the Disposable in the view model's disposables lets the
                                // pending search be disposed together with the view model's other
                                // work.
                                addressBookViewModel.disposables.add(observer)
                            }
                        }
                    }
                }
                return
            }

            13 -> {
                val fragment = target as NotificationFragment
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry of the
                // parent manager. Back then does not return to the notifications screen after the
                // documents list opens.
                fragment.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                FragmentNavigator.navigateDocumentsList(fragment)
                return
            }

            14 -> {
                val delegate = target as ActionButtonDelegate
                val fragment = delegate.fragment
                // No navigation when the broken keys screen is already shown.
                val navigator = if (fragment is BrokenReleasedKeysFragment) null else FragmentNavigator
                if (navigator != null) {
                    val beginTransaction = FragmentTransactions.beginTransaction(
                        fragment.parentFragmentManager,
                        R.anim.slide_in_left,
                        R.anim.fade_out,
                        R.anim.fade_in,
                        R.anim.slide_out_right
                    )
                    // Replaces whatever fragment occupies R.id.container in the delegate
                    // fragment's parent manager.
                    beginTransaction.replace(
                        R.id.container,
                        BrokenReleasedKeysFragment()
                    )
                    // Because the transaction is on the back stack, back returns to the screen
                    // that held the delegate.
                    beginTransaction.addToBackStack(null)
                    beginTransaction.commit()
                    return
                }
                return
            }

            15 -> {
                (target as MaterialDatePicker<*>).selection
                throw NullPointerException()
            }

            // Hides the search list's toolbar (View.GONE). Nothing in this branch shows it again.
            16 -> {
                (target as SearchListBinding).toolbar.setVisibility(8)
                return
            }

            17 -> {
                (target as UserConfirmationDialog).dismiss()
                return
            }

            18 -> {
                (target as QrInfoDialog).dismiss()
                return
            }

            19 -> {
                // Reading value creates the lazy presenter if it has not been created yet.
                val presenter =
                    ((target as ElroRelUpdateFragment).presenterLazy as Lazy<*>).value as ElroRelPresenter
                // The view may be null. The keyboard and progress steps are then skipped, but the
                // request below still starts.
                val view = presenter.view as ElroRelUpdateFragment?
                if (view != null) {
                    KeyboardHelper.hideKeyboard(view.requireActivity())
                    (view.requireBinding() as ButtonProgressBinding).progressView
                        .showProgress()
                }
                val userPrefs = presenter.userPrefs
                val userDetails = userPrefs.requireActiveUser()
                // With a certificate stored for the active user's id, the user state is loaded.
                // Without one, the status is fetched using the user's QR code and mobile phone.
                val saveResults = presenter.authCrtPrefs.hasCertificate(userDetails.id)
                val requests = presenter.fetchStatusAndKeyRequests
                val single = ObservableUtils.onAssembly(
                    ObservableUtils.applySchedulers(
                        if (saveResults) requests.loadUserState(userPrefs) else requests.fetchStatus(
                            userDetails.qrCode, userDetails.mobilePhone
                        )
                    )
                )
                // Success and error go to two ElroRelCallback instances that differ only in their
                // last argument. The Disposable is kept in the presenter's disposables.
                val observer = single.subscribe(
                    app.keyrelease2.CallbackAdapter(26, ElroRelCallback(presenter, 0)),
                    app.keyrelease2.CallbackAdapter(27, ElroRelCallback(presenter, 1))
                )
                presenter.disposables.add(observer)
                return
            }

            20 -> {
                // Reading the lazy value creates the view model if needed, then starts the chain
                // check on it.
                val fragment = target as CrtChainCheckFragment
                ((fragment.presenterLazy as Lazy<*>).value as CrtChainCheckViewModel).startCheck()
                return
            }

            21 -> {
                val item = target as DocForDecryptItem
                val clickItem = item.clickItem
                val docForDecrypt = item.docForDecrypt
                // The callback receives both the document and its keyId, read from the item at
                // click time.
                clickItem.invoke(docForDecrypt, docForDecrypt.keyId)
                return
            }

            22 -> {
                (target as EncryptedInfoDialog).dismiss()
                return
            }

            23 -> {
                (target as CertificateInformationDialog).dismiss()
                return
            }

            24 -> {
                val fragment = target as DocumentsDetailFragment
                val certificateInfoJava = fragment.getPresenter().getSelectedCertificateInfo()
                val certificateItem = fragment.getPresenter().selectedCertificate
                // Both the certificate info and the selected certificate item must be present. If
                // either is null, an error message is shown and no dialog opens.
                if (certificateInfoJava == null || certificateItem == null) {
                    fragment.showMessageRes(R.string.notifications_get_certificate_error)
                    return
                }
                // A null customName becomes an empty string, so ARG_KEY_NAME is still put.
                val keyAlias = certificateItem.customName ?: ""
                val keyOwner = certificateInfoJava.subjectName
                val issuedBy = certificateInfoJava.issuerFull
                val validAfter = certificateInfoJava.validAfter
                val validBefore = certificateInfoJava.validBefore
                val issuedTo = certificateInfoJava.subjectFull
                val bundle = Bundle()
                bundle.putString("ARG_KEY_OWNER", keyOwner)
                bundle.putString("ARG_KEY_NAME", keyAlias)
                bundle.putString("ARG_ISSUED_BY", issuedBy)
                bundle.putString("ARG_ISSUED_TO", issuedTo)
                // Both validity dates use the same format pattern and are passed to
                // CommonHelpers.concatFour in order: the first label, the start date, the second
                // label, then the end date.
                bundle.putString(
                    "ARG_VALIDITY_PERIOD", CommonHelpers.concatFour(
                        "Not before:",
                        DateFormatter.format("MMM dd HH:mm:ss yyyy 'GMT'", validAfter),
                        "\nNot after: ",
                        DateFormatter.format("MMM dd HH:mm:ss yyyy 'GMT'", validBefore)
                    )
                )
                val certificateInformationDialog = CertificateInformationDialog()
                certificateInformationDialog.setArguments(bundle)
                // setStyle runs before show, so the full-screen theme is in place when the dialog
                // is created.
                certificateInformationDialog.setStyle(1, R.style.Theme_FullScreenDialog)
                // The dialog is shown from the parent manager with the tag
                // DocumentsDetailFragment.
                certificateInformationDialog.show(
                    fragment.parentFragmentManager,
                    "DocumentsDetailFragment"
                )
                return
            }

            25 -> {
                val host = (target as DocumentsAdapter).host
                // The nullable cast accepts a missing host, and then the click does nothing.
                val documentsDetailFragment = host as DocumentsDetailFragment?
                if (documentsDetailFragment != null) {
                    // The component is bound only when a bottom sheet behavior exists, yet it is
                    // assigned as transitionHelper in either case.
                    val multiRoleComponent = MultiRoleComponent(26)
                    val bottomSheetBehavior = documentsDetailFragment.bottomSheetBehavior
                    if (bottomSheetBehavior != null) {
                        val view2 =
                            documentsDetailFragment.requireBinding() as SettingsScreenBinding
                        val resources = documentsDetailFragment.requireActivity().getResources()
                        multiRoleComponent.bind(
                            view2,
                            resources,
                            bottomSheetBehavior,
                            null,
                            null
                        )
                    }
                    documentsDetailFragment.transitionHelper = multiRoleComponent
                    val bottomSheetBehavior2 =
                        documentsDetailFragment.bottomSheetBehavior
                    if (bottomSheetBehavior2 != null) {
                        // The behavior is read again after binding, and state 4 is set on it only
                        // when it is non-null.
                        bottomSheetBehavior2.state = 4
                    }
                    // The sign state switches to REJECT before the list is refilled. A missing
                    // listAdapter leaves the list as it was.
                    documentsDetailFragment.updateSignState(DocumentState.REJECT)
                    val listAdapter = documentsDetailFragment.listAdapter
                    if (listAdapter != null) {
                        val certificates =
                            documentsDetailFragment.getPresenter().getCertificateItems()
                        // A hidden item with mustBeSigned set is appended after the presenter's
                        // certificates, so the refilled list always ends with it.
                        val rejectItem = CertificateItemView(1, "", "", "", "", mustBeSigned = true)
                        rejectItem.isHidden = true
                        listAdapter.clearAndAddAll(certificates + listOf(rejectItem))
                        return
                    }
                    return
                }
                return
            }

            else -> {
                // The fragment's view must hold the drawer layout, or bind throws
                // NullPointerException.
                val drawerMainBinding = DrawerMainBinding.bind((target as SettingsFragment).requireView())
                // Opens the drawer found in the settings fragment's view. Types 3 to 6, and any
                // other value not listed above, reach this branch.
                drawerMainBinding.drawerLayout.open()
                return
            }
        }
    }
}
