/*
 * A switch preference whose row text is never cut short. After the standard binding, it walks the
 * row's view tree and lets every TextView wrap onto several lines without ellipsis.
 */
package com.drarotor.backkeyendscall;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BackCheckBoxPreference extends SwitchPreference {

    public BackCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {

        super.onBindView(view);

        fitTextViews(view);

    }


    /**
     * Recurses through every ViewGroup, so TextViews at any depth in the row are reached.
     */
    private void fitTextViews(View v) {

        if (v instanceof ViewGroup) {

            ViewGroup vg = ((ViewGroup) v);

            for (int i = 0; i < vg.getChildCount(); i++) {

                fitTextViews(vg.getChildAt(i));

            }

        } else if (v instanceof TextView) {

            TextView tv = (TextView) v;

            tv.setSingleLine(false); // Remove single line restriction
            tv.setEllipsize(null); // Remove ellipsizing

        }

    }

}
