package com.ixletia.mobile.core.lib.gaming;

/**
 * Managing rating in the marketplace.
 *
 */
public interface RatingManagerInterface {

  /**
   * Go to marketplace page thus user can rate the app currently used.
   */
  void goToMarketPage();

}
