package app.rebind

import P2.z_2
import app.di9.DefinitionFactory

internal object RebindModule {
  internal val module: ob.a_2

  init {
    val koinModule = ob.a_2(false)
    val definition = DefinitionFactory(6)
    val scopeQualifier = rb.a_2.e
    val type = RebindPresenter::class
    // RebindPresenter is registered through DefinitionFactory(6) under the scope qualifier, and
    // module is assigned only after that registration.
    A.h_2.y(lb.b_2(scopeQualifier, type, definition, 2), koinModule, z_2.a(type, null, scopeQualifier))
    module = koinModule
  }
}
