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

/**
 * Morphs by setting the rounded background (pressed colour while pressed), icon and text at once,
 * then animating only the layout width and height from the current size to the target over the
 * duration; unlike the library, whose morph also animates colour and corner radius, this stub
 * changes those instantly.
 */
public class MorphingButton extends Button {

    private ValueAnimator animator;

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void morph(final Params p) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(p.colorPressed, p.cornerRadius));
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
    public static class Params {

        private int duration;
        private int cornerRadius;
        private int width;
        private int height;
        private int color;
        private int colorPressed;
        private int icon;
        private String text;

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }
    }
}
