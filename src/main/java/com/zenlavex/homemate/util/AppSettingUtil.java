package com.zenlavex.homemate.util;

import com.zenlavex.aoke.R;
import com.zenlavex.homemate.common.HomeMateApplication;

/**
 * Settings shipped with the app.
 */
public class AppSettingUtil {

    /** The app's font colour, "#RRGGBB". */
    public static String getFontColor() {
        return HomeMateApplication.getContext().getString(R.string.font_color);
    }
}
