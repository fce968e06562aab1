@file:JvmName("ClassNameCache")

package app.reflect2

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

// Caches the JVM class name of each KClass.
@JvmField
val nameCache = ConcurrentHashMap<KClass<*>, String>()

fun KClass<*>.nameOf(): String {
    // Two threads may both miss and store the name; both store the same java.name.
    var name = nameCache[this]
    if (name == null) {
        name = java.name
        nameCache[this] = name
    }
    return name
}
