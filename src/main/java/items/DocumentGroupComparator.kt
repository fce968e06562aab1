/*
 * Compares b against a, so a larger creationTimeInUnix sorts first: 200 comes before 100, and
 * equal times give 0.
 */
package items

/**
 * Orders document list items newest first, by the creation time of each item's first document.
 */
class DocumentGroupComparator(private val kind: Int) : Comparator<DocumentItem> {
    override fun compare(a: DocumentItem, b: DocumentItem): Int =
        b.firstDocument.creationTimeInUnix.compareTo(a.firstDocument.creationTimeInUnix)
}
