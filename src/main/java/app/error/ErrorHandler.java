/*
 * Declares one callback that receives the function that shows an error.
 */
package app.error;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ErrorHandler {
    void handle(Function0<Unit> errorShower);
}
