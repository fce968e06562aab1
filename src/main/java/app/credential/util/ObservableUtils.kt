/*
 * Centralizes Rx threading: subscribeOnIo moves subscription and upstream work to the io pool,
 * observeOnMain delivers emissions on the Android main thread, and applySchedulers chains both;
 * most other names are aliases of these, and message and errorMessage forward to ErrorMessages.
 */
package app.credential.util

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Scheduler helpers for Rx sources: work runs on the io scheduler, results arrive on the main
 * thread. The wrap/decorate names pass a new source through RxJavaPlugins' assembly hook.
 */
object ObservableUtils {
    /**
     * subscribeOn only sets where the source is subscribed, so if a chain applies it more than
     * once, the call nearest the source wins.
     */
    @JvmStatic fun <T : Any> subscribeOnIo(source: Single<T>): Single<T> = source.subscribeOn(Schedulers.io())
    @JvmStatic fun <T : Any> subscribeOnIo(source: Observable<T>): Observable<T> = source.subscribeOn(Schedulers.io())
    @JvmStatic fun subscribeOnIo(source: Completable): Completable = source.subscribeOn(Schedulers.io())

    /**
     * observeOn affects only operators after it, so downstream map or subscribe callbacks run on
     * the main thread.
     */
    @JvmStatic fun <T : Any> observeOnMain(source: Single<T>): Single<T> = source.observeOn(AndroidSchedulers.mainThread())
    @JvmStatic fun <T : Any> observeOnMain(source: Observable<T>): Observable<T> = source.observeOn(AndroidSchedulers.mainThread())
    @JvmStatic fun observeOnMain(source: Completable): Completable = source.observeOn(AndroidSchedulers.mainThread())

    @JvmStatic fun <T : Any> subscribeSingleOnIo(source: Single<T>): Single<T> = subscribeOnIo(source)
    @JvmStatic fun <T : Any> observeSingleOnMain(source: Single<T>): Single<T> = observeOnMain(source)
    @JvmStatic fun subscribeCompletableOnIo(source: Completable): Completable = subscribeOnIo(source)
    @JvmStatic fun <T : Any> subscribeIo(source: Observable<T>): Observable<T> = subscribeOnIo(source)
    @JvmStatic fun <T : Any> subscribeInBackground(source: Single<T>): Single<T> = subscribeOnIo(source)
    /**
     * Despite the name, handleInScheduler only switches delivery to main and does not subscribe on
     * io.
     */
    @JvmStatic fun <T : Any> handleInScheduler(source: Single<T>): Single<T> = observeOnMain(source)
    /**
     * applySubscribeScheduler and applyObserveScheduler each apply just one side; applySchedulers
     * applies both.
     */
    @JvmStatic fun <T : Any> applySubscribeScheduler(source: Single<T>): Single<T> = subscribeOnIo(source)
    @JvmStatic fun <T : Any> applyObserveScheduler(source: Single<T>): Single<T> = observeOnMain(source)

    /**
     * subscribeOn io goes first, then observeOn main, e.g. a network Single runs on io and its
     * result reaches subscribe on main.
     */
    @JvmStatic fun <T : Any> applySchedulers(source: Single<T>): Single<T> = observeOnMain(subscribeOnIo(source))
    @JvmStatic fun <T : Any> applySchedulers(source: Observable<T>): Observable<T> = observeOnMain(subscribeOnIo(source))
    @JvmStatic fun applySchedulers(source: Completable): Completable = observeOnMain(subscribeOnIo(source))
    @JvmStatic fun <T : Any> schedule(source: Single<T>): Single<T> = applySchedulers(source)

    /**
     * The Observable emits the single value and completes, or relays the error.
     */
    @JvmStatic fun <T : Any> toObservable(source: Single<T>): Observable<T> = source.toObservable()

    /**
     * onAssembly returns the source unchanged unless an assembly hook is set, in which case the
     * hook's result is returned.
     */
    @JvmStatic fun <T : Any> onAssembly(source: Single<T>): Single<T> = RxJavaPlugins.onAssembly(source)
    /**
     * Every wrap, wrapSingle, wrapCompletable and decorate variant makes the same assembly-hook
     * call as onAssembly.
     */
    @JvmStatic fun <T : Any> wrap(source: Single<T>): Single<T> = RxJavaPlugins.onAssembly(source)
    @JvmStatic fun <T : Any> wrap(source: Observable<T>): Observable<T> = RxJavaPlugins.onAssembly(source)
    @JvmStatic fun wrap(source: Completable): Completable = RxJavaPlugins.onAssembly(source)
    @JvmStatic fun <T : Any> wrapSingle(source: Single<T>): Single<T> = RxJavaPlugins.onAssembly(source)
    @JvmStatic fun wrapCompletable(source: Completable): Completable = RxJavaPlugins.onAssembly(source)
    @JvmStatic fun <T : Any> decorate(source: Single<T>): Single<T> = RxJavaPlugins.onAssembly(source)

    @JvmStatic fun message(error: Throwable): String = ErrorMessages.messageOf(error)
    @JvmStatic fun errorMessage(error: Throwable): String = ErrorMessages.messageOf(error)
}
