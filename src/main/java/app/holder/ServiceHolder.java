package app.holder;

import app.cancel.CancelHandle;

/**
 * Mutable holder. The service field stays null until something assigns it.
 */
public final class ServiceHolder {

    public CancelHandle service;
}
