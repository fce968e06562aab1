package app.zalnoren

import di.FragmentFactories
import app.documents.picker.CommonHelpers

object ReleasedKeysModule {

    val module: ob.a_2

    /**
     * Runs once, on first access to the object. The definition and its key use the same class and
     * scope qualifier.
     */
    init {
        val koinModule = ob.a_2(false)
        val definition = FragmentFactories(12)
        val scopeQualifier = rb.a_2.e
        val presenterClass = BrokenReleasedKeysViewModel::class
        CommonHelpers.registerDefinition(
            lb.b_2(scopeQualifier, presenterClass, definition, 2),
            koinModule,
            P2.z_2.a(presenterClass, null, scopeQualifier)
        )
        module = koinModule
    }

}
