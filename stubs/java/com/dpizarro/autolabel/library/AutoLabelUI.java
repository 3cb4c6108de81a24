// Replacement for the AutoLabelUI library view (stubs/): see the class comment below.
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small replacement for the AutoLabelUI view library, which no registry here serves: a row that
 * shows each added label as a text chip.
 */
public class AutoLabelUI extends LinearLayout {

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public boolean addLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        addView(label);
        return true;
    }
}
