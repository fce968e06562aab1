/*
 * Accumulates a method signature: parameter entries in call order plus one return descriptor. Each
 * entry pairs a type string with an optional CallerMap from argument position to Caller.
 */
package app.nullability

import app.descriptor.extensions.CancelableTask
import com.google.android.gms.internal.measurement.F1_2

class SignatureBuilder constructor(
    marker: F1_2,
    owner: String,
    name: String
) {

    @JvmField
    val owner: String
    @JvmField
    val name: String
    @JvmField
    val entries = ArrayList<Pair<String, CallerMap?>>()
    /**
     * Stays ("V", null) until setReturn or setDescriptor replaces it; each later call overwrites
     * the earlier one.
     */
    @JvmField
    var returnDesc: Pair<String, CallerMap?> = Pair("V", null)

    init {

        this.owner = owner
        this.name = name
    }

    /**
     * With no callers the entry's map is null. Example: addEntry("X", TYPE, FIELD) appends ("X",
     * {0: TYPE, 1: FIELD}).
     */
    fun addEntry(type: String, vararg args: Caller?) {

        // Call map.
        val callerMap =

            if (args.isNotEmpty()) {

                // Map argument positions to callers
                val indexedArgs = args.withIndex()
                    .associateBy({ it.index }, { it.value })

                // Map
                CallerMap(indexedArgs)

            } else null

        // Add arguments.
        entries.add(Pair(type, callerMap))
    }

    /**
     * Takes the descriptor string from the task and drops any caller map.
     */
    fun setDescriptor(type: CancelableTask) {
        returnDesc = Pair(type.desc, null)
    }

    /**
     * Unlike addEntry, this always builds a CallerMap, which is empty when no callers are passed.
     */
    fun setReturn(type: String, vararg args: Caller?) {

        // Map argument positions to callers
        val indexedArgs = args.withIndex()
            .associateBy({ it.index }, { it.value })

        // Map
        val callerMap = CallerMap(indexedArgs)

        // Set return value.
        returnDesc = Pair(type, callerMap)
    }
}
