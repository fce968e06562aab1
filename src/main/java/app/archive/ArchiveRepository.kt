package app.archive

/**
 * Archive source of the sign-finish screen, registered in its module; none of its members is
 * called.
 */
class ArchiveRepository
