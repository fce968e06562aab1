/*
 * Keeps the use case, user, text and resume result of a suspended endBeginUpgrade call on
 * TelbeRexUseCase, and calls that method again when resumed.
 */
package app.auth.upgrade;

import app.coroutines2.ContinuationImpl;
import user.details.UserDetails;

public final class LoadContinuation extends ContinuationImpl {
   public TelbeRexUseCase useCase;
   public UserDetails user;
   public String text;
   public Object result;
   public int label;
   public final TelbeRexUseCase owner;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its lower bits, then re-enters with three nulls
      // and this continuation.
      this.label |= Integer.MIN_VALUE;
      return this.owner.endBeginUpgrade(null, null, null, this);
   }

   public LoadContinuation(TelbeRexUseCase owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }
}
