/*
 * Runs one address book callback chosen by the type code, acting on the shared
 * AddressBookViewModel. Type 0 builds a Single over a ContactsCallable for the view model's
 * contactsUseCase. Type 1 replaces the stored contacts and recent entries from a Pair of lists.
 * Type 3 reruns the search for a query string. Type 2 and any other code report a Throwable and
 * end loading.
 */
package app.addressbook

import app.auth.upgrade.ContactsCallable
import app.contacts.ContactEntry
import addressbook.Caller
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.Callable
import timber.log.Timber

class AddressBookCallbacks(
    val viewModel: AddressBookViewModel,
    val type: Int
): Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        val viewModel = this.viewModel
        when (type) {
            0 -> {
                val useCase = viewModel.contactsUseCase
                // Only this branch returns a value; the others fall through to return Unit.
                return Single.fromCallable(ContactsCallable(useCase, 1) as Callable<Any>)
            }
            1 -> {
                arg as Pair<*, *>

                val contacts = arg.first as List<ContactEntry>
                val recent = arg.second as List<ContactEntry>

                viewModel.setLoading(false)
                viewModel.allContacts.run {
                    clear()
                    addAll(contacts)
                }
                viewModel.recentEntries.run {
                    clear()
                    addAll(recent)
                }

                // Results are rebuilt for the relay's current query, or for an empty string when
                // it holds none, so the new lists pass through any active filter.
                val query = viewModel.queryRelay.getValue() ?: ""
                viewModel.updateResults(query)
            }
            2 -> {
                val error = arg as Throwable

                // Only ErrorNoContacts also posts Caller to the state before the common error
                // handling.
                if (error is ErrorNoContacts) {
                    val emptyList = Caller
                    viewModel.getState().postEvent(emptyList)
                }

                viewModel.handleOnError(error)
                viewModel.setLoading(false)
                Timber.e(error)
            }
            3 -> {
                val query = arg as String

                viewModel.updateResults(query)
            }
            else -> {
                val error = arg as Throwable
                viewModel.handleOnError(error)
                viewModel.setLoading(false)
            }
        }
        return Unit
    }
}
