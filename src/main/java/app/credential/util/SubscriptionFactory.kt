/*
 * Wraps RxJava 3 subscribe calls so callers pass Kotlin functions and keep the returned
 * Disposable; every overload takes an error callback.
 */
package app.credential.util

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Subscribes with plain callbacks and returns the Disposable for the caller's composite. Values
 * come first for Single and Observable; a Completable takes its error callback first.
 */
object SubscriptionFactory {
    /**
     * Errors go to onError, so they never surface as OnErrorNotImplementedException through
     * RxJava's global error handler.
     */
    @JvmStatic
    fun <T : Any> subscribe(source: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        source.subscribe({ onNext(it) }, { onError(it) })

    @JvmStatic
    fun <T : Any> subscribe(source: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        source.subscribe({ onSuccess(it) }, { onError(it) })

    /**
     * RxJava's Completable.subscribe takes the completion action first, so the arguments are
     * swapped relative to this method's parameters.
     */
    @JvmStatic
    fun subscribe(source: Completable, onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
        source.subscribe({ onComplete() }, { onError(it) })

    /**
     * Forwards to the Single overload unchanged; the Completable alias below forwards the same
     * way.
     */
    @JvmStatic
    fun <T : Any> subscribeSingle(source: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribe(source, onSuccess, onError)

    @JvmStatic
    fun subscribeCompletable(source: Completable, onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
        subscribe(source, onError, onComplete)
}
