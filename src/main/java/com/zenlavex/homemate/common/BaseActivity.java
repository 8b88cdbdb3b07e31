package com.zenlavex.homemate.common;

import android.app.Activity;
import android.view.View;

import com.zenlavex.homemate.view.popup.ListPopup;

/**
 * An Activity that is its own click listener. Back goes first to the ListPopup it shows.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    private ListPopup shownPopup;

    public void setShownPopup(ListPopup popup) {
        shownPopup = popup;
    }

    @Override
    public void onBackPressed() {
        if (shownPopup != null && shownPopup.isShowing()) {
            shownPopup.dismiss();
            shownPopup.onPopupBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
