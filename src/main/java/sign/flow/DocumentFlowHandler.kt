/*
 * Drives the documents screen through one Function1 per step, chosen by kind. Some kinds post
 * loaded data to the view model's state as UI events, some hand errors to viewModel.handleOnError,
 * kind 0 computes and stores the new-notifications flag, and kind 4 builds the combined documents
 * and sign history request. That request wires kinds 5 and 6 in through CallbackDispatcher, so one
 * handler class covers both building and consuming the stream.
 */
package sign.flow

import app.background.RequestCallable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.BiFunction
import java.util.concurrent.Callable
import me.sign.core.domain.remote.fetch.api_history.response.SignHistoryResponse
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse
import me.sign.core.storage.PrefsManager
import timber.log.Timber
import user.details.UserDetails

class DocumentFlowHandler(
    val viewModel: DocumentsViewModel,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                p1 as List<NotificationDataResponse>
                val viewedIdsDatabase = viewModel.appPrefs.getString(PrefsManager.Keys.VIEWED_APP_NOTIFICATIONS_DATABASE) ?: ""

                // The viewed ids are matched whole, split at the spaces that separate them. A missing
                // entry is read as empty, which makes every notification new. An empty list gives false.
                val hasNewNotifications = p1.any { !viewedIdsDatabase.split(" ").contains(it.id.toString()) }
                // The flag is saved before it is returned, so both the stored preference and the
                // caller's Boolean see the same value.
                viewModel.appPrefs.putBoolean(
                    PrefsManager.Keys.HAS_NEW_APP_NOTIFICATIONS,
                    hasNewNotifications
                )
                hasNewNotifications
            }
            1 -> {
                p1 as Throwable
                viewModel.handleOnError(p1)
                Unit
            }
            2 -> {
                p1 as SignHistoryLoaded
                // Unlike most other kinds, this one posts with postEvent, not postEventAsync.
                viewModel.getState().postEvent(p1)
                Unit
            }
            3 -> {
                p1 as UserDetails
                viewModel.getState().postEventAsync(UserLoaded(p1))
                // TelbeRexEvent is posted after UserLoaded, so observers see the user first.
                if (p1.telberex) {
                    Timber.d("docList: telberex==true")
                    viewModel.getState().postEventAsync(TelbeRexEvent())
                }
                Unit
            }
            4 -> {
                val fetchDocuments = Single.fromCallable { viewModel.fetchDocuments.fetchDocuments(null, null) }

                // defer builds the RequestCallable only when the zip subscribes. A history failure
                // is logged and reported through kind 5, then replaced by an empty
                // SignHistoryResponse, so the documents still arrive.
                val fetchSignHistory = Single.defer { RequestCallable(1, 3, viewModel.fetchSignHistory).call() as SingleSource<Any> }
                    .doOnError(CallbackDispatcher(1, DocumentFlowHandler(viewModel, 5)))
                    .onErrorReturnItem(SignHistoryResponse(0, emptyList()))

                // zip emits one Pair once both requests succeed. A documents failure is not
                // recovered, so it ends the stream at the error handler below.
                val documentsWithHistory = Single.zip(fetchDocuments, fetchSignHistory, BiFunction<List<*>, Any, Pair<List<*>, Any>> { documents, history -> Pair(documents, history) })
                val withErrorHandling = documentsWithHistory.doOnError(CallbackDispatcher(2, viewModel::handleOnError))
                // On success the Pair goes to kind 6, which posts DocumentsWithHistory.
                val withResultHandling = withErrorHandling.doOnSuccess(CallbackDispatcher(3, DocumentFlowHandler(viewModel, 6)))
                // The results reach the UI only through the side effects above, so the Completable
                // just signals completion or error.
                withResultHandling.ignoreElement()
            }
            5 -> {
                p1 as Throwable
                Timber.e(p1)
                viewModel.handleOnError(p1)
                Unit
            }
            6 -> {
                // The pair's second value must be a SignHistoryResponse, or the cast throws.
                val pair = p1 as Pair<*, *>
                val documents = pair.first as List<*>
                val signHistory = pair.second as SignHistoryResponse
                viewModel.getState().postEventAsync(DocumentsWithHistory(documents, signHistory))
                Unit
            }
            7 -> {
                p1 as Boolean
                viewModel.getState().postEvent(ShowBooleanEvent(p1))
                Unit
            }
            8 -> {
                p1 as Throwable
                viewModel.handleOnError(p1)
                Unit
            }
            9 -> {
                p1 as Throwable
                viewModel.handleOnError(p1)
                Unit
            }
            else -> {
                // Any kind other than 0 to 9 lands here and expects a ChangeTrackResult.
                p1 as ChangeTrackResult
                viewModel.getState().postEvent(p1)
                Unit
            }
        }
    }
}
