/*
 * Builds one Koin module when the class loads by running ModuleInitializer(26) on it, then
 * publishes it as defaultOptions.
 */
package app.config;

import app.di8.ModuleInitializer;

import org.koin.core.module.Module;

public abstract class Settings {
  public static final Module defaultOptions;

  static {
    ModuleInitializer init = new ModuleInitializer(26);
    Module kmod = new Module(false);
    init.invoke(kmod);
    defaultOptions = kmod;
  }
}
