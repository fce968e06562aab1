/*
 * A PerformanceStats whose timing methods all do nothing. It can stand in wherever stats are
 * expected, and its close never throws the missing-start error.
 */
package app.certificate2;

public final class NoopPerformanceStats extends PerformanceStats {
    /**
     * Shared instance. The tag is passed to a base constructor that ignores it.
     */
    public static final NoopPerformanceStats NOOP = new NoopPerformanceStats("unusedTag");

    public NoopPerformanceStats(String str) {
        super(str);
    }

    @Override // app.certificate2.PerformanceStats
    public final void start2() {
    }

    @Override // app.certificate2.PerformanceStats
    public final void addSample(long sample) {
    }

    @Override // app.certificate2.PerformanceStats, java.io.Closeable
    public final void close() {
    }

    @Override // app.certificate2.PerformanceStats
    public final void stop(long startMicros) {
    }
}
