/*
 * Holds one insertion-ordered map that is used in two ways. addMigrations stores, for each start
 * version, a TreeMap from end version to migration. The use-case methods instead treat each value
 * as a UseCaseEntry keyed by name and read or replace its attached and active flags. Each group of
 * methods expects values of its own kind, so mixing them fails at the casts. No method
 * synchronizes, so concurrent use needs outside locking.
 */
package app.core

import app.credential.util.Logger2
import app.db.migration.Migration
import io.sentry.android.core.SentryLogcatAdapter
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.TreeMap

class MigrationContainer {
    val migrationMap: LinkedHashMap<Any?, Any?> = LinkedHashMap<Any?, Any?>()

    /**
     * The name argument is not stored.
     */
    constructor(name: String?)

    constructor()

    public fun addMigrations(vararg migrations: Migration) {
        for (migrationStep in migrations) {
            // Migrations sharing a start version share one TreeMap, ordered by end version. For
            // example, 1→3 then 1→2 gives the map for 1 the order {2, 3}.
            var targetMap = migrationMap.get(migrationStep.startVersion) as TreeMap<Int, Migration?>?

            if (targetMap == null) {
                targetMap = TreeMap<Int, Migration?>()
                migrationMap.put(migrationStep.startVersion, targetMap)
            }

            // A second migration with the same start and end pair is logged as a warning, then
            // replaces the first.
            if (targetMap.containsKey(migrationStep.endVersion)) {
                SentryLogcatAdapter.w(
                    "ROOM",
                    "Overriding migration " + targetMap.get(migrationStep.endVersion) + " with " + migrationStep
                )
            }

            targetMap.put(migrationStep.endVersion, migrationStep)
        }
    }

    public fun getActiveUseCases(): MutableCollection<Any?> {
        val useCases: MutableList<Any?> = ArrayList<Any?>()
        for (entry in migrationMap.entries) {
            // Results follow insertion order. The returned view wraps a fresh list, so later map
            // changes do not show in it.
            if ((entry.value as UseCaseEntry).attached) {
                useCases.add((entry.value as UseCaseEntry).config)
            }
        }
        return Collections.unmodifiableCollection(useCases)
    }

    public fun isAttached(useCaseName: String?): Boolean {
        // A name with no entry counts as not attached.
        if (!migrationMap.containsKey(useCaseName)) {
            return false
        }
        return (migrationMap.get(useCaseName) as UseCaseEntry).attached
    }

    public fun getActiveConfigs(): MutableCollection<Any?> {
        val configs: MutableList<Any?> = ArrayList<Any?>()
        for (entry in migrationMap.entries) {
            if ((entry.value as UseCaseEntry).attached) {
                configs.add((entry.value as UseCaseEntry).useCaseConfig)
            }
        }
        return Collections.unmodifiableCollection(configs)
    }

    public fun updateUseCase(useCaseName: String?, settings: SessionSettings?, useCaseSettings: UseCaseSettings?) {
        // Only existing names are updated. An unknown name is ignored and no entry is created.
        if (!migrationMap.containsKey(useCaseName)) {
            return
        }

        val op = UseCaseEntry(settings, useCaseSettings)
        val oldOp = migrationMap.get(useCaseName) as UseCaseEntry
        // The attached and active flags are carried over, so replacing the settings does not
        // detach or deactivate the use case.
        op.attached = oldOp.attached
        op.active = oldOp.active
        migrationMap.put(useCaseName, op)
    }

    public fun buildAttachState(): IncludedPanelBinding {
        val newState = IncludedPanelBinding()

        val activeUseCases: MutableList<String> = ArrayList<String>()
        for (entry in migrationMap.entries) {
            val op = entry.value as UseCaseEntry
            // Only attached entries go into the new state, in insertion order. Their names are
            // gathered for the log line that follows.
            if (op.attached) {
                newState.add(op.config)
                activeUseCases.add(entry.key as String)
            }
        }

        activeUseCases.toString()
        Logger2.log("UseCaseAttachState")

        return newState
    }
}
