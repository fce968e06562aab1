/*
 * Holds a shared, mutable Caller slot and a fixed all-null Caller.
 */
package app.coroutines2;

public abstract class CoroutineDefaults {
    public static Caller cache;
    public static final Caller EMPTY = new Caller(null, null, null);
}
