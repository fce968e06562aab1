/*
 * Keeps the locals and the resume result of a suspended endRenewAuthCertificate call on
 * AuthCertificateRenewal, and calls that method again when resumed.
 */
package app.auth.upgrade;

import app.coroutines2.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
   public AuthCertificateRenewal renewal;
   public int stage;
   public Object result;
   public int label;
   public final AuthCertificateRenewal manager;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its lower bits, then re-enters with 0 and this
      // object as the continuation.
      this.label |= Integer.MIN_VALUE;
      return this.manager.endRenewAuthCertificate(0, this);
   }

   public FetchContinuation(AuthCertificateRenewal manager, ContinuationImpl completion) {
      super(completion);
      this.manager = manager;
   }
}
