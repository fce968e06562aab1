/*
 * Records that one work item depends on another by id; dependentId may be null.
 */
package app.work2

class WorkPrerequisite(
    val dependentId: String?,
    val prerequisiteId: String,
)
