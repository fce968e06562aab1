/*
 * Compares, reads and matches bytes held in linked segments. Each walker moves to segment.next
 * when pos reaches limit, and the option matcher treats arriving back at head as the end of
 * buffered data, so the segments form a circular list. readUtf8Line consumes one line only through
 * the source's own readString and skip calls.
 */
package app.util.buffer

import buffer.BufferedSource
import buffer.Options
import app.pool.Segment

/**
 * Lowercase hex digits as bytes, indexed by nibble value 0 to 15.
 */
val HEX_DIGIT_BYTES = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Compares bytes[1] through bytes[bytesOffset - 1] with consecutive bytes starting at segmentPos,
 * hopping to the next segment whenever pos reaches its limit. It returns true when bytesOffset is
 * 1 or less, and the chain must hold enough bytes or next!! throws.
 */
fun rangeEquals(segment: Segment, segmentPos: Int, bytes: ByteArray, bytesOffset: Int): Boolean {
    var segment = segment
    var limit: Int
    var data: ByteArray
    var pos: Int
    limit = segment.limit
    data = segment.data
    pos = segmentPos
    for (k in 1 until bytesOffset) {
        if (pos == limit) {
            segment = segment.next!!
            pos = segment.pos
            limit = segment.limit
            data = segment.data
        }
        if (data[pos] != bytes[k]) {
            return false
        }
        pos++
    }
    return true
}

/**
 * newline is the index of the line feed. When the byte before it is 13, a carriage return, both
 * are dropped: "ab\r\n" with newline 3 reads "ab" and then skips 2, while "ab\n" with newline 2
 * reads "ab" and skips 1.
 */
fun readUtf8Line(source: BufferedSource, newline: Long): String {
    if (newline > 0 && source.byteAt(newline - 1) == 13.toByte()) {
        val result = source.readString(newline - 1, Charsets.UTF_8)
        source.skip(2L)
        return result
    }
    val string = source.readString(newline, Charsets.UTF_8)
    source.skip(1L)
    return string
}

fun selectFromOptions(
    source: BufferedSource,
    o: Options,
    selectTruncated: Boolean
): Int {
    // Walks o.trie node by node. Each node starts with a size and a prefix option index, which is
    // -1 if there is none. A negative size is a scan of -size bytes followed by one pointer; a
    // positive size lists size choice bytes followed by size pointers. A pointer n >= 0 is the
    // chosen option, and a negative one gives -n as the next node's offset.
    val head = source.head
    if (head == null) {
        return if (selectTruncated) -2 else -1
    }
    var segment: Segment? = head
    var s = head.pos
    var limit = head.limit
    var data = head.data
    var result = -1
    var offset = 0
    navigate@ while (true) {
        val size = o.trie[offset]
        val ip1 = o.trie[offset + 1]
        offset += 2
        // The bytes consumed so far already form a whole option, so it becomes the fallback if
        // later bytes fail to match.
        if (ip1 != -1) {
            result = ip1
        }
        if (segment == null) {
            break
        }
        var n = 0
        var nextPos = s
        if (size < 0) {
            // Scan: a run of bytes that must all match in order
            val to = offset + -size
            while (true) {
                var pos = s + 1
                val b = data[s].toInt() and 0xff
                val j = offset + 1
                if (b != o.trie[offset]) {
                    return result
                }
                val scanComplete = j == to
                if (pos == limit) {
                    val next = segment!!.next!!
                    segment = next
                    pos = next.pos
                    limit = next.limit
                    data = next.data
                    // Returning to head means the data ran out; an unfinished scan ends as
                    // truncated, while a finished one still reads its pointer.
                    if (next === head) {
                        if (!scanComplete) {
                            break@navigate
                        }
                        segment = null
                    }
                }
                if (scanComplete) {
                    n = o.trie[j]
                    nextPos = pos
                    break
                }
                s = pos
                offset = j
            }
        } else {
            // Select: the current byte picks one of `size` choices
            val s1 = s + 1
            val b0 = data[s].toInt() and 0xff
            val selectChoiceCount = offset + size
            while (true) {
                if (offset == selectChoiceCount) {
                    return result
                }
                if (b0 == o.trie[offset]) {
                    // Choice i's pointer sits size entries after its byte. For example, with size
                    // 3 and choices at offsets 10 to 12, a match at 11 reads the pointer at 14.
                    n = o.trie[offset + size]
                    nextPos = s1
                    if (s1 == limit) {
                        val next = segment!!.next!!
                        segment = next
                        nextPos = next.pos
                        limit = next.limit
                        data = next.data
                        if (next === head) {
                            segment = null
                        }
                    }
                    break
                }
                offset++
            }
        }
        if (n >= 0) {
            return n
        }
        offset = -n
        s = nextPos
    }
    // Input ended before a full option was decided, so -2 signals truncation when selectTruncated
    // is set.
    return if (selectTruncated) {
        -2
    } else {
        result
    }
}
