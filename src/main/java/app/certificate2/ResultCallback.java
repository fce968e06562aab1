package app.certificate2;

import app.work2.JsonOptions;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface ResultCallback {
    void onResult(JsonOptions jsonOptions);
}
