/*
 * Detects the Android soft keyboard by watching layout passes of the libGDX view. On each global
 * layout it compares the root view's height with the visible window frame and reports the gap to
 * the listener as opened or closed. initialize registers the observer, and the listener may be set
 * before or after, since the callback reads the field each time.
 */
package com.ixletia.mobile.core.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.badlogic.gdx.backends.android.AndroidGraphics;

public class AndroidKeyboardEventService implements SoftKeyboardEventInterface {

    /**
     * Pixel gap at or below which the keyboard counts as closed: a gap of 120 reports closed, 121
     * opened.
     */
    private final static int MIN_KEYBOARD_HEIGHT = 120;

    private AndroidGraphics graphics;
    private SoftKeyboardEventListener softKeyboardEventListener;

    public AndroidKeyboardEventService(AndroidGraphics graphics) {
        this.graphics = graphics;
    }

    @Override
    public void initialize() {
        final View root = graphics.getView();
        ViewTreeObserver viewTreeObserver = root.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The settings screen sets the listener later; until then no one listens.
                if (softKeyboardEventListener == null) {
                    return;
                }
                Rect visibleAreaRectangle = new Rect();
                root.getWindowVisibleDisplayFrame(visibleAreaRectangle);
                int screenHeight = root.getRootView().getHeight();
                int visibleAreaHeight = visibleAreaRectangle.bottom - visibleAreaRectangle.top;
                // Example: root height 1920 and a visible frame from 0 to 1100 give a gap of 820,
                // reported as opened with 820.
                int heightDifference = screenHeight - (visibleAreaHeight);

                if (heightDifference > MIN_KEYBOARD_HEIGHT) {
                    softKeyboardEventListener.softKeyboardOpened(heightDifference);
                } else {
                    // Closed also receives the gap, which may be nonzero.
                    softKeyboardEventListener.softKeyboardClosed(heightDifference);
                }
            }
        });
    }

    @Override
    public void setSoftKeyboardEventListener(SoftKeyboardEventListener eventListener) {
        this.softKeyboardEventListener = eventListener;
    }
}
