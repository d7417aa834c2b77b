/*
 * Receives keyboard changes, with height as the pixel gap between screen and visible area.
 */
package com.ixletia.mobile.core.keyboard;

public interface SoftKeyboardEventListener {
    void softKeyboardOpened(int height);
    void softKeyboardClosed(int height);
}
