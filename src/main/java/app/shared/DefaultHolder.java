package app.shared;

/**
 * DEFAULT and ALTERNATE are two separate instances built the same way: DEFAULT holds the pending
 * user's details, ALTERNATE the pending QR code.
 */
public final class DefaultHolder {

    public static final DefaultHolder DEFAULT = new DefaultHolder();

    public static final DefaultHolder ALTERNATE = new DefaultHolder();

    public volatile Object value;

    public Object get() {
        return value;
    }

    public void set(Object value) {
        this.value = value;
    }
}
