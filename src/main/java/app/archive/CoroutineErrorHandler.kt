/*
 * Acts as a coroutine exception handler whose behaviour is fixed by the constructor used, which
 * stores a kind code with the source object. handleException switches on that code, casts source
 * back to the matching type and reacts for that screen. Kind 0 posts an updated state and an error
 * event, kind 1 re-enables the form before delegating, and kind 3 posts a no-op event before
 * delegating. Kind 4 logs and shows a message on the view if one is attached. Kind 2 and every
 * other kind, including 5, only send a Sentry error event tagged with the screen's class name.
 */
package app.archive

import app.documents.detail.DocumentDetailPresenter
import app.release.NoopEvent
import app.error.ErrorEventFromStringRes
import app.release.ReleaseWaitingViewModel
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import timber.log.Timber
import ui.confirmation.support.UserConfirmationPresenter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A utility class for handling errors (throwable)
 */
internal class CoroutineErrorHandler private constructor(
    val kind: Int,
    val source: Any
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    /**
     * Each constructor pairs one kind code with one source type, and the casts in handleException
     * depend on that pairing, so a code and its type must always change together.
     */
    constructor(viewModel: ArchiveViewModel) : this(0, viewModel)
    constructor(presenter: UserConfirmationPresenter) : this(1, presenter)
    constructor(presenter: DocumentDetailPresenter) : this(4, presenter)
    constructor(fragment: ReleaseWaitingFragment) : this(2, fragment)
    constructor(viewModel: ReleaseWaitingViewModel) : this(3, viewModel)
    constructor(fragment: ShowingCertificateFragment) : this(5, fragment)

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (kind) {
            0 -> {
                Timber.e("DocSignedViewModel: coroutineExceptionHandler: e = $exception")
                // If uiState holds no value yet, the let yields null and null is posted; otherwise
                // a copy with the five flags set to false is posted.
                val ui = (source as ArchiveViewModel).uiState
                val current = ui.value
                ui.postValue(current?.let { DocumentSignedState.copy(it, false, false, false, false, false, 56) })
                (source as ArchiveViewModel).getState().postEventAsync(ErrorEventFromStringRes(2131951896))
            }
            1 -> {
                val presenter = (source as UserConfirmationPresenter)
                // view may be null, in which case enableForm is skipped but handleError still
                // runs.
                val fragment = presenter.view as UserConfirmationFragment?
                fragment?.enableForm()
                presenter.handleError(exception)
            }
            2 -> {
                // Only exception.message goes into the event, so a throwable with no message
                // produces an event whose message text is null.
                val fragmentReleaseWaiting = source as ReleaseWaitingFragment
                val screenName = fragmentReleaseWaiting.javaClass.simpleName
                val eventRele = SentryEvent().apply {
                    level = SentryLevel.ERROR
                    setTag("screen_tag", screenName)
                    message = Message().apply { message = exception.message }
                }
                Sentry.captureEvent(eventRele)
            }
            3 -> {
                val viewModel = source as ReleaseWaitingViewModel
                // The no-op event is posted before handleOnError, so that event is queued ahead of
                // whatever handleOnError posts.
                viewModel.getState().postEventAsync(NoopEvent.INSTANCE)
                viewModel.handleOnError(exception)
            }
            4 -> {
                Timber.e("DocDetailPresenter: coroutineExceptionHandler: e = $exception")
                // The view may be null, for example once it has been detached, and then the error
                // is only logged.
                val fragment =
                    (source as DocumentDetailPresenter).view as DocumentsDetailFragment?
                fragment?.showMessageRes(2131951896)
            }
            else -> {
                // This branch handles kind 5 as well as any unmapped code, and any source that is
                // not a ShowingCertificateFragment throws ClassCastException here.
                val fragmentCertificate = source as ShowingCertificateFragment
                val screenName = fragmentCertificate.javaClass.simpleName
                val eventRele = SentryEvent().apply {
                    level = SentryLevel.ERROR
                    setTag("screen_tag", screenName)
                    message = Message().apply { message = exception.message }
                }
                Sentry.captureEvent(eventRele)
            }
        }

    }
}
