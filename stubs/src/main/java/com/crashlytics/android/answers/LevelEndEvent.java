// Stand-in for the Crashlytics Answers analytics SDK (not served by any registry): a level end
// event whose details are taken and dropped.
package com.crashlytics.android.answers;

public class LevelEndEvent {

    public LevelEndEvent putLevelName(String levelName) {
        return this;
    }
}
