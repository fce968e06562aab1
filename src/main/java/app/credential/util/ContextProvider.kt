/*
 * Gets a Context from a view or a binding's root view and resolves resources through it;
 * getContext(binding) and contextOf are the same call.
 */
package app.credential.util

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

/**
 * The context of a binding's root view (or of a view), and resources read through it.
 */
object ContextProvider {
    @JvmStatic fun getContext(binding: ViewBinding): Context = binding.root.context
    @JvmStatic fun getContext(view: View): Context = view.context
    @JvmStatic fun contextOf(binding: ViewBinding): Context = binding.root.context

    @JvmStatic fun getString(binding: ViewBinding, resId: Int): String = binding.root.context.getString(resId)

    /**
     * Returns the resolved ARGB color int, not the resource id.
     */
    @JvmStatic fun getColor(binding: ViewBinding, colorRes: Int): Int = ContextCompat.getColor(binding.root.context, colorRes)
}
