/*
 * Abstract base for a toolbar action whose subclasses supply the menu, inflater, custom view,
 * title, subtitle, invalidation and dismissal. The base class only stores a type tag, an optional
 * value and a flag. The no-argument constructor leaves type 0, so toString falls back to the
 * default Object string. The string constructor sets type 1, so toString prints that string
 * instead. compareTo orders two actions by the integers stored for them in the shared map f0_2.a.
 */
package ui.action

import android.view.MenuInflater
import android.view.View
import androidx.annotation.StringRes
import m.k_2
import x6.f0_2

abstract class ToolbarAction {

    /**
     * Set to 0 by the no-argument constructor and to 1 by the string constructor; toString prints
     * the value only when this is 1.
     */
    @JvmField
    val type: Int

    /**
     * Declared as Any?, but getValue casts it to String?, so it must hold a String or null.
     */
    @JvmField
    var value: Any? = null

    @JvmField
    var flag: Boolean = false

    constructor() {
        type = 0
    }

    constructor(value: String?, flag: Boolean) {
        type = 1
        this.value = value
        this.flag = flag
    }

    /**
     * Difference of the two priorities from the shared order table,
     * or null when either is missing or both are equal.
     */
    open fun compareTo(visibility: ToolbarAction): Int? {
        // The same instance gives 0. The map lookup below can never produce 0, because equal
        // priorities return null.
        if (this === visibility) {
            return 0
        }
        // For example, priorities 5 and 2 give 3, while 2 and 5 give -3. An action with no entry
        // in the map makes the result null.
        val order = f0_2.a
        val thisPriority = order[this] as Int?
        val otherPriority = order[visibility] as Int?
        return if (thisPriority == null || otherPriority == null || thisPriority == otherPriority) {
            null
        } else thisPriority - otherPriority
    }

    open fun getValue(): String? {
        return value as String?
    }

    open fun unwrap(): ToolbarAction {
        return this
    }

    abstract fun getMenu(): k_2

    /**
     * get menu inflater
     * @see MenuInflater
     */
    abstract fun getMenuInflater(): MenuInflater

    abstract fun setCustomView(view: View)

    abstract fun getCustomView(): View

    abstract fun setTitle(title: CharSequence)

    abstract fun setTitle(@StringRes resId: Int)

    abstract fun getTitle(): CharSequence

    abstract fun setSubtitle(subtitle: CharSequence)

    abstract fun setSubtitle(@StringRes resId: Int)

    abstract fun getSubtitle(): CharSequence

    abstract fun invalidate()

    abstract fun dismiss()

    abstract fun isShowing(): Boolean
    abstract fun setTitleOptional(optional: Boolean)
    override fun toString(): String {
        // With no value set, getValue() is null and this prints the text "null".
        return if (this.type == 1) {
            getValue().toString()
        } else {
            super.toString()
        }
    }
}
