/*
 * Handles a contact search result for one query key, whose state lives in the view model's
 * statusByKey. Code 0 marks the key FOUND and keeps the first match, or NOT_FOUND for an empty
 * list. Code 1 records SELF_INFO for a SelfInviteError and otherwise drops the key's status. Other
 * codes undo the key's selection. Every path turns loading off.
 */
package app.addressbook

import app.contacts.ContactDomain
import me.sign.ui.addressbook.domain.SearchStatus
import timber.log.Timber

class SearchCallbacks(
    val viewModel: AddressBookViewModel,
    val query: String,
    val type: Int
): Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        val viewModel = this.viewModel
        when (type) {
            0 -> {
                val matchedContact =
                    (arg as List<*>).firstOrNull() as ContactDomain?

                if (matchedContact != null) {
                    viewModel.statusByKey[query] = SearchStatus.FOUND
                    viewModel.contactGroups.add(matchedContact)
                } else {
                    viewModel.statusByKey[query] = SearchStatus.NOT_FOUND
                }

                viewModel.setLoading(false)

                // This local query shadows the constructor key: results refresh for the relay's
                // current text, not for the searched key.
                val query = viewModel.queryRelay.getValue() ?: ""
                viewModel.updateResults(query)
            }
            1 -> {
                val error = arg as Throwable

                if (error is SelfInviteError)
                     viewModel.statusByKey[query] = SearchStatus.SELF_INFO
                else
                    viewModel.statusByKey.remove(query)

                viewModel.handleOnError(error)
                viewModel.setLoading(false)

                val query = viewModel.queryRelay.getValue() ?: ""
                viewModel.updateResults(query)

                Timber.e(error)
            }
            else -> {
                val error = arg as Throwable
                viewModel.handleOnError(error)
                viewModel.setLoading(false)
                viewModel.selectedKeys.remove(query)
            }
        }
        return Unit
    }
}
