package app.pool

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {
    // Each bucket holds a linked list of free segments; the head's limit stores the list's total byte count.
    // A thread uses the bucket picked by its id.
    val emptySegment: Segment = Segment(
        ByteArray(0),
        0,
        0,
        shared = false,
        owner = false
    )

    /**
     * Power of two at least the processor count, so bucketIndex() can mask with bucketCount - 1.
     * With 6 processors, 11 gives 8 buckets; with 4, 7 gives 4.
     */
    val bucketCount = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2 - 1))

    val buckets: Array<AtomicReference<Segment?>> = (0 until bucketCount).map {
        AtomicReference<Segment?>()
    }.toTypedArray()

    @JvmStatic
    fun recycle(segment: Segment) {
        require(segment.next == null && segment.prev == null)
        // Shared segments are never pooled.
        if (segment.shared) return

        val bucketIndex = bucketIndex()
        val bucketRef = buckets[bucketIndex]

        // Swapping in emptySegment marks the bucket as in use. A thread that gets emptySegment
        // back skips pooling instead of waiting.
        val oldHead = bucketRef.getAndSet(emptySegment)
        if (oldHead === emptySegment) return

        // A null head is an empty list, so the count starts at 0.
        val oldHeadByteCount = oldHead?.let { it.limit } ?: 0

        when {
            // Cap of 64 KiB per bucket. When full, the old head is put back and this segment is
            // dropped.
            oldHeadByteCount >= 64 * 1024 -> {
                bucketRef.set(oldHead)
            }
            else -> {
                segment.next = oldHead
                segment.pos = 0
                // The new head's limit is the previous total plus this segment's 8192 bytes.
                segment.limit = oldHeadByteCount + 8192
                bucketRef.set(segment)
            }
        }
    }

    /**
     * Returns a segment from the pool, or a new one if the bucket is empty or in use.
     * */
    @JvmStatic
    fun take(): Segment {
        val bucketIndex = bucketIndex()
        val bucketRef = buckets[bucketIndex]
        val head = bucketRef.getAndSet(emptySegment)
        return when {
            // The bucket is in use by another thread, so a fresh segment is returned and the
            // bucket is left alone.
            head === emptySegment -> Segment()
            head == null -> {
                bucketRef.set(null)
                Segment()
            }
            else -> {
                bucketRef.set(head.next)
                head.next = null
                // limit held the list's byte count and must be cleared before the segment is
                // handed out.
                head.limit = 0
                head
            }
        }
    }

    private fun bucketIndex(): Int =
        (Thread.currentThread().id and (bucketCount - 1).toLong()).toInt()
}
