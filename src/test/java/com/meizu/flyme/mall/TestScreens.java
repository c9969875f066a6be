package com.meizu.flyme.mall;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: taps what shows a text, as a finger would, on the nearest view that takes clicks,
 * and names the activity a started intent resolves to through the manifest.
 */
public final class TestScreens {

    private TestScreens() {
    }

    /** Clicks the first visible text view showing text, or its nearest clickable ancestor. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Clicks the view with id in the nearest ancestor of the text that holds one (a row's button). */
    public static void click(View root, String text, int id) {
        View view = find(root, text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
    }

    /** The class name of the activity that handles the intent. */
    public static String resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static View find(View root, String text) {
        View view = TestShop.find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        return view;
    }
}
