/*
 * Creates one Directory during class initialization and exposes it as the shared INSTANCE.
 */
package app.holders;

import components.Directory;

public abstract class DirectoryHolder {

    public static final Directory INSTANCE;

    static {
        INSTANCE = new Directory();
    }
}
