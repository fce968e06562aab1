/*
 * Collects timing samples in microseconds from SystemClock.elapsedRealtimeNanos and tracks a
 * sample count, minimum and maximum. start2 records a start time, and close (for example from
 * try-with-resources) passes the elapsed time through stop into addSample. Stats reset after a gap
 * of one second or more, and after every 500th sample.
 */
package app.certificate2;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Locale;

public class PerformanceStats implements Closeable {
    public static final HashMap tagCache = new HashMap<>();
    public int sampleCount;
    /**
     * These sentinels let the first Math.min or Math.max take the sample itself.
     */
    public long maxValue = -2147483648L;
    public long lastSampleMicros = 0;
    public long startTimeMicros = 0;
    public long minValue = 2147483647L;

    public PerformanceStats(String str) {
    }

    public void start2() {
        this.startTimeMicros = SystemClock.elapsedRealtimeNanos() / 1000;
    }

    public void addSample(long sample) {
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() / 1000;
        long lastSample = this.lastSampleMicros;
        // Start over after a gap of at least one second between samples
        if (lastSample != 0 && elapsedRealtimeNanos - lastSample >= 1000000) {
            this.sampleCount = 0;
            this.startTimeMicros = 0L;
            this.minValue = 2147483647L;
            this.maxValue = -2147483648L;
        }
        this.lastSampleMicros = elapsedRealtimeNanos;
        this.sampleCount++;
        this.minValue = Math.min(this.minValue, sample);
        this.maxValue = Math.max(this.maxValue, sample);
        // Every 50th sample triggers StatsLog.emit; the Locale local is not passed to it.
        if (this.sampleCount % 50 == 0) {
            Locale locale = Locale.US;
            StatsLog.emit();
        }
        int i = this.sampleCount;
        // On the 500th sample, emit fires first because 500 % 50 is 0, and then everything resets.
        // This also zeroes startTimeMicros.
        if (i % 500 == 0) {
            this.sampleCount = 0;
            this.startTimeMicros = 0L;
            this.minValue = 2147483647L;
            this.maxValue = -2147483648L;
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        long start = this.startTimeMicros;
        // A zero start means start2 was never called or a reset cleared it. A close after such a
        // reset therefore throws until start2 is called again.
        if (start != 0) {
            stop(start);
            return;
        }
        throw new IllegalStateException("Did you forget to call start()?");
    }

    public void stop(long startMicros) {
        addSample(SystemClock.elapsedRealtimeNanos() / 1000 - startMicros);
    }
}
