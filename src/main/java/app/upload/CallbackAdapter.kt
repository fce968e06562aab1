/*
 * Routes callbacks from RxJava, Play services tasks, activity result launchers and completion
 * actions to one stored target, and the integer kind chosen at construction decides what the
 * target is cast to. Consumer, success and function calls forward the value to a stored lambda.
 * The completion action updates an address book view model. Activity results carry their screen
 * logic inline: kind 3 handles a contacts permission answer, kind 13 a picked storage folder, and
 * every other kind a folder picked for saving a signed archive. The kind must match the target's
 * type, because a mismatch fails with ClassCastException when the call arrives, not when the
 * adapter is built.
 */
package app.upload

import androidx.activity.result.ActivityResultCallback
import android.net.Uri
import androidx.lifecycle.MutableLiveData as D_2
import app.user.FileStorageStore
import app.user.PrefsManagerHolder
import org.koin.android.ext.android.get
import app.addressbook.AddressBookViewModel
import app.addressbook.SearchCallbacks as ContactsListener
import app.addressbook.SearchCallbacks
import app.archive.DocumentSignedState
import app.ui.binding.ProfileSettingsBinding as FileStorageSettingsBinding
import me.sign.core.storage.PrefsManager.Keys
import me.sign.ui.addressbook.AddressBookFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.ui.finish.signfinish.DocumentSignedFragment
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import androidx.documentfile.provider.DocumentFile
import com.google.android.gms.tasks.OnSuccessListener
import timber.log.Timber

/** The shapes of the lambdas some kinds wrap. */
private typealias UploadAction = (Any?) -> Any?
private typealias ContactsAction = (Any?) -> Any?
private typealias EventAction = (Any?) -> Any?
private typealias BoundCallback = (Any?) -> Any?
private typealias ScreenAction = (Any?) -> Any?
private typealias SuccessAction = (Any?) -> Any?
private typealias EventResultAction = (Any?, Throwable?) -> Any?

// One adapter for many callback shapes; `kind` selects what `target` is.
class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Consumer<Any>, OnSuccessListener<Any?>, ActivityResultCallback<Any?>, Action {

    // Kinds not listed here, 3 and 13 among them, fall to the else branch, which also treats the
    // target as a one-argument function.
    override fun accept(value: Any) {
        when (kind) {
            0 -> (target as UploadAction).invoke(value)
            4, 5, 6 -> (target as ContactsListener).invoke(value)
            9, 10, 11, 12 -> (target as ContactsAction).invoke(value)
            16, 17, 21, 22, 23, 25, 26 -> (target as EventAction).invoke(value)
            18, 19, 27, 28 -> (target as BoundCallback).invoke(value)
            else -> (target as ScreenAction).invoke(value)
        }
    }

    // Casts the target to a one-argument function whatever the kind is, and returns that
    // function's result to the caller.
    fun apply(p0: Any): Any? {
        return (target as ContactsAction).invoke(p0)
    }

    // Hands the value and the error to the target together, so the target must take two arguments
    // and handle either one being null.
    fun accept(value: Any?, error: Throwable?) {
        (target as EventResultAction).invoke(value, error)
    }

