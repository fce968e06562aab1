package app.shared;

import app.core.DelegatingHolder;

/**
 * DEFAULT and ALTERNATE are two separate instances built the same way.
 */
public final class DefaultHolder extends DelegatingHolder {

    public static final DefaultHolder DEFAULT = new DefaultHolder();

    public static final DefaultHolder ALTERNATE = new DefaultHolder();
}
