/*
 * Maps each message event kind to a fixed integer code, which a() returns, with UNKNOWN_EVENT as
 * 0.
 */
package app.messaging.proto;

import h4.b_2;

public enum MessageEventType implements b_2 {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int value;

    MessageEventType(int value) {
        this.value = value;
    }

    @Override
    public final int a() {
        return value;
    }
}
