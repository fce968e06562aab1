/*
 * Wraps one DeclarationDescriptor in a final field so it can be passed on as a single object.
 */
package app.builtins;

import app.metadata.DeclarationDescriptor;

public final class DescriptorHolder {
   public final DeclarationDescriptor descriptor;

   public DescriptorHolder(DeclarationDescriptor descriptor) {
      this.descriptor = descriptor;
   }
}
