/*
 * Descriptor whose computeSupertypes returns a one-element list holding a function named "clone".
 * That function is owned by the context's owner declaration, returns the built-ins Any type for
 * the context, is OPEN and PUBLIC, and has empty annotations. The name is created once when the
 * class loads.
 */
package app.builtins;

import app.classid.Name;
import app.collections.ParamKindConstant;
import app.credential.util.CredentialOptionsKt;
import app.descriptors.AbstractFunctionDescriptor;
import app.garmevan.BuiltInsHolder;
import app.metadata.DescriptorContext;
import app.metadata.MethodCallable;
import app.metadata.ReceiveContentHelper;
import app.storage.StorageManager;
import app.types.Annotations;
import app.types.CallableBase;
import app.types.NotificationBinding;
import app.types.Visibilities;

import java.util.List;

public final class CloneFunctionDescriptor extends AbstractFunctionDescriptor {
   public static final Name cloneName;

   @Override
   public final List computeSupertypes() {
      NotificationBinding annotations = Annotations.EMPTY;
      DescriptorContext context = this.context;
      // Each call builds a new function, so repeated calls return distinct objects and nothing is
      // cached here.
      ReceiveContentHelper function = ReceiveContentHelper.createSimpleFunction(context, cloneName, 1, annotations);
      MethodCallable owner = context.getOwnerDeclaration();
      ParamKindConstant none = ParamKindConstant.NONE;
      CallableBase open = CallableBase.OPEN;
      // The Any type is looked up through BuiltInsHolder for this descriptor's own context, so
      // different contexts can give different return types.
      function.initialize(null, owner, none, none, none, BuiltInsHolder.of(context).getAnyType(), open, Visibilities.PUBLIC);
      return CredentialOptionsKt.singletonList(function);
   }

   public CloneFunctionDescriptor(StorageManager storageManager, DescriptorContext context) {
      super(storageManager, context);
   }

   static {
      Name name = Name.identifier("clone");
      cloneName = name;
   }
}
