/*
 * Keeps the use case, a Function4 callback, the user, text, a value and the resume result of a
 * suspended upgradeWithCsr call on TelbeRexUseCase, and calls that method again when resumed.
 */
package app.auth.upgrade;

import app.coroutines2.ContinuationImpl;
import app.functions.Function4;
import user.details.UserDetails;

public final class UpgradeWithCsrContinuation extends ContinuationImpl {
   public TelbeRexUseCase useCase;
   public Function4 callback;
   public UserDetails user;
   public String text;
   public Object value;
   public Object result;
   public int label;
   public final TelbeRexUseCase owner;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its lower bits; the four other arguments are
      // null, and state travels in these fields.
      this.label |= Integer.MIN_VALUE;
      return this.owner.upgradeWithCsr(null, null, null, null, this);
   }

   public UpgradeWithCsrContinuation(TelbeRexUseCase owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }
}
