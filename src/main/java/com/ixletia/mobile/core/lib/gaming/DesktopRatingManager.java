package com.ixletia.mobile.core.lib.gaming;

/**
 * Rating manager implementation for Desktop.
 *
 */
public class DesktopRatingManager implements RatingManagerInterface {

  /**
   * Desktop has no store page; the call does nothing.
   */
  @Override
  public void goToMarketPage() {
    // not implemented yet
  }

}
