/*
 * A mutable holder: type starts null, and params keeps insertion order.
 */
package deeplink

/**
 * The deep link the app was opened with: its [type] and query [params], kept until a screen
 * consumes them.
 */
class LinkParser {
    var type: LinkType? = null
    val params: MutableMap<String, String> = LinkedHashMap()
}
