package app.error;

import functions.Action;

/**
 * Implementers run the given action to show their error.
 */
public interface ErrorHandler {
    void handle(Action errorShower);
}
