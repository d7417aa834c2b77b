// Stand-in for the Crashlytics Answers analytics SDK (not served by any registry): a named custom
// event, sent nowhere.
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String eventName) {
    }
}
