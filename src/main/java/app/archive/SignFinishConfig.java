package app.archive;

import app.koin.KoinModule;
import app.modules.ModuleDeclarations;

public abstract class SignFinishConfig {

   /**
    * Built once when the class loads, and the module is filled by the declarations before it is
    * published.
    */
   public static final KoinModule config;

   static {
      ModuleDeclarations declarations = new ModuleDeclarations(11);
      KoinModule module = new KoinModule(false);
      declarations.invoke(module);
      config = module;
   }
}
