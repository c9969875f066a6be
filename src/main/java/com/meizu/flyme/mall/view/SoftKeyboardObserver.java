/*
 * Detects the soft keyboard appearing and disappearing by watching the global layouts of a root
 * view. Each layout compares the root view's height with the visible window frame, and a gap
 * crossing 100 pixels flips the shown flag. Listeners are called in the order they were added, and
 * the height is stored and passed on show. setKeyboardShown changes the flag without notifying
 * anyone, and the next layout compares against the new value.
 */
package com.meizu.flyme.mall.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private boolean keyboardShown;
    private int keyboardHeight;
    private final List<OnKeyboardChangeListener> listeners = new LinkedList<>();

    /**
     * The initial flag should match the real keyboard state, or the first layout can report a
     * change that did not happen.
     */
    public SoftKeyboardObserver(View rootView, boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        // Registration happens here, so layout callbacks start as soon as the object is built.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public SoftKeyboardObserver(View rootView) {
        this(rootView, false);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        // the part of the root view hidden below the visible window frame is taken as the keyboard height
        rootView.getWindowVisibleDisplayFrame(rect);
        // For example, a root height of 1920 and a frame of 1200 give 720, which reports shown
        // with height 720. A later gap of 0 reports hidden. A gap of exactly 100 changes nothing
        // in either direction.
        int heightDiff = rootView.getRootView().getHeight() - (rect.bottom - rect.top);
        if (!keyboardShown && heightDiff > 100) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && heightDiff < 100) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }

    public void setKeyboardShown(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Holds the last height reported on show; hiding does not reset it, and it is 0 before the
     * first show.
     */
    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addListener(OnKeyboardChangeListener listener) {
        // Duplicates are allowed and notified once per entry; remove drops only the first match.
        this.listeners.add(listener);
    }

    public void removeListener(OnKeyboardChangeListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (OnKeyboardChangeListener listener : this.listeners) {
            // Null entries stay in the list but are skipped.
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (OnKeyboardChangeListener listener : this.listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }
}
