/*
 * Routes Android and RxJava callbacks to one stored delegate, with an integer `kind` choosing
 * which delegate type `apply` and `accept` cast to and call. `onItemClick`,
 * `onNavigationItemSelected` and `onActivityResult` never read `kind`: each casts `delegate` to
 * its own type. So a callback object only works for the interfaces whose casts match its delegate,
 * and a mismatch fails with a ClassCastException at call time. The secondary constructor fixes
 * kind 16 with a `DrawerPresenter` for the drawer menu. The activity-result path takes the file
 * picker's URIs into the `FileListFragment`'s uploader, then swaps in the next screen.
 */
package app.documents.picker

import me.sign.R

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.GravityCompat
import com.google.android.material.navigation.NavigationView
import app.navigation.NavigationDrawerListener
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentManager
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import app.credential.util.SnackbarHelper
import app.di2.AppHandlers
import app.di2.FetchSignMapper
import app.di2.HistoryDetailsCallbacks
import app.navigation.roles.ItemController
import app.keyrelease.DispatchingFunction
import app.keyrelease.KeyCleanupStep
import app.keyrelease.KeyReleaseStep
import app.keyrelease.SignScreenController
import me.sign.core.domain.remote.fetch.StandardResponseBody
import app.navigation.DrawerPresenter
import items.NavigationHeaderUserRoleItem
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.files.FileListFragment
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import sign.flow.DocumentFlowHandler

