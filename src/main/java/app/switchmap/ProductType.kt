/*
 * Maps the product names the backend sends to enum constants, each with its numeric product_id.
 */
package app.switchmap

/**
 * Product of a key: qualified (KVAL), simple (SMART) or unknown. [id] is the product_id the
 * backend sends for it.
 */
enum class ProductType(val id: Int) {
    UNKNOWN(0),
    KVAL(1),
    SMART(2);

    /**
     * fromValue ignores case, so "kval" gives KVAL. Null or an unknown name such as "basic" gives
     * UNKNOWN.
     */
    companion object {
        /** Reads a product type name; anything unrecognised is UNKNOWN. */
        @JvmStatic
        fun fromValue(value: String?): ProductType =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
