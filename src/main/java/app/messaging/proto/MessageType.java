package app.messaging.proto;

import h4.b_2;

/**
 * Gives each message type a fixed integer code that a() returns, with UNKNOWN as 0.
 */
public enum MessageType implements b_2 {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int value;

    MessageType(int value) {
        this.value = value;
    }

    @Override
    public final int a() {
        return value;
    }
}
