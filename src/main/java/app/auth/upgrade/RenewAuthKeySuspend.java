/*
 * Coroutine block run with a NewAuthKeyResponse. It copies the active user with the response's
 * subjectInfo, stores and reactivates that user, then records a RenewStarted carrying the
 * response's requestId under the user's id in authCrtPrefs. invoke builds a fresh instance for the
 * completion and runs the body at once. The body has no suspension point, so everything finishes
 * inside invoke.
 */
package app.auth.upgrade;

import app.coroutine.CoroutineSingletons;
import app.coroutine.core.DrawerController;
import app.coroutinescope.CoroutineScope;
import app.coroutines2.SuspendLambda;
import app.credential.util.ResultWrapper;
import app.functions.ClickHandler;
import app.lang.Unit;
import app.user.UserPrefsRepository;
import me.sign.core.domain.remote.fetch.api_secure_conn.response.NewAuthKeyResponse;
import me.sign.core.storage.auth_certificate.RenewStarted;
import user.details.UserDetails;

public final class RenewAuthKeySuspend extends SuspendLambda implements ClickHandler {
   public final AuthCertificateRenewal renewal;
   public final NewAuthKeyResponse $response;

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultWrapper.throwOnFailure(result);
      AuthCertificateRenewal renewal = this.renewal;
      UserPrefsRepository userPrefs = renewal.userPrefs;
      UserDetails activeUser = userPrefs.requireActiveUser();
      NewAuthKeyResponse response = this.$response;
      // Only subjectInfo comes from the response; the stored record is replaced by this copy
      // before any activation.
      userPrefs.updateUser(UserDetails.copy$default(activeUser, response.subjectInfo, null, null, 67104767));
      UserPrefsRepository prefs = renewal.userPrefs;
      // The active user is read again after updateUser, so activation uses the id of the record
      // just written.
      prefs.activateUserByQr(prefs.requireActiveUser().id);
      // Read once more after activation, so the id used for RenewStarted is the one active now.
      UserDetails updatedUser = prefs.requireActiveUser();
      RenewStarted started = new RenewStarted(response.requestId);
      int userId = updatedUser.id;
      // Keyed by user id, so the renewal request is tied to that user's record and not to whatever
      // becomes active later.
      renewal.authCrtPrefs.setRenewStarted(userId, started);
      return Unit.INSTANCE;
   }

   @Override
   public final DrawerController create(DrawerController completion, Object scope) {
      return new RenewAuthKeySuspend(this.renewal, this.$response, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      RenewAuthKeySuspend lambda = (RenewAuthKeySuspend)this.create((DrawerController)completion, coroutineScope);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   public RenewAuthKeySuspend(AuthCertificateRenewal renewal, NewAuthKeyResponse response, DrawerController completion) {
      // Arity 2 matches invoke's scope and completion arguments.
      super(2, completion);
      this.renewal = renewal;
      this.$response = response;
   }
}
