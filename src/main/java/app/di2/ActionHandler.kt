/*
 * Dispatches on kind to one of several screen actions. Each branch casts owner and p1 to the types
 * it expects, so a wrong type throws ClassCastException. Branches 0 and 8 and the default return
 * Unit. Branch 1 returns what onRoleSelected returns, and branch 4 returns owner unchanged.
 */
package app.di2

import app.background.RequestCallable
import androidx.recyclerview.widget.DiffUtil
import app.addressbook.AddressBookViewState
import app.contact.ContactDiffCallback
import app.contact.ContactListAdapter
import me.sign.ui.addressbook.AddressBookFragment
import app.credential.util.ObservableUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment
import me.sign.ui.frompasstopin.FromPassToPinFragment

/**
 * One function object for several lambdas; [kind] picks the branch and [owner] is what it
 * captured.
 */
class ActionHandler(val kind: Int, val owner: Any?) : (Any?) -> Any? {
    /**
     * Kinds with no branch of their own (2, 3, 5, 6, 7, and 9 upward) all fall to the SMS branch,
     * which casts owner to FromPassToPinFragment.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // A sign row was tapped: its signature is downloaded, saved and shared; the row shows
            // progress until callbacks 3 or 4 end it.
            val fragment = owner as HistoryDetailsFragment
            val item = p1 as SignInfoItem
            val presenter = fragment.getPresenter()
            // The tapped item is stored on the fragment before the download chain is built.
            fragment.toolbarBinding = item
            // Single.defer makes RequestCallable run only at subscription, once per subscriber.
            // applySchedulers wraps the whole chain, including both flatMap steps.
            val disposable = ObservableUtils.applySchedulers(
                Single.defer { RequestCallable(item.info.id, 7, presenter.fetchDownloadSign).call() as SingleSource<Any> }
                    .flatMap { AppHandlers(0)(it) as SingleSource<String> }
                    .flatMap { FetchSignMapper(presenter, item.info.name, 0)(it) as SingleSource<Any> }
            ).subscribe({ HistoryDetailsCallbacks(presenter, 3)(it) }, { HistoryDetailsCallbacks(presenter, 4)(it) })
            // The subscription joins the presenter's disposables, so it ends when those are
            // disposed.
            presenter.disposables.add(disposable)
            Unit
        }
        // A role of the drawer header's list was tapped: it becomes the current term.
        1 -> (owner as app.navigation.DrawerPresenter).onRoleSelected(p1 as me.sign.core.domain.remote.fetch.api_status.response.UserTermDto)
        // The secure connection was begun: the chain goes on with the captured certificate.
        4 -> owner
        // The address book's state: its rows, whether the choice can be confirmed, the progress.
        8 -> {
            val fragment = owner as AddressBookFragment
            val state = p1 as AddressBookViewState
            val adapter = fragment.requireBinding().resultView.adapter as ContactListAdapter
            // The diff compares snapshot copies taken before the clear below. Diffing
            // adapter.items directly would compare the list after it had already changed.
            val diff = DiffUtil.calculateDiff(ContactDiffCallback(ArrayList<Any>(adapter.items), ArrayList<Any>(state.items), 0))
            adapter.items.clear()
            adapter.items.addAll(state.items)
            // Updates are dispatched only after items holds the new rows, so the adapter binds
            // against the new list.
            diff.dispatchUpdatesTo(adapter)
            fragment.requireBinding().displayView.isEnabled = state.canFinish
            fragment.setLoading(state.isLoading)
            Unit
        }
        // A code read from the SMS fills the code field, whose watcher then checks it.
        else -> {
            (owner as FromPassToPinFragment).requireBinding().emailEditText.setText(p1 as String)
            Unit
        }
    }
}
