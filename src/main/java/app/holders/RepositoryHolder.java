/*
 * Creates one Repository during class initialization and exposes it as the shared INSTANCE.
 */
package app.holders;

import components.Repository;

public abstract class RepositoryHolder {

    public static final Repository INSTANCE;

    static {
        INSTANCE = new Repository();
    }
}
