/*
 * Wraps an int error value as a UI event that compares, hashes and prints by that value alone, so
 * two events holding the same error are equal.
 */
package app.error;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ErrorEventFromStringRes implements UiEvent, ErrorHandler {
    public final int error;

    public ErrorEventFromStringRes(int error) {
        this.error = error;
    }

    /**
     * Ignores error and runs errorShower once per call; what gets shown is decided entirely by the
     * passed function.
     */
    @Override
    public final void handle(final Function0<Unit> errorShower) {
        errorShower.invoke();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorEventFromStringRes)) {
            return false;
        }
        return this.error == ((ErrorEventFromStringRes) other).error;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.error);
    }

    @Override
    public final String toString() {
        return "ErrorEventFromStringRes(error=" + this.error + ")";
    }
}
