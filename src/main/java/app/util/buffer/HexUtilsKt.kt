/*
 * Converts hex characters to values and finds the directory position for a byte index by binary
 * search.
 */
package app.util.buffer

import buffer.Buffer

val HEX_DIGIT_CHARS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

fun hexDigitValue(c: Char): Int {
    return when (c) {
        in '0'..'9' -> c.code - 48
        in 'a'..'f' -> c.code - 87
        in 'A'..'F' -> c.code - 55
        else -> throw IllegalArgumentException("Unexpected hex digit: " + c)
    }
}

/**
 * Looks for directory[i] == index + 1 among the first segments.size entries, and otherwise returns
 * low, where the search stopped. For example, directory [3, 7, 10] with index 5 returns 1.
 */
fun binarySearchSegment(buffer: Buffer, index: Int): Int {
    val segments = buffer.segments

    var low = 0
    var high = segments.size - 1

    while (low <= high) {
        val mid = (low + high) ushr 1
        val moe = buffer.directory[mid]
        when {
            moe < index + 1 -> low = mid + 1
            moe > index + 1 -> high = mid - 1
            else -> return mid
        }
    }
    // Not found: the insertion point is the segment holding the index
    return low
}
