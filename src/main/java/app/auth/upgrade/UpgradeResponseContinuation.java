/*
 * Keeps the resume result and label of a suspended fetchUpgradeResponse call on TelbeRexUseCase,
 * and calls that method again when resumed.
 */
package app.auth.upgrade;

import app.coroutines2.ContinuationImpl;

public final class UpgradeResponseContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TelbeRexUseCase owner;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its lower bits, then re-enters with two nulls and
      // this continuation.
      this.label |= Integer.MIN_VALUE;
      return this.owner.fetchUpgradeResponse(null, null, this);
   }

   public UpgradeResponseContinuation(TelbeRexUseCase owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }
}
