/*
 * Routes dialog clicks by a type code, casting the held fragment and argument to what each code
 * expects. Codes 1 and 2 open the system app details settings for the package of the Context given
 * as the argument, one by starting an activity and one through the fragment's launcher. Code 0
 * adds a contact key to the address book selection and starts its background request. Any other
 * code stores a callback, opens the all files access settings, then dismisses the dialog.
 */
package app.addressbook

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.auth.upgrade.ContactListCallable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import app.upload.CallbackAdapter
import me.sign.ui.addressbook.AddressBookFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import timber.log.Timber

class DialogClickListener(
    val fragment: Fragment?,
    val arg: Any?,
    val type: Int
): DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int
    ) {
        when (type) {
            1 -> (fragment as ModeratorQrScanFragment).startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                this.data = Uri.fromParts("package", (arg as Context).packageName, null)
            })
            2 -> (fragment as QRScanFragment).activityLauncher.launch(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                this.data = Uri.fromParts("package", (arg as Context).packageName, null)
            })
            0 -> {
                (fragment as AddressBookFragment).run {
                    val viewModel = getViewModel()
                    val key = arg as String
                    val selectedKeys = viewModel.selectedKeys
                    // A key that is already selected starts no second request, but loading is
                    // still switched on below.
                    if (!selectedKeys.contains(key)) {
                        selectedKeys.add(key)
                        val useCase = viewModel.contactsUseCase
                        // Deferring means ContactListCallable runs only on subscription, and
                        // subscribeOn moves that work to the io scheduler.
                        val source = RxJavaPlugins.onAssembly(
                            Completable.defer {
                                ContactListCallable(useCase, key, 1).call() as CompletableSource
                            }.subscribeOn(
                                Schedulers.io()
                            )
                        )
                        // On failure the contact is removed from the selection again
                        val onError = CallbackAdapter(6, SearchCallbacks(viewModel, key, 2))
                        val peek = source.doOnError(
                            onError
                        )
                        // Completion and errors reach the view model through CallbackAdapter code
                        // 7; the returned Disposable goes into the view model's disposables.
                        val observer = peek.subscribe(CallbackAdapter(7, viewModel))
                        viewModel.disposables.add(observer)
                    }

                    setLoading(true)
                }
            }
            else -> {
                with(fragment as DocumentsDetailFragment) {
                    when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                            // The argument must be a no-argument function; it is stored in
                            // pendingAction on the fragment before the settings screen is
                            // launched.
                            pendingAction = arg as () -> Unit
                            Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).also {
                                it.data = Uri.parse("package:com.android.externalstorage")
                                settingsLauncher.launch(it)
                            }
                        }
                        else -> {
                            // The all files access settings screen exists only from API 30, so
                            // older devices just log a debug line.
                            Timber.d("navigateToExternalStoragePermission:: device api level lower than R(30): ${Build.VERSION.SDK_INT}")
                        }
                    }
                }
                dialog?.dismiss()
            }
        }
    }
}
