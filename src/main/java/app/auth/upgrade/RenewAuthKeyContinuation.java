/*
 * Keeps one saved value and the resume result of a suspended renewAuthKey call on
 * AuthCertificateRenewal, and calls that method again when resumed.
 */
package app.auth.upgrade;

import app.coroutines2.ContinuationImpl;

public final class RenewAuthKeyContinuation extends ContinuationImpl {
   public Object savedValue;
   public Object result;
   public int label;
   public final AuthCertificateRenewal manager;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its lower bits, then re-enters renewAuthKey with
      // this continuation.
      this.label |= Integer.MIN_VALUE;
      return this.manager.renewAuthKey(this);
   }

   public RenewAuthKeyContinuation(AuthCertificateRenewal manager, ContinuationImpl completion) {
      super(completion);
      this.manager = manager;
   }
}
