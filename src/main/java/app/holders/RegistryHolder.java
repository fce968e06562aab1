/*
 * Creates one Registry during class initialization and exposes it as the shared INSTANCE.
 */
package app.holders;

import components.Registry;

public abstract class RegistryHolder {

    public static final Registry INSTANCE;

    static {
        INSTANCE = new Registry();
    }
}
