/*
 * Shrinks a number keyboard to fit between a title view and an anchor view by scaling child sizes,
 * button text, image padding and some button margins by one ratio. It reads laid-out view bounds,
 * so its results only mean something after layout.
 */
package app.ui

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import me.sign.ui.views.NumberKeyboardView

class KeyboardResizer(val titleView:TextView, val topOffset:Int, val anchorView: View?, val keyboard:NumberKeyboardView, val fallbackBottom:Int) : Runnable{

    override fun run() {
        val availableTop = titleView.bottom + topOffset
        // Without an anchor, the bottom limit is fallbackBottom below the keyboard itself, so only
        // the top check can fire unless fallbackBottom is negative.
        val availableBottom = anchorView?.top?:(keyboard.bottom +  fallbackBottom )
        // Shrink the keyboard when it does not fit between the title and the anchor
        if ((keyboard.top < availableTop) || (keyboard.bottom > availableBottom)) {
            val requiredHeight = (availableBottom-availableTop).toFloat()
            // For example, 600 px of room for an 800 px keyboard gives a ratio of 0.75.
            val resizeRatio = requiredHeight/keyboard.height
            val binding = keyboard.binding
            binding.rootLayout.apply {
                for (i in 0..childCount - 1) {
                    getChildAt(i).apply {
                        val lp = (layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)?.apply {
                            // Only explicit pixel sizes are scaled; 0 and the negative
                            // MATCH_PARENT and WRAP_CONTENT values stay as they are.
                            if (width > 0) width = (width * resizeRatio).toInt()
                            if (height > 0) height = (height * resizeRatio).toInt()
                        }
                        layoutParams = lp
                        ((this as? Button)?.apply {
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                (textSize * resizeRatio)
                            )
                        })
                    }
                }
            }
            binding.topRightImage.apply {
                (paddingBottom * (resizeRatio+0.1f)).toInt().also {
                    setPadding(it,it,it,it)
                }
            }
            binding.topLeftImage.apply {
                (paddingBottom * (resizeRatio+0.1f)).toInt().also {
                    setPadding(it,it,it,it)
                }
            }
            NumberKeyboardView.scaleButtonMargins(binding.button3,resizeRatio)
            NumberKeyboardView.scaleButtonMargins(binding.button6,resizeRatio)
            NumberKeyboardView.scaleButtonMargins(binding.button9,resizeRatio)
            NumberKeyboardView.scaleButtonMargins(binding.button1,resizeRatio)


        }
    }
}
