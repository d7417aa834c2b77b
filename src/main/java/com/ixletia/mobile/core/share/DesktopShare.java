package com.ixletia.mobile.core.share;

/**
 * Desktop implementation: shareMarketLink returns without doing anything or reporting an error.
 */
public class DesktopShare implements ShareInterface {
    @Override
    public void shareMarketLink(String messageText) {
        //No sharing on desktop version
    }
}
