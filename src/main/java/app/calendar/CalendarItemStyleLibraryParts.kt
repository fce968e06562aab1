// Decompiled library internals cut out of CalendarItemStyle.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// CalendarItemStyle.kt, first commit line 3
import widget.ItemLongClickListener
import style.Stylable
import styleable.Styleables
import callback.Callback
import app.certificate2.AttrApplier
import support.Checks
import app.core.ChangeListener
import app.core.EventData
import app.core.Listener

// CalendarItemStyle.kt, first commit line 15
import app.documents.picker.Factory
import app.gost.ThemeOverlayHelper
import app.task.Holder
import android.content.Context
import android.graphics.Path
import android.graphics.Rect
import android.text.TextUtils
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.R
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.N2_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.X3_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.n3
import com.google.android.gms.measurement.internal.y
import com.google.gson.internal.ObjectConstructor
import tracking.Tracker
import tuple.Pair2

// CalendarItemStyle.kt, first commit line 153
        @JvmField
        var instance: CalendarItemStyle? = null

        /**
         * Reads four padding values from the style into a Rect, passes further attributes of the
         * same array to AttrApplier and ThemeOverlayHelper, recycles the array, and then checks
         * each padding side before returning the new instance.
         */
        fun createFromStyleResId(context: Context, styleResId: Int): CalendarItemStyle {
            // A zero id is rejected before any attributes are read.
            Checks.checkArgument(
                "Cannot create a CalendarItemStyle with a styleResId of 0",
                styleResId != 0)
            // Every integer below is a position in Styleables.CalendarItemStyle, so each read
            // depends on the order of that array; reordering it changes what every index returns.
            val calendarItemStyle =
                context.obtainStyledAttributes(styleResId, Styleables.CalendarItemStyle)
            // getDimensionPixelOffset truncates to whole pixels, so a dimension of 4.7px becomes
            // 4.
            val itemHorizontalPadding =
                calendarItemStyle.getDimensionPixelOffset(0, 0)
            val itemVerticalPadding =
                calendarItemStyle.getDimensionPixelOffset(2, 0)
            val itemEndPadding =
                calendarItemStyle.getDimensionPixelOffset(1, 0)
            val itemStartPadding =
                calendarItemStyle.getDimensionPixelOffset(3, 0)
            // Rect takes left, top, right, bottom, filled here from indices 0, 2, 1 and 3.
            // Attributes that are absent default to 0.
            val itemPadding =
                Rect(itemHorizontalPadding, itemVerticalPadding, itemEndPadding, itemStartPadding)
            // AttrApplier receives indices 4, 9 and 7 of the same TypedArray, so these calls must
            // stay before the recycle below.
            AttrApplier.apply(context, calendarItemStyle, 4)
            AttrApplier.apply(
                context, calendarItemStyle, 9)
            AttrApplier.apply(context, calendarItemStyle, 7)
            calendarItemStyle.getDimensionPixelSize(8, 0)
            // Resource ids at indices 5 and 6 default to 0 when unset, and the helper built from
            // them is applied at once rather than kept.
            ThemeOverlayHelper.create(
                context,
                calendarItemStyle.getResourceId(5, 0),
                calendarItemStyle.getResourceId(6, 0),
            )
                .apply()
            // This comes after the last read, because a recycled TypedArray must not be read
            // again.
            calendarItemStyle.recycle()
            val clone = CalendarItemStyle(21)
            // A negative padding from the style fails here.
            Checks.checkNonNegative(itemPadding.left)
            // The sides are checked in Rect order (left, top, right, bottom), so the first
            // negative side decides which check throws.
            Checks.checkNonNegative(itemPadding.top)
            Checks.checkNonNegative(itemPadding.right)
            Checks.checkNonNegative(itemPadding.bottom)
            return clone

        }


// CalendarItemStyle.kt, first commit line 266
        fun lineTo(
            x0: Float,
            y0: Float,
            x1: Float,
            y1: Float
        ): Path {
            // Every call returns a new path holding one segment.
            val dest = Path()
            // moveTo sets the start without drawing, so the path holds exactly one segment; for
            // example, (0, 0, 10, 5) gives a single line of length about 11.18.
            dest.moveTo(x0, y0)
            dest.lineTo(x1, y1)
            return dest
        }
