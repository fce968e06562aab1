/*
 * Holds one int message as an immutable UI event; equals, hashCode and toString use only that
 * value, so events holding the same message compare equal.
 */
package app.error;


public final class ShowStringResMessage implements UiEvent {
    public final int message;

    public ShowStringResMessage(int message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShowStringResMessage)) {
            return false;
        }
        return this.message == ((ShowStringResMessage) other).message;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.message);
    }

    @Override
    public final String toString() {
        return "ShowStringResMessage(message=" + this.message + ")";
    }
}
