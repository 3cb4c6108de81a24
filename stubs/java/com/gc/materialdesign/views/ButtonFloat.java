// Replacement for the Material Design library's ButtonFloat (stubs/): see the class comment below.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Small replacement for the Material Design library's ButtonFloat, which no registry here serves:
 * a round, clickable button that shows its icon in the middle.
 */
public class ButtonFloat extends FrameLayout {

    private final ImageView icon;

    public ButtonFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#FF4081"));
        setBackground(circle);
        setClickable(true);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDrawableIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }
}
