/*
 * Keeps the renewal, bytes, text, file and stage of a suspended signCertificateOffline call on
 * AuthCertificateRenewal, and calls that method again when resumed.
 */
package app.auth.upgrade;

import app.coroutines2.ContinuationImpl;

import java.io.File;

public final class FileReadContinuation extends ContinuationImpl {
   public AuthCertificateRenewal renewal;
   public byte[] bytes;
   public String text;
   public File file;
   public int stage;
   public Object result;
   public int label;
   public final AuthCertificateRenewal manager;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its lower bits; the other arguments are null and
      // 0, and the fields here carry the state.
      this.label |= Integer.MIN_VALUE;
      return this.manager.signCertificateOffline(null, null, 0, this);
   }

   public FileReadContinuation(AuthCertificateRenewal manager, ContinuationImpl completion) {
      super(completion);
      this.manager = manager;
   }
}