// Shared callback implementation; `kind` selects how `delegate` is used.
class DelegatingCallback(
    @JvmField val kind: Int,
    @JvmField val delegate: Any?
) : ActivityResultCallback<Any?>, Consumer<Any>, Function<Any, Any>, OnItemClickListener,
    NavigationView.OnNavigationItemSelectedListener {

    // The navigation view is not kept; only the presenter is stored.
    constructor(view: MainNavigationView?, presenter: DrawerPresenter?) : this(16, presenter)

    /**
     * Picks the delegate type by `kind` and returns its result as Any; kinds not listed fall to
     * `AppHandlers`. For example, kind 8 casts the input to String and passes it to
     * `FetchSignMapper`.
     */
    override fun apply(input: Any): Any {
        return when (kind) {
            6, 7 -> (delegate as AppHandlers).invoke(input)
            8, 11 -> (delegate as FetchSignMapper).invoke(input as String)
            18 -> (delegate as KeyReleaseStep).invoke(input)
            19 -> (delegate as KeyReleaseStep).invoke(input)
            23, 24 -> (delegate as KeyReleaseStep).invoke(input)
            25 -> (delegate as KeyReleaseStep).invoke(input)
            26 -> (delegate as AppHandlers).invoke(input)
            28 -> (delegate as DocumentFlowHandler).invoke(input)
            else -> (delegate as AppHandlers).invoke(input)
        } as Any
    }

    /**
     * Kinds 20 and 21 require the value to be a `StandardResponseBody`; every kind not listed, 16
     * included, is sent to `DocumentFlowHandler`.
     */
    override fun accept(value: Any) {
        when (kind) {
            3, 4, 5, 9, 10, 12, 13, 14 -> (delegate as HistoryDetailsCallbacks).invoke(value)
            20, 21 -> (delegate as KeyCleanupStep<*>).invoke(value as StandardResponseBody)
            22 -> (delegate as DispatchingFunction).invoke(value)
            else -> (delegate as DocumentFlowHandler).invoke(value)
        }
    }

    /**
     * Needs the clicked item to be a `NavigationHeaderUserRoleItem` and the delegate an
     * `ItemController`; the item's data goes to the controller's `model`.
     */
    override fun onItemClick(viewHolder: Item<*>, view: View) {
        val item = viewHolder as NavigationHeaderUserRoleItem
        val model = (delegate as ItemController).model
        model.invoke(item.data)
    }

    /**
     * Kind 16 (the drawer menu): a known item navigates once the drawer has closed. Every item
     * counts as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Maps the menu id to a drawer destination; an id not listed gives null, so nothing
        // navigates.
        val navigationItem = when (item.itemId) {
            2131362256 -> MainNavigationView.MainNavigationViewItem.INCOMING_REQUESTS
            2131362261 -> MainNavigationView.MainNavigationViewItem.OUTCOMING_REQUESTS
            2131362260 -> MainNavigationView.MainNavigationViewItem.MAIN
            2131362262 -> MainNavigationView.MainNavigationViewItem.SETTINGS
            2131362252 -> MainNavigationView.MainNavigationViewItem.ACTIVATE_CLIENT
            2131362259 -> MainNavigationView.MainNavigationViewItem.AUTH
            2131362263 -> MainNavigationView.MainNavigationViewItem.SUPPORT
            me.sign.R.id.drawerMenuItemDecrypt -> MainNavigationView.MainNavigationViewItem.DECRYPT_REQUESTS
            else -> null
        }
        if (navigationItem != null) {
            // Переход выполняется после закрытия бокового меню
            val presenter = delegate as DrawerPresenter
            // The listener is registered before `closeDrawer` so it is already attached when the
            // close happens, and it carries the chosen destination.
            presenter.navigationDrawer.addDrawerListener(NavigationDrawerListener(presenter, navigationItem))
            presenter.navigationDrawer.closeDrawer(GravityCompat.START)
        }
        // Returns true even when the id matched nothing.
        return true
    }

    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val resultCode = activityResult.resultCode
        val ff = delegate as FileListFragment
        // -1 is `Activity.RESULT_OK`; any other code, such as a cancelled pick, takes the final
        // else branch.
        if (resultCode == -1) {
            val data = activityResult.data
            // A multi-select result arrives in `clipData`, so it is checked first; `data.data` is
            // used only when `clipData` is absent.
            if (data?.clipData != null) {
                val clipData = data.clipData!!
                val count = clipData.itemCount
                for (i in 0 until count) {
                    // A persistable grant keeps access to each URI after this result is handled,
                    // so later uploads can still read it.
                    val uri = data.clipData!!.getItemAt(i).uri!!
                    // 3 = read and write URI permission flags
                    ff.requireActivity().contentResolver.takePersistableUriPermission(uri, 3)
                    ff.fileUploader.value.add(uri)
                }
            } else if (data?.data != null) {
                val uri = data.data!!
                ff.requireActivity().contentResolver.takePersistableUriPermission(uri, 3)
                ff.fileUploader.value.add(uri)
            }
            // Copies the whole `fileUploader` list, not only the URIs from this result, into the
            // ArrayList that goes into the next screen's arguments.
            val fileUrisArrayList = ArrayList(ff.fileUploader.value)
            if (ff.lazyProvider.value.isGalreTix()) {
                val currentOptions = ff.arguments
                // Arguments with `FROM_KEY` set to `FROM_LIST_ACTIVITY` open
                // `DocumentsDetailFragment` with `EXTRA_IS_DOCUMENTS` false; missing arguments or
                // any other value open `SendRequestFragment`.
                if (currentOptions?.getString("FROM_KEY") == "FROM_LIST_ACTIVITY") {
                    // The pop is queued before the replace transaction, so the file list's
                    // back-stack entry is removed before the new screen is added.
                    ff.parentFragmentManager.popBackStack()
                    val beginTransaction = ff.parentFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    val documentFragment = DocumentsDetailFragment()
                    val bundle1 = Bundle()
                    bundle1.putBoolean("me.sign.extras.EXTRA_IS_DOCUMENTS", false)
                    bundle1.putParcelableArrayList("me.sign.extras.EXTRA_FILES", fileUrisArrayList)
                    documentFragment.arguments = bundle1
                    beginTransaction.replace(2131362330, documentFragment)
                    beginTransaction.addToBackStack(null)
                    beginTransaction.commit()
                } else {
                    ff.parentFragmentManager.popBackStack()
                    val beginTransaction = ff.parentFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                    val sendRequestFragment = SendRequestFragment()
                    val bundle1 = Bundle()
                    bundle1.putParcelableArrayList("EXTRA_ARRAY_KEY", fileUrisArrayList)
                    sendRequestFragment.arguments = bundle1
                    beginTransaction.replace(2131362330, sendRequestFragment)
                    beginTransaction.addToBackStack(null)
                    beginTransaction.commit()
                }
            } else {
                // A null name with `POP_BACK_STACK_INCLUSIVE` pops every entry, leaving an empty
                // back stack under the auth screen.
                ff.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                SignScreenController.showAuthScreen(ff.parentFragmentManager)
            }
        } else {
            // view is null when the fragment has no view, so the snackbar is skipped but the pop
            // still happens.
            val view = ff.view
            if (view != null) {
                // On a non-OK result, the message is shown only while the fragment still has a
                // view.
                val stringRes = ff.getString(2131952080)
                SnackbarHelper.show(ff, view, stringRes)
            }
            // Pops the file list whether or not the snackbar was shown.
            ff.parentFragmentManager.popBackStack()
        }
    }
}
