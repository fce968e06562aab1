/*
 * Adds applySchedulers overloads to Observable and Single that delegate to ObservableUtils, so
 * chains can call it inline.
 */
package app.rx

import app.credential.util.ObservableUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/** Work on the io scheduler, results on the main thread. */
fun <T : Any> Observable<T>.applySchedulers(): Observable<T> = ObservableUtils.applySchedulers(this)

fun <T : Any> Single<T>.applySchedulers(): Single<T> = ObservableUtils.applySchedulers(this)
