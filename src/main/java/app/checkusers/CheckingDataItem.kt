package app.checkusers

/** A row of the checked user data list: a header, or a section of data. */
sealed class CheckingDataItem

/** Header row with an icon and a caption. */
data class HeaderSection(
    val iconRes: Int,
    val text: String,
) : CheckingDataItem()

/** A row of user data, with or without its own header line. */
sealed class DataSection : CheckingDataItem()
