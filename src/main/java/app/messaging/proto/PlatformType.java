package app.messaging.proto;

import h4.b_2;

/**
 * Assigns each client platform a fixed integer code, returned by a(), with UNKNOWN_OS as 0.
 */
public enum PlatformType implements b_2 {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3);

    public final int value;

    PlatformType(int value) {
        this.value = value;
    }

    @Override
    public final int a() {
        return value;
    }
}
