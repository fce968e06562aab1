/*
 * Small helpers that wrap an Int in IntTag or NotificationBinding2, put one class-keyed entry in a
 * new HashMap, pass a tag to a builder, and inflate a view binding through BindingFactory. None of
 * them keeps state between calls.
 */
package app.documents.picker

import app.certificate2.NotificationBinding2
import app.credential.util.IntTag
import com.google.android.gms.internal.measurement.F1_2
import binding.BindingFactory
import mapping.ClassMappedValue
import reflection.KClassRef
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Collections
import java.util.HashMap

// Decompiled library helpers (Firebase measurement, kotlin-reflect, view binding) cut out of CommonHelpers; nothing in the app calls them.
object CommonHelpersLibraryParts {
/**
 * Makes an unmodifiable copy of the map, which is discarded, and returns a new tag.
 */
fun newUnmodifiableMapHolder(map: HashMap<*, *>, tag: Int): IntTag {
    // map is only read to make the copy, so the caller's map is left unchanged and none of its
    // contents reach the returned tag.
    Collections.unmodifiableMap(HashMap<Any?, Any?>(map))
    return IntTag(tag)
}

/**
 * Makes an unmodifiable copy of the map, which is discarded, and returns a new binding.
 */
fun newUnmodifiableMapWrapper(map: HashMap<*, *>, tag: Int): NotificationBinding2 {
    Collections.unmodifiableMap(HashMap<Any?, Any?>(map))
    return NotificationBinding2(tag)
}

/**
 * Adds a tag to the builder and builds it.
 */
fun attachTypedListener(entryKey: Int, entrySerializer: F1_2): e4.b_2 {
    // P gets the tag before q is called on the same object, and q's result is returned as is.
    entrySerializer.P(IntTag(entryKey))
    return entrySerializer.q()
}

/**
 * A mutable map with a single entry.
 */
fun singletonClassMap(key: Class<*>, value: IntTag): HashMap<Class<*>, IntTag> {
    // Each call makes a new map, so callers can add entries without touching other results.
    val v = HashMap<Class<*>, IntTag>()
    v[key] = value
    return v
}

/**
 * A mutable map with a single entry.
 */
fun singletonClassMapAlt(key: Class<*>, value: NotificationBinding2): HashMap<Class<*>, NotificationBinding2> {
    val v = HashMap<Class<*>, NotificationBinding2>()
    v[key] = value
    return v
}

/**
 * A mutable map with a single entry.
 */
fun singletonClassMapOther(key: Class<*>, value: ClassMappedValue): HashMap<Class<*>, ClassMappedValue> {
    val v = HashMap<Class<*>, ClassMappedValue>()
    v[key] = value
    return v
}

/**
 * A view-binding `inflate`.
 */
fun inflateViewBinding(context: Context, t: String, clazz: KClassRef, vg: ViewGroup, bind: Boolean): v1.a_2 {
    // The inflater comes from context, while clazz, vg and bind go to BindingFactory.inflate
    // unchanged.
    val inflater = LayoutInflater.from(context)
    return BindingFactory.inflate(clazz, inflater, vg, bind)
}

}
