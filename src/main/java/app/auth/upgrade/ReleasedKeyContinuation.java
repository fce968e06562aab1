/*
 * Keeps the renewal, the EncryptedReleasedKey and the resume result of a suspended
 * fetchReEncryptedKey call on AuthCertificateRenewal, and calls that method again when resumed.
 */
package app.auth.upgrade;

import app.coroutines2.ContinuationImpl;
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey;

public final class ReleasedKeyContinuation extends ContinuationImpl {
   public AuthCertificateRenewal renewal;
   public EncryptedReleasedKey key;
   public Object result;
   public int label;
   public final AuthCertificateRenewal manager;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of label while keeping its lower bits; the key argument is null, so
      // state travels in these fields.
      this.label |= Integer.MIN_VALUE;
      return this.manager.fetchReEncryptedKey(null, this);
   }

   public ReleasedKeyContinuation(AuthCertificateRenewal manager, ContinuationImpl completion) {
      super(completion);
      this.manager = manager;
   }
}
