/*
 * Builds two equal-width tabs in code and keeps their labels and selection in step. showNames
 * picks the built-in Timing and Countdown strings, or the initName names when the view is remote.
 * It runs after every change to either input, so setRemoteView and initName can be called in any
 * order.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.aoke.R;

/**
 * Two tabs, Timing and Countdown. As a remote view they show the names given by initName instead.
 * The selected tab is marked, and the listener hears each selection.
 */
public class TimingCountdownTabView extends LinearLayout {
    /**
     * Index 0 is the Timing tab and index 1 the Countdown tab, matching the positions passed to
     * the listener.
     */
    private final TextView[] tabs = new TextView[2];
    /**
     * Null until initName. A remote view shown before that gets null text, which a TextView shows
     * as empty.
     */
    private final String[] names = new String[2];
    private boolean remoteView;
    private OnTabSelectedListener onTabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public TimingCountdownTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setBackgroundResource(R.drawable.tab_background);
            // Clicking a tab goes through setSelectedPosition, so a click and a call from code
            // both mark the tab and notify the listener.
            tabs[i].setOnClickListener(v -> setSelectedPosition(position));
            // Width 0 with weight 1 makes each tab take half of the bar.
            addView(tabs[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showNames();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public void setRemoteView(boolean remoteView) {
        this.remoteView = remoteView;
        showNames();
    }

    public void initName(String first, String second) {
        names[0] = first;
        names[1] = second;
        showNames();
    }

    /**
     * Marks only the tab at that position. Any other value, such as -1, unmarks both tabs. The
     * listener hears every call, even one that repeats the current position.
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position);
        }
    }

    private void showNames() {
        tabs[0].setText(remoteView ? names[0] : getContext().getString(R.string.timing));
        tabs[1].setText(remoteView ? names[1] : getContext().getString(R.string.countdown));
    }
}
