/*
 * Maps a work spec id and generation to an integer system id.
 */
package app.work2

data class SystemIdInfo(
    val workSpecId: String,
    val generation: Int,
    val systemId: Int,
) {
    override fun toString(): String =
        "SystemIdInfo(workSpecId=$workSpecId, generation=$generation, systemId=$systemId)"
}
