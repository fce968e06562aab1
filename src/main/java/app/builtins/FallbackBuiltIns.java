/*
 * Single shared module named "FallbackBuiltIns" that reports NO_SOURCE as its source element.
 */
package app.builtins;

import app.markers.SourceElement;
import app.markers.SourceElements;
import app.modules.ModuleDescriptorImpl;
import app.storage.ModuleName;

public final class FallbackBuiltIns extends ModuleDescriptorImpl {
   public static final FallbackBuiltIns Instance;

   @Override
   public final SourceElement getSource() {
      SourceElement source = SourceElements.NO_SOURCE;
      return source;
   }

   public FallbackBuiltIns(ModuleName moduleName) {
      super(moduleName);
   }

   static {
      FallbackBuiltIns builtIns = new FallbackBuiltIns(new ModuleName("FallbackBuiltIns"));
      // The module is marked initialized before it is assigned to Instance, so code reading
      // Instance always sees it initialized.
      builtIns.setInitialized(true);
      Instance = builtIns;
   }
}
