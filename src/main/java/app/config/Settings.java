package app.config;

import app.di8.ModuleInitializer;

import app.modules.DependencyModule;

public abstract class Settings {
  public static final DependencyModule defaultOptions;

  static {
    // The module is configured before it is published, once per class initialization.
    ModuleInitializer init = new ModuleInitializer(26);
    DependencyModule kmod = new DependencyModule(false);
    init.invoke(kmod);
    defaultOptions = kmod;
  }
}
