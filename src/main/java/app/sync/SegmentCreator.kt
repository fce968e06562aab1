/*
 * Creates a SemaphoreSegment linked to its previous segment with zero pointers, suppressing
 * visibility checks on the internal class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import kotlinx.coroutines.sync.SemaphoreSegment

internal object SegmentCreator : Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(index: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(index, prev, 0)
}
