package app.ui.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Inflates the binding T into this group through the binding's static inflate(LayoutInflater,
 * ViewGroup, boolean). A custom view inflates its own layout into itself (the default); list
 * adapters pass attachToRoot = false.
 */
inline fun <reified T : ViewBinding> ViewGroup.inflateViewBinding(
    context: Context = this.context,
    attachToRoot: Boolean = true,
): T = T::class.java
    .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
    .invoke(null, LayoutInflater.from(context), this, attachToRoot) as T
