/*
 * Coroutine block that writes the given UserDetails through the use case's UserPrefsRepository,
 * then activates that user by id. invoke builds a fresh instance bound to the completion and runs
 * its body at once with Unit. The body never suspends, so the store and the activation both finish
 * inside that call.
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
import user.details.UserDetails;

public final class SaveKeyLambda extends SuspendLambda implements ClickHandler {
   public final TelbeRexUseCase useCase;
   public final UserDetails $key;

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultWrapper.throwOnFailure(result);
      TelbeRexUseCase useCase = this.useCase;
      UserPrefsRepository userPrefs = useCase.userPrefs;
      UserDetails user = this.$key;
      // Stored before activation, so activateUserByQr works on the id whose details were just
      // written.
      userPrefs.updateUser(user);
      useCase.userPrefs.activateUserByQr(user.id);
      return Unit.INSTANCE;
   }

   @Override
   public final DrawerController create(DrawerController completion, Object scope) {
      return new SaveKeyLambda(this.useCase, this.$key, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      // create always returns a new instance, so this object's fields stay unchanged; invoke
      // returns Unit whatever the body returns.
      SaveKeyLambda lambda = (SaveKeyLambda)this.create((DrawerController)completion, coroutineScope);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   public SaveKeyLambda(TelbeRexUseCase useCase, UserDetails key, DrawerController completion) {
      // Arity 2 matches invoke's two arguments, the scope and the completion.
      super(2, completion);
      this.useCase = useCase;
      this.$key = key;
   }
}
