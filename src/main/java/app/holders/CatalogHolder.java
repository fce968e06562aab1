/*
 * Creates one Catalog during class initialization and exposes it as the shared INSTANCE.
 */
package app.holders;

import components.Catalog;

public abstract class CatalogHolder {

    public static final Catalog INSTANCE;

    static {
        INSTANCE = new Catalog();
    }
}
