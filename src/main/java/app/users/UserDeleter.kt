package app.users

import J5.b_2
import J5.d_2
import J5.j_2
import O2.Z_2
import T5.e_2
import android.content.Context
import app.remote.api.UserApi
import app.certchain.CertChainTask
import app.auth.certstore.AuthCertificateStore
import app.keyrelease.ReleasedKeyStore
import app.notification.ActionHandler
import signing.KeySigner
import user.details.UserDetails
import app.user.PrefsStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

class UserDeleter(val context: Context,
                  val api: UserApi,
                  val userPrefs: UserPrefsRepository,
                  val authCrtPrefs: AuthCertificateStore,
                  val releasedKeysPrefs: ReleasedKeyStore,
                  val prefsManager: PrefsStore,
                  val sqrGenerator: KeySigner,
                  val pinCodeHolder: UserPinCodeHolder){
	
	/**
	 * A fresh task, handler and adapter are built on each call, so nothing is shared between
	 * deletions.
	 */
	fun deleteUser(userToDelete: UserDetails): j_2{
		
		// The task and the handler both get this deleter and the same user.
		val deleteTask	= CertChainTask(13, userToDelete, this)
		val op: j_2	= Z_2.f(b_2(deleteTask, 0))
		
		val handler	= ActionHandler(8, this, userToDelete)
		// Adapter kind 0 routes accept to this handler's invoke.
		val onDeleted	= CallbackAdapter(0, handler)
		
		return 	d_2(op, onDeleted, 1).e(e_2.b)
	}
	
}
