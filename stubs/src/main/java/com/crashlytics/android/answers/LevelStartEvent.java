// Stand-in for the Crashlytics Answers analytics SDK (not served by any registry): a level start
// event whose details are taken and dropped.
package com.crashlytics.android.answers;

public class LevelStartEvent {

    public LevelStartEvent putLevelName(String levelName) {
        return this;
    }
}
