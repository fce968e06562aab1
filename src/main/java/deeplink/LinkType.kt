/*
 * Two values only; LinkParser.type holds one of them, or null.
 */
package deeplink

/**
 * Kind of a `signme://` deep link.
 */
enum class LinkType {
    SIGN,
    UNKNOWN,
}
