/*
 * Moves the work database and its suffixed companion files from the default database location into
 * the directory from B1.a_2.a.a, doing nothing when the main database file is absent.
 */
package app.work2

import android.content.Context
import java.io.File

fun migrateWorkDatabase(context: Context) {
    val defaultDbPath = context.getDatabasePath("androidx.work.workdb")
    if (!defaultDbPath.exists()) return
    val preferredDbPath = File(B1.a_2.a.a(context), "androidx.work.workdb")
    val suffixedDefaults = B1.q_2.b.associate { suffix -> File(defaultDbPath.path + suffix) to File(preferredDbPath.path + suffix) }
    // With no suffixes only the main file moves; otherwise it moves after its companions.
    val allMigrations = if (suffixedDefaults.isEmpty()) mapOf(defaultDbPath to preferredDbPath) else buildMap {
        putAll(suffixedDefaults)
        put(defaultDbPath, preferredDbPath)
    }
    for ((before, after) in allMigrations) {
        if (before.exists()) {
            if (after.exists()) {
                // An existing target is only logged, then replaced by the rename.
                A1.r_2.c().e(B1.q_2.a, "Over-writing contents of $after")
            }
            before.renameTo(after)
        }
    }
}
