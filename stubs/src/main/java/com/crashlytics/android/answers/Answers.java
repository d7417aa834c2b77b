// Stand-in for the Crashlytics Answers analytics SDK (not served by any registry): takes the
// events and sends nothing.
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLogin(LoginEvent event) {
    }

    public void logLevelStart(LevelStartEvent event) {
    }

    public void logLevelEnd(LevelEndEvent event) {
    }

    public void logCustom(CustomEvent event) {
    }
}
