/*
 * Two-argument callback that casts its inputs to a Boolean success flag and a Throwable. It
 * forwards both, with the stage fixed at construction, to the owner's handleAddKeyResult and
 * returns Unit.
 */
package app.auth.upgrade;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.io.File;

public final class ResultHandler implements Function2<Object, Object, Object> {
   public final AuthCertificateRenewal owner;
   public final int stage;
   public final int $returnType;

   @Override
   public final Object invoke(Object success, Object error) {
      int returnType = this.$returnType;
      // The casts throw ClassCastException for other types, while null passes through, so the
      // owner may receive a null flag or error.
      Boolean succeeded = (Boolean)success;
      Throwable throwable = (Throwable)error;
      switch (returnType) {
         case 0:
            this.owner.handleAddKeyResult(succeeded, throwable, this.stage);
            return Unit.INSTANCE;
         default:
            this.owner.handleAddKeyResult(succeeded, throwable, this.stage);
            return Unit.INSTANCE;
      }
   }

   public ResultHandler(int stage, int returnType, File file, AuthCertificateRenewal owner) {
      this.$returnType = returnType;
      this.owner = owner;
      this.stage = stage;
   }
}
