/*
 * A dependency-injection module body that registers the given context, with moduleIndex choosing
 * one of two variants. Index 0 builds a ContextFactory of kind 0, registers it under the Context
 * key and then points an Application key at the same container. Any other index registers a kind 1
 * factory under Context only. In both variants the container is also added to module.b when
 * module.a is set.
 */
package app.di7

import android.app.Application
import android.content.Context
import app.certificate2.KoinModuleDefinitions
import app.documents.picker.CommonHelpers
import kotlin.jvm.internal.Lambda

class ContextModule(
    val context: Context,
    val moduleIndex: Int
) : Lambda<Unit>(1), (ob.a_2) -> Unit {

    override fun invoke(module: ob.a_2): Unit {
        when(moduleIndex) {
            0 -> {
                val contextFactory = ContextFactory(0, context)
                val contextClass = Context::class
                val rootQualifier = rb.a_2.e
                val definition = lb.b_2(rootQualifier, contextClass, contextFactory, 1)

                val container = CommonHelpers.createAndRegister(
                    definition,
                    module,
                    KoinModuleDefinitions.indexKey(contextClass, null, rootQualifier),
                    false
                )

                // module.b only collects the container when module.a is true; the key registration
                // above happens either way.
                if(module.a) {
                    module.b.add(container)
                }

                // The same instance is also registered as Application
                val applicationClass = Application::class

                // Adding Application to definition.e lets the one definition stand for both types.
                definition.e = definition.e + applicationClass

                // The same container is passed, so Context and Application lookups are served from
                // one container; this second key is passed true, the first false.
                module.a(
                    KoinModuleDefinitions.indexKey(applicationClass, null, rootQualifier),
                    container,
                    true
                )
            }

            else -> {
                val contextFactory = ContextFactory(1, context)
                val contextClass = Context::class
                val rootQualifier = rb.a_2.e

                val container = CommonHelpers.createAndRegister(
                    lb.b_2(rootQualifier, contextClass, contextFactory, 1),
                    module,
                    KoinModuleDefinitions.indexKey(contextClass, null, rootQualifier),
                    false
                )

                if(module.a) {
                    module.b.add(container)
                }
            }
        }
    }
}
