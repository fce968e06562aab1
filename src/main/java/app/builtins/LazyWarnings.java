/*
 * Zero-argument function whose result depends on returnType. With 0 it builds a one-item list
 * holding a warning created from the owner's module diagnostics, with the "WARNING" level and
 * true. Any other value returns what those diagnostics build.
 */
package app.builtins;

import app.credential.util.CredentialOptionsKt;
import app.functions.Function0;
import app.results.EmptyResult;
import app.results.ListResult;
import app.results.Warnings;

import java.util.List;

public final class LazyWarnings implements Function0 {
   public final int $returnType;
   public final DiagnosticOwner owner;

   @Override
   public final Object invoke() {
      switch ($returnType) {
         case 0:
            List warnings = CredentialOptionsKt.singletonList(
               Warnings.create(
                  this.owner.module.diagnostics,
                  "This member is not fully supported by Kotlin compiler, so it may be absent or have different signature in next major version",
                  "",
                  "WARNING",
                  true
               )
            );
            // An empty list maps to the shared EmptyResult; any other list is wrapped in
            // ListResult with 0.
            return warnings.isEmpty() ? EmptyResult.INSTANCE : new ListResult(warnings, 0);
         default:
            return this.owner.module.diagnostics.build();
      }
   }

   public LazyWarnings(DiagnosticOwner owner, int returnType) {
      this.$returnType = returnType;
      this.owner = owner;
   }
}
