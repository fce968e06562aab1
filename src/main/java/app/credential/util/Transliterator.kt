/*
 * Transliterates Cyrillic to Latin letter by letter through one lowercase lookup table.
 */
package app.credential.util

object Transliterator {
    /**
     * The hard and soft signs map to empty strings, so they vanish from the output.
     */
    private val letters = mapOf(
        'а' to "a", 'б' to "b", 'в' to "v", 'г' to "g", 'д' to "d", 'е' to "e", 'ё' to "e", 'ж' to "zh",
        'з' to "z", 'и' to "i", 'й' to "y", 'к' to "k", 'л' to "l", 'м' to "m", 'н' to "n", 'о' to "o",
        'п' to "p", 'р' to "r", 'с' to "s", 'т' to "t", 'у' to "u", 'ф' to "f", 'х' to "kh", 'ц' to "ts",
        'ч' to "ch", 'ш' to "sh", 'щ' to "shch", 'ъ' to "", 'ы' to "y", 'ь' to "", 'э' to "e", 'ю' to "yu",
        'я' to "ya",
    )

    /** Writes Russian letters in Latin ones, keeping their case; every other character stays. */
    @JvmStatic
    fun transliterate(text: String): String = buildString {
        for (c in text) {
            val latin = letters[c.lowercaseChar()]
            when {
                latin == null -> append(c)
                // Only the first Latin letter is capitalised: Щ gives Shch, so ЩИ becomes ShchI.
                c.isUpperCase() -> append(latin.replaceFirstChar { it.uppercaseChar() })
                else -> append(latin)
            }
        }
    }
}
