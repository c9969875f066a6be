/*
 * Fixes an activity's requested orientation by mapping a display rotation to an ActivityInfo
 * screen orientation. lockOrientationToCurrent reads the default display's current rotation.
 * setOrientation takes a rotation from the caller. Both go through the same mapping.
 */
package com.meizu.open.pay.sdk.util2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationUtils
{
    public final static String FORCE_ROTATION_KEY = "force_rotation";

    public final static void lockOrientationToCurrent(Activity c)
    {
        c.setRequestedOrientation(toActivityInfoOrientation(getRotation(c)));
    }

    /**
     * The orientation argument is expected to be a Surface.ROTATION_* value, not an ActivityInfo
     * constant; it is converted before use.
     */
    public final static void setOrientation(Activity c, int orientation)
    {
        c.setRequestedOrientation(toActivityInfoOrientation(orientation));
    }

    private final static int toActivityInfoOrientation(int rotation)
    {
        // Portrait is the starting value, so any number outside the four rotations yields
        // SCREEN_ORIENTATION_PORTRAIT.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        switch (rotation)
        {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_270:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }
        return orientation;
    }

    public final static int getRotation(Activity c)
    {
        WindowManager wm = c.getWindowManager();
        Display display = wm.getDefaultDisplay();
        return display.getRotation();
    }
}
