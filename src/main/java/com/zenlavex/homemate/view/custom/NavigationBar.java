package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The bar at the top of a screen, with its title in the centre.
 */
public class NavigationBar extends TextView {

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(18);
    }

    public void setCenterTitleText(String title) {
        setText(title);
    }
}
