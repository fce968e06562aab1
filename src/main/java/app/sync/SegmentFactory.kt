/*
 * Builds a SemaphoreSegment for an index and previous segment, starting at zero pointers, despite
 * its internal visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import kotlinx.coroutines.sync.SemaphoreSegment

internal object SegmentFactory : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(index: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(index, prev, 0)
}