    // The kind decides how the value is read: as a Boolean for kind 3 and as a nullable Uri for
    // the other kinds.
    override fun onActivityResult(value: Any?) {
        when (kind) {
            3 -> {
                val granted = value as Boolean
                val fragment = target as AddressBookFragment
                // The loading flag follows the answer either way. Only on a grant is the stored
                // request counter reset to 0 and the contacts loaded.
                fragment.getViewModel().setLoading(granted)
                if (granted) {
                    val contactsPrefs = fragment.get<PrefsManagerHolder>()
                    contactsPrefs.prefsManager.putInt(Keys.CONTACTS_PERMISSION_REQUESTS_COUNT, 0)
                    fragment.getViewModel().loadContacts()
                }
            }
            13 -> {
                val uri = value as Uri?
                Timber.d("File storage location: " + uri)
                val fragment = target as FileStorageSettingsFragment
                // A null uri means the picker returned nothing. The path is set to Uri.EMPTY only
                // when no storage path was saved before, so an earlier choice survives a cancel.
                if (uri == null) {
                    if (fragment.get<FileStorageStore>().getFileStorage().path.isBlank()) {
                        fragment.getViewModel().setStoragePath(Uri.EMPTY)
                    }
                } else {
                    // Persisting the grant keeps the tree reachable after the process restarts;
                    // this must happen before the tree is read below.
                    fragment.requireContext().contentResolver.takePersistableUriPermission(uri, 3)
                    // The non-null assertion throws if no DocumentFile can be built for the uri.
                    val tree = DocumentFile.fromTreeUri(fragment.requireContext(), uri)!!
                    // The folder is created only when the tree has no "Sign.Me" entry, so picking the same
                    // folder again skips it.
                    if (tree.findFile("Sign.Me") == null) {
                        tree.createDirectory("Sign.Me")
                    }
                    fragment.getViewModel().setStoragePath(uri)
                    // After the path is stored, the value text gets a fixed color and a fixed text
                    // resource to show that the choice was taken.
                    val binding = fragment.getBinding() as FileStorageSettingsBinding
                    val color = fragment.requireContext().getColor(2131099789)
                    binding.valueText.setTextColor(color)
                    (fragment.getBinding() as FileStorageSettingsBinding).valueText.setText(2131952072)
                }
            }
            else -> {
                val uri = value as Uri?
                val fragment = target as DocumentSignedFragment
                Timber.d(
                    "DocSignedFragment: \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0434\u043b\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f: " +
                        fragment.requireArguments().getParcelableArray("EXTRA_DOCS").orEmpty().joinToString()
                )
                // A null uri means no save folder was chosen, which leads to the state update in
                // the else branch instead of writing anything.
                if (uri != null) {
                    Timber.d("DocSignedFragment: \u0432\u044b\u0431\u0440\u0430\u043d\u043d\u044b\u0439 \u043f\u0443\u0442\u044c \u0434\u043b\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f: " + uri)
                    // The archive is named from a string resource plus ".zip" inside the chosen
                    // tree. If createFile returns null, nothing is written and no message is
                    // posted.
                    val archive = DocumentFile.fromTreeUri(fragment.requireContext(), uri)!!
                        .createFile("application/zip", fragment.requireContext().getString(2131951891) + ".zip")
                    if (archive != null) {
                        // runCatching catches any exception thrown while writing. An
                        // IllegalArgumentException posts one progress message and every other
                        // error posts another; a successful write posts nothing from here.
                        val result = runCatching {
                            val archiveUri = archive.uri
                            fragment.writeSignedArchive(archiveUri, false)
                        }
                        val error = result.exceptionOrNull()
                        if (error != null) {
                            Timber.w(
                                "\u043e\u0448\u0438\u0431\u043a\u0430 \u0432 \u043f\u0440\u043e\u0446\u0435\u0441\u0441\u0435 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u0444\u0430\u0439\u043b\u0430: " + error
                            )
                            if (error is IllegalArgumentException) {
                                fragment.getViewModel().postProgress(2131951897)
                            } else {
                                fragment.getViewModel().postProgress(2131951896)
                            }
                        }
                    }
                } else {
                    // The current state is replaced by a copy of itself with new flags, and a null
                    // state stays null. setValue is used directly because activity results arrive
                    // on the main thread.
                    val state: D_2<DocumentSignedState> = fragment.getViewModel().uiState
                    val current = state.value as DocumentSignedState?
                    state.setValue(
                        if (current != null) {
                            DocumentSignedState.copy(current, false, true, false, false, false, 59)
                        } else {
                            null
                        }
                    )
                }
            }
        }
    }

    override fun onSuccess(value: Any?) {
        (target as SuccessAction).invoke(value)
    }

    // Marks the address book view state as able to finish. A null view state stays null because of
    // the safe call before copy.
    override fun run() {
        (target as AddressBookViewModel).viewState.value = (target as AddressBookViewModel).viewState.value?.copy(canFinish = true)
    }
}
