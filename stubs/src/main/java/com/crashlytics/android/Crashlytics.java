// Stand-in for the Crashlytics crash reporting SDK (not served by any registry): a kit handed to
// Fabric.with that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
