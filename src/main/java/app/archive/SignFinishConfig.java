/*
 * Builds a Koin module once, during class initialization, by applying the AppHandlers(11)
 * declarations to a new Module.
 */
package app.archive;

import org.koin.core.module.Module;
import app.di2.AppHandlers;

public abstract class SignFinishConfig {

   public static final Module config;

   static {
      AppHandlers declarations = new AppHandlers(11);
      Module module = new Module(false);
      declarations.invoke(module);
      config = module;
   }
}
