/*
 * Stand-in for nirigo's PasscodeIndicator (com.nirigo.mobile.view.passcode), which no registry serves: a row of
 * dots, as many filled as the indicator level. Only the members the app calls: the level, d() (the shake shown
 * on a wrong code) and f, the running shake animator.
 */
package com.nirigo.mobile.view.passcode;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PasscodeIndicator extends View {
    private static final int LENGTH = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorLevel;

    public Animator f;

    public PasscodeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndicatorLevel() {
        return indicatorLevel;
    }

    public void setIndicatorLevel(int level) {
        indicatorLevel = Math.max(0, Math.min(LENGTH, level));
        invalidate();
    }

    public void d() {
        if (f != null) {
            f.cancel();
        }
        f = ObjectAnimator.ofFloat(this, "translationX", 0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f);
        f.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) LENGTH;
        float radius = Math.min(step, getHeight()) / 4f;
        for (int i = 0; i < LENGTH; i++) {
            paint.setStyle(i < indicatorLevel ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(step * i + step / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
