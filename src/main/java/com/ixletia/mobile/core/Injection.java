/*
 * Builds and holds the game's shared services, one instance of each, and wires them through
 * constructor arguments. Preferences and audio get the logger, the settings model gets the
 * preferences, and the achievement manager gets the Play service and preferences. The leaderboard
 * manager additionally gets localization and the achievement manager. buildForDesktop creates
 * every service itself. buildForAndroid leaves the rating manager, Play service, achievement and
 * leaderboard managers and share unset, so they must come through the setters before their getters
 * return anything but null. Every getter hands out the same stored instance to all callers.
 */
package com.ixletia.mobile.core;

import com.ixletia.mobile.core.audio.AudioManager;
import com.ixletia.mobile.core.gpgs.AchievementManager;
import com.ixletia.mobile.core.gpgs.DesktopGooglePlay;
import com.ixletia.mobile.core.gpgs.GooglePlayGameServiceInterface;
import com.ixletia.mobile.core.gpgs.InvitationManager;
import com.ixletia.mobile.core.gpgs.LeaderboardManager;
import com.ixletia.mobile.core.lib.gaming.AdmobInterface;
import com.ixletia.mobile.core.lib.gaming.AndroidAdmob;
import com.ixletia.mobile.core.lib.gaming.AndroidLogger;
import com.ixletia.mobile.core.lib.gaming.AndroidPreferences;
import com.ixletia.mobile.core.lib.gaming.DesktopAdmob;
import com.ixletia.mobile.core.lib.gaming.DesktopLogger;
import com.ixletia.mobile.core.lib.gaming.DesktopPreferences;
import com.ixletia.mobile.core.lib.gaming.DesktopRatingManager;
import com.ixletia.mobile.core.lib.gaming.LocalizationManager;
import com.ixletia.mobile.core.lib.gaming.LocalizationManagerImpl;
import com.ixletia.mobile.core.lib.gaming.Logger;
import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;
import com.ixletia.mobile.core.lib.gaming.RatingManagerInterface;
import com.ixletia.mobile.core.lib.widgets.Assets;
import com.ixletia.mobile.core.model.SettingsModel;
import com.ixletia.mobile.core.share.DesktopShare;
import com.ixletia.mobile.core.share.ShareInterface;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class Injection {

    private Logger log;
    private LocalizationManager localizationManager;
    private PreferencesInterface preferences;
    private SettingsModel settingsModel;
    private Assets assets;
    private AudioManager audioManager;
    private RatingManagerInterface ratingManager;
    private AdmobInterface admobManager;
    private GooglePlayGameServiceInterface googlePlay;
    private Bus bus;
    private AchievementManager achievementManager;
    private LeaderboardManager leaderboardManager;
    private InvitationManager invitationManager;
    private ShareInterface share;

    /**
     * The creation order follows the dependencies. The log comes first because preferences and
     * audio take it, and preferences must exist before the settings model. The Play service and
     * bus must exist before the managers that are handed them.
     */
    public static Injection buildForDesktop() {
        Injection injection = new Injection();

        injection.log = new DesktopLogger();
        injection.assets = new Assets();
        injection.localizationManager = new LocalizationManagerImpl();
        injection.preferences = new DesktopPreferences(injection.log);
        injection.settingsModel = new SettingsModel(injection.preferences);
        injection.audioManager = new AudioManager(injection.log);
        injection.admobManager = new DesktopAdmob();
        injection.ratingManager = new DesktopRatingManager();
        injection.googlePlay = new DesktopGooglePlay();

        // With Otto's ThreadEnforcer.ANY, the bus performs no thread check, so posting and
        // registering can happen from any thread.
        injection.bus = new Bus(ThreadEnforcer.ANY);
        injection.achievementManager = new AchievementManager(injection.googlePlay, injection.preferences);
        injection.leaderboardManager = new LeaderboardManager(injection.googlePlay, injection.preferences,
                injection.localizationManager, injection.achievementManager);
        injection.invitationManager = new InvitationManager(injection.bus, injection.log);

        // The cast on the next line holds because googlePlay was assigned a DesktopGooglePlay
        // above. The stub is given the bus only after the bus exists.
        injection.share = new DesktopShare();
        ((DesktopGooglePlay)injection.googlePlay).initialize(injection.bus);
        return injection;
    }


    /**
     * Only services needing no platform object are made here. ratingManager, googlePlay,
     * achievementManager, leaderboardManager and share stay null until setRatingManager,
     * setGooglePlay and setAndroidShare are called.
     */
    public static Injection buildForAndroid() {
        Injection injection = new Injection();
        injection.log = new AndroidLogger();
        injection.assets = new Assets();
        injection.localizationManager = new LocalizationManagerImpl();
        injection.preferences = new AndroidPreferences( injection.log );
        injection.settingsModel = new SettingsModel(injection.preferences);
        injection.audioManager = new AudioManager(injection.log);
        injection.admobManager = new AndroidAdmob();
        injection.bus = new Bus(ThreadEnforcer.ANY);
        injection.invitationManager = new InvitationManager(injection.bus, injection.log);

        return injection;
    }

    public PreferencesInterface getPreferences() {
        return preferences;
    }

    public SettingsModel getSettingsModel() {
        return settingsModel;
    }

    public Logger getLog() {
        return log;
    }

    public Assets getAssets() {
        return assets;
    }

    public LocalizationManager getLocalizationManager() {
        return localizationManager;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public RatingManagerInterface getRatingManager() {
        return ratingManager;
    }
    
    
    public AdmobInterface getAdmobManager() {
        return admobManager;
    }

    public void setRatingManager(RatingManagerInterface ratingManager) {
        this.ratingManager = ratingManager;
    }
    
    public GooglePlayGameServiceInterface getGooglePlay() {
        return googlePlay;
    }

    /**
     * Setting the Play service also rebuilds the achievement and leaderboard managers around it.
     * Any reference a caller took earlier from those getters still points at the old managers.
     * This relies on preferences and localizationManager already being set, which both build
     * methods do.
     */
    public void setGooglePlay(GooglePlayGameServiceInterface googlePlay) {
        this.googlePlay = googlePlay;
        achievementManager = new AchievementManager(googlePlay, preferences);
        leaderboardManager = new LeaderboardManager(googlePlay, preferences, localizationManager, achievementManager);
    }

    public Bus getBus() {
        return bus;
    }

    public AchievementManager getAchievementManager() {
        return achievementManager;
    }

    public LeaderboardManager getLeaderboardManager() {
        return leaderboardManager;
    }

    public InvitationManager getInvitationManager() {
        return invitationManager;
    }


    /**
     * Stores any ShareInterface. Only the Android build needs it, since buildForDesktop already
     * assigns one.
     */
    public void setAndroidShare(ShareInterface share) {
        this.share = share;
    }

    public ShareInterface getShare() {
        return this.share;
    }
}
