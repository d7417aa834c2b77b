/*
 * Declares one operation that shares a market link along with a message text.
 */
package com.ixletia.mobile.core.share;

public interface ShareInterface {
    void shareMarketLink(String messageText);
}
