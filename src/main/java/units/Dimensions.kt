/*
 * Converts dp to pixels by the display density; 2 dp at density 3 is 6 px.
 */
package units

import android.content.Context
import android.util.TypedValue

object Dimensions {
    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
