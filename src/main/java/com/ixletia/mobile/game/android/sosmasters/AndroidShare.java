/*
 * Shares a plain-text message with the app's store link appended, logs a custom analytics event,
 * and opens the system share chooser. initialize must be called with an Activity before
 * shareMarketLink, because the chooser is started from that stored activity.
 */
package com.ixletia.mobile.game.android.sosmasters;

import android.app.Activity;
import android.content.Intent;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixletia.mobile.core.share.ShareInterface;

public class AndroidShare implements ShareInterface {

    private Activity activity;

    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void shareMarketLink(String messageText) {

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // No separator is inserted, so a message that does not end in a space or newline runs
        // straight into the link.
        String shareBody = messageText + "https://play.google.com/store/apps/details?id=com.ixletia.mobile.game.android.sosmasters";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "SOS Masters");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);


        Answers.getInstance().logCustom(new CustomEvent("ShareMarketLink"));
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
