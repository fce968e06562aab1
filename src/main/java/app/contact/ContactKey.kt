package app.contact

/**
 * One row of the address book list; ContactListAdapter maps each subtype to a view type.
 */
sealed class ContactKey

/** The search input row. */
object SectionKey : ContactKey()

/** A message row with a string resource. */
data class TextResKey(val textRes: Int) : ContactKey()

/** A section title with a string resource. */
data class TitleResKey(val titleRes: Int) : ContactKey()

/** The button row shown while the contacts can't be read. */
object ButtonKey : ContactKey()

/** The row that looks up the typed phone or email. */
object AddKey : ContactKey()

/** The row shown when the lookup found nobody. */
object NoneKey : ContactKey()
