/*
 * Keeps the renewal, stage and resume result of a suspended signCertificateOnline call on
 * AuthCertificateRenewal, and calls that method again when resumed.
 */
package app.auth.upgrade;

import app.coroutines2.ContinuationImpl;

public final class KeyFetchContinuation extends ContinuationImpl {
   public AuthCertificateRenewal renewal;
   public int stage;
   public Object result;
   public int label;
   public final AuthCertificateRenewal manager;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its lower bits, then re-enters with null, null
      // and 0 plus this continuation.
      this.label |= Integer.MIN_VALUE;
      return this.manager.signCertificateOnline(null, null, 0, this);
   }

   public KeyFetchContinuation(AuthCertificateRenewal manager, ContinuationImpl completion) {
      super(completion);
      this.manager = manager;
   }
}
