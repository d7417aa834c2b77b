/*
 * Platform hook for keyboard detection: initialize starts watching, and the listener set here
 * receives open and close reports.
 */
package com.ixletia.mobile.core.keyboard;

public interface SoftKeyboardEventInterface {
    void initialize();
    void setSoftKeyboardEventListener(SoftKeyboardEventListener eventListener);
}
