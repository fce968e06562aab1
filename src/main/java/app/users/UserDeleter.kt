/*
 * Builds a deferred deletion of a user: a CertChainTask of kind 13 does the work, and on success
 * an ActionHandler of kind 8 runs with this deleter and the same user.
 */
package app.users

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Callable
import android.content.Context
import app.remote.api.UserApi
import app.certchain.CertChainTask
import app.auth.certstore.AuthCertificateStore
import app.keyrelease.ReleasedKeyStore
import app.notification.ActionHandler
import signing.KeySigner
import user.details.UserDetails
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

class UserDeleter(val context: Context,
                  val api: UserApi,
                  val userPrefs: UserPrefsRepository,
                  val authCrtPrefs: AuthCertificateStore,
                  val releasedKeysPrefs: ReleasedKeyStore,
                  val prefsManager: PrefsManager,
                  val sqrGenerator: KeySigner,
                  val pinCodeHolder: UserPinCodeHolder){
	
	fun deleteUser(userToDelete: UserDetails): Single<Any>{
		
		val deleteTask	= CertChainTask(13, userToDelete, this)
		// Single.defer postpones deleteTask.call() until subscription, so nothing runs when
		// deleteUser returns, and each subscription calls the task again.
		val op: Single<Any>	= Single.defer { deleteTask.call() as io.reactivex.rxjava3.core.SingleSource<Any> }
		
		val handler	= ActionHandler(8, this, userToDelete)
		val onDeleted	= CallbackAdapter(0, handler)
		
		// subscribeOn moves the subscription, and so the deferred call, onto the io scheduler.
		return 	op.doOnSuccess(onDeleted).subscribeOn(Schedulers.io())
	}
	
}
