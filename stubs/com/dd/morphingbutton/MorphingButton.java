// Stand-in for the MorphingButton library: a Button that morphs over a duration to a new size,
// rounded background colour (pressed colour while pressed), icon and text.
package com.dd.morphingbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

public class MorphingButton extends Button {

    private ValueAnimator animator;

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(final b_2 p) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(p.pressedColor, p.cornerRadius));
        background.addState(new int[]{}, shape(p.color, p.cornerRadius));
        setBackground(background);
        setCompoundDrawablesWithIntrinsicBounds(p.icon, 0, 0, 0);
        setText(p.text);
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(p.width, p.height));
        }
        final int fromWidth = getWidth();
        final int fromHeight = getHeight();
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(p.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = fromWidth + Math.round((p.width - fromWidth) * f);
                params.height = fromHeight + Math.round((p.height - fromHeight) * f);
                setLayoutParams(params);
            }
        });
        animator.start();
    }

    private static GradientDrawable shape(int color, int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    /** A morph's parameters: sizes in px, colours as ARGB, icon as a drawable id (0 for none). */
    public static class b_2 {

        private int duration;
        private int cornerRadius;
        private int width;
        private int height;
        private int color;
        private int pressedColor;
        private int icon;
        private String text;

        public static b_2 a() {
            return new b_2();
        }

        public b_2 g(int duration) {
            this.duration = duration;
            return this;
        }

        public b_2 b(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public b_2 c(int width) {
            this.width = width;
            return this;
        }

        public b_2 d(int height) {
            this.height = height;
            return this;
        }

        public b_2 e(int color) {
            this.color = color;
            return this;
        }

        public b_2 f(int pressedColor) {
            this.pressedColor = pressedColor;
            return this;
        }

        public b_2 a(int icon) {
            this.icon = icon;
            return this;
        }

        public b_2 a(String text) {
            this.text = text;
            return this;
        }
    }
}
