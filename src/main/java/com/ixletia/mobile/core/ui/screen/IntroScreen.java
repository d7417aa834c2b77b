/*
 * Runs the main menu screen. initialize looks up its widgets by name and attaches listeners that
 * either switch screens or call the game-service interface, plus touch listeners that tint a
 * button's label while it is pressed. The screen registers itself on the Otto bus, so the
 * @Subscribe methods receive sign-in, score, profile-picture, invitation and room events and
 * update the same named widgets. A successful sign-in reveals the user group and requests the
 * global high score; an empty result falls back to the social score, and either one feeds
 * updateUIWithScoreData. initialize must run before show, because show and handleBackButton use
 * popupTransparentBG, which initialize assigns.
 */
package com.ixletia.mobile.core.ui.screen;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.gpgs.GooglePlayGameServiceInterface;
import com.ixletia.mobile.core.gpgs.LeaderboardManager;
import com.ixletia.mobile.core.gpgs.event.ConnectionFailed;
import com.ixletia.mobile.core.gpgs.event.GlobalLeaderboardScore;
import com.ixletia.mobile.core.gpgs.event.SocialLeaderboardScore;
import com.ixletia.mobile.core.gpgs.event.SubmittedScore;
import com.ixletia.mobile.core.gpgs.model.GameData;
import com.ixletia.mobile.core.gpgs.model.GameInvitation;
import com.ixletia.mobile.core.gpgs.model.GooglePlayUser;
import com.ixletia.mobile.core.gpgs.model.LeaveRoomEvent;
import com.ixletia.mobile.core.gpgs.model.ProfilePictureData;
import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;
import com.squareup.otto.Subscribe;

public class IntroScreen extends RootScreen {

    /**
     * Color.valueOf parses these as hex RGB strings. Each one is applied to its button's label in
     * touchDown and replaced with white in touchUp.
     */
    private static final Color SINGLE_PLAYER_HOVER = Color.valueOf("2aff00");
    private static final Color MULTI_PLAYER_HOVER = Color.valueOf("fb8300");

    private static final Color ONLINE_PLAYER_HOVER = Color.valueOf("9f23c8");
    private static final Color SETTINGS_HOVER = Color.valueOf("0060ff");
    private static final Color HELP_HOVER = Color.valueOf("f8f700");
    private static final Color QUICK_PLAY_HOVER = Color.valueOf("00ff42");
    private static final Color INVITE_PLAYERS_HOVER = Color.valueOf("00c0ff");
    private static final Color OPEN_INVITATIONS_HOVER = Color.valueOf("fff000");
    private static final Color SHARE_HOVER = Color.valueOf("ff9000");

    /**
     * This popup is hidden by moving its x to minus its width, which puts it fully left of the
     * screen. checkRatingBeggar brings it back by sliding it to x 0.
     */
    private WidgetGroup beggarPopup;
    /**
     * The dimming backdrop is shared by the rating popup and the invitation popup. Its visibility
     * is what handleBackButton checks.
     */
    private Image popupTransparentBG;
    private Button okButton;
    private Button cancelButton;
    private WidgetGroup invitationPopup;
    /**
     * True while the level-description panel is slid down. The down and up handlers check it so
     * the panel never slides twice in the same direction.
     */
    private boolean infoPanelOpened = false;
    /**
     * Set when Online is tapped before sign-in. onGooglePlaySignInSuccess then opens the panel and
     * clears the flag.
     */
    private boolean openOnlinePanel = false;
    /**
     * Each texture is disposed before it is replaced, so only the latest decoded picture holds GPU
     * memory.
     */
    private Texture profilePictureTexture;
    private Texture inviterPictureTexture;

    /**
     * Cached in initialize. updateUIWithScoreData writes the score and rank into it and reads the
     * derived level values back.
     */
    private LeaderboardManager leaderboardManager;

    public IntroScreen(SOSMasters sosMasters) {
        super(sosMasters);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


    @Override
    public void initialize() {

        super.initialize();

        // Registration comes first so that sign-in triggered later in this method can already
        // deliver its bus events to this screen's subscribers.
        sosMasters.getInjection().getBus().register(this);

        leaderboardManager = sosMasters.getInjection().getLeaderboardManager();

        //labels
        final Label singlePlayerLabel = getLabel("singlePlayerLabel");
        final Label multiPlayerLabel = getLabel("multiPlayerLabel");
        final Label settingsLabel = getLabel("settingsLabel");
        final Label helpLabel = getLabel("helpLabel");
        final Label onlineLabel = getLabel("onlineLabel");

        //single player button
        Button singlePlayerButton = getButton("singlePlayer");
        // ClickListener calls clicked only when the touch is released over the button. The
        // separate InputListener below handles the pressed tint and the click sound.
        singlePlayerButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.switchScreen(SOSMasters.ScreenType.SINGLE_PLAY);
            }
        });
        // touchDown returns true so this listener claims the touch and later receives touchUp.
        // Without that, the label would stay tinted and no sound would play.
        singlePlayerButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                singlePlayerLabel.setColor(SINGLE_PLAYER_HOVER);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                singlePlayerLabel.setColor(Color.WHITE);
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });


        //multi player button
        Button multiPlayerButton = getButton("multiPlayer");
        multiPlayerButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.switchScreen(SOSMasters.ScreenType.MULTI_PLAY);
            }
        });
        multiPlayerButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                multiPlayerLabel.setColor(MULTI_PLAYER_HOVER);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                multiPlayerLabel.setColor(Color.WHITE);
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });


        //online play
        Button onlineButton = getButton("online");
        onlineButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // If the user is already signed in, the panel opens at once. Otherwise the flag is
                // set so the sign-in success callback opens the panel once the user is signed in.
                if (sosMasters.getInjection().getGooglePlay().isSignedIn()) {
                    openOnlinePanel();
                } else {
                    openOnlinePanel = true;
                    signInGooglePlayGameServices();
                }
            }
        });
        onlineButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onlineLabel.setColor(ONLINE_PLAYER_HOVER);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                onlineLabel.setColor(Color.WHITE);
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });

        //help button
        Button helpButton = getButton("help");
        helpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.switchScreen(SOSMasters.ScreenType.HELP);
            }
        });
        helpButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                helpLabel.setColor(HELP_HOVER);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                helpLabel.setColor(Color.WHITE);
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });

        //settings button
        final Button settingsButton = getButton("settings");
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.switchScreen(SOSMasters.ScreenType.SETTINGS);
            }
        });
        settingsButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                settingsLabel.setColor(SETTINGS_HOVER);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                settingsLabel.setColor(Color.WHITE);
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });


        beggarPopup = getGroup("beggarPopup");
        popupTransparentBG = getImage("popupTransparentBG");

        okButton = getButton("okButton");
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popupTransparentBG.setVisible(false);
                // The popup is moved off-screen by its own width rather than hidden, so it can
                // slide back in later. The click sound plays after the market page is requested.
                beggarPopup.setX(-beggarPopup.getWidth());
                sosMasters.getInjection().getRatingManager().goToMarketPage();
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });

        cancelButton = getButton("cancelButton");
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popupTransparentBG.setVisible(false);
                beggarPopup.setX(-beggarPopup.getWidth());
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });


        // These three labels belong to the rating popup and are shrunk to 70% of their font size.
        getLabel("cancelLabel").setFontScale(0.7f);
        getLabel("okLabel").setFontScale(0.7f);
        getLabel("beggarPart").setFontScale(0.7f);


        // The decorative images stop receiving touches, so taps pass through to the actors beneath
        // them. disableTouchable skips any image that getImage returns as null.
        disableTouchable(getImage("sus"));
        disableTouchable(getImage("ball"));
        disableTouchable(getImage("sugar"));
        disableTouchable(getImage("gifts"));
        disableTouchable(getImage("jingle"));


        //sign in button
        Button signInButton = getButton("googleSignIn");
        signInButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                signInGooglePlayGameServices();
            }
        });

        Image loginDescriptionGlow = getImage("loginDescriptionGlow");
        // fadeOut(0) snaps the alpha to 0 at the start of every loop, then the glow fades in over
        // 1 s and out over 1 s, giving a 2 s pulse that repeats forever.
        loginDescriptionGlow.addAction(Actions.forever(
                Actions.sequence(Actions.fadeOut(0),
                        Actions.fadeIn(1f),
                        Actions.fadeOut(1f))));

        //check if signed in previously
        if (sosMasters.getInjection().getGooglePlay().isSignedInBefore()) {
            signInGooglePlayGameServices();
        }

        //google user info actions
        final WidgetGroup levelDescGroup = getGroup("levelDescGroup");
        // The level-description group starts raised by its own height, which is the closed
        // position. For example, with height 100 and y 200 it starts at 300; downButtonClicked
        // brings it back to 200 and upButtonClicked returns it to 300.
        levelDescGroup.setY(levelDescGroup.getY() + levelDescGroup.getHeight());

        WidgetGroup levelStarGroup = getGroup("levelStarGroup");

        final Button downButton = getButton("downButton");
        final Button upButton = getButton("upButton");

        downButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                downButtonClicked();
            }
        });

        upButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                upButtonClicked();
            }
        });

        Button quickPlayButton = getButton("quickPlay");
        quickPlayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The loading widget stays on the root until onGameReadyToStart or
                // onLeaveRoomEvent hides it.
                log.d("Quick play!!!");
                sosMasters.getInjection().getGooglePlay().quickPlay();
                sosMasters.showLoadingWidget(stage.getRoot());
            }
        });

        quickPlayButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The label is fetched by name on every touch instead of being captured in a
                // local.
                getActor("quickPlayLabel").setColor(QUICK_PLAY_HOVER);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getActor("quickPlayLabel").setColor(Color.WHITE);
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });

        Button invitePlayerButton = getButton("invitePlayer");
        invitePlayerButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Here the loading widget is shown before the request, the reverse of the
                // quick-play order. The same bus events hide it.
                sosMasters.showLoadingWidget(stage.getRoot());
                sosMasters.getInjection().getGooglePlay().invitePlayers();
            }
        });

        invitePlayerButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getActor("invitePlayersLabel").setColor(INVITE_PLAYERS_HOVER);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getActor("invitePlayersLabel").setColor(Color.WHITE);
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });

        Button openInvitationsButton = getButton("openInvitations");
        openInvitationsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.showLoadingWidget(stage.getRoot());
                sosMasters.getInjection().getGooglePlay().openInvitations();
            }
        });

        openInvitationsButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getActor("gameInvitationsLabel").setColor(OPEN_INVITATIONS_HOVER);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getActor("gameInvitationsLabel").setColor(Color.WHITE);
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });

        Button shareButton = getButton("share");
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The share text comes from the localization manager under the key
                // MarketShareText.
                sosMasters.getInjection().getShare().shareMarketLink(sosMasters.getInjection().getLocalizationManager().getString("MarketShareText"));
            }
        });
        shareButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getActor("shareLabel").setColor(SHARE_HOVER);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getActor("shareLabel").setColor(Color.WHITE);
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });

        invitationPopup = getGroup("invitationPopup");

        WidgetGroup newGroup = getGroup("newGroup");
        // newGroup swings 30 units right with pow5In and back with pow5Out, 0.5 s each way, so one
        // cycle takes 1 s. openOnlinePanel hides it.
        float currentPos = newGroup.getX();
        float rightPos = currentPos + 30;
        newGroup.addAction(Actions.forever(Actions.sequence(Actions.moveTo(rightPos, newGroup.getY(), 0.5f, Interpolation.pow5In), Actions.moveTo(currentPos, newGroup.getY(), 0.5f, Interpolation.pow5Out))));

    }

    /**
     * Acts only when levelDescGroup has no running actions, so taps during the 0.5 s slide are
     * ignored. Each target is computed from positions read before any move starts, and all four
     * actors drop by the description group's height together. The arrow buttons then swap, leaving
     * only Up visible.
     */
    private void downButtonClicked() {
        WidgetGroup levelDescGroup = getGroup("levelDescGroup");
        WidgetGroup levelStarGroup = getGroup("levelStarGroup");

        final Button downButton = getButton("downButton");
        final Button upButton = getButton("upButton");
        if (levelDescGroup.getActions().size <= 0) {
            if (!infoPanelOpened) {
                infoPanelOpened = true;
                levelDescGroup.addAction(Actions.moveTo(levelDescGroup.getX(), levelDescGroup.getY() - levelDescGroup.getHeight(), 0.5f, Interpolation.pow3Out));
                downButton.addAction(Actions.moveTo(downButton.getX(), downButton.getY() - levelDescGroup.getHeight(), 0.5f, Interpolation.pow3Out));
                upButton.addAction(Actions.moveTo(upButton.getX(), upButton.getY() - levelDescGroup.getHeight(), 0.5f, Interpolation.pow3Out));
                levelStarGroup.addAction(Actions.moveTo(levelStarGroup.getX(), levelStarGroup.getY() - levelDescGroup.getHeight(), 0.5f, Interpolation.pow3Out));
                upButton.setVisible(true);
                downButton.setVisible(false);
            }
        }
    }

    /**
     * Mirror of downButtonClicked. It raises the same four actors by the description group's
     * height and leaves only Down visible. It does nothing while the panel is closed or while the
     * group is still moving, which openOnlinePanel relies on when it calls it.
     */
    private void upButtonClicked() {
        final WidgetGroup levelDescGroup = getGroup("levelDescGroup");
        final WidgetGroup levelStarGroup = getGroup("levelStarGroup");

        final Button downButton = getButton("downButton");
        final Button upButton = getButton("upButton");
        if (levelDescGroup.getActions().size <= 0) {
            if (infoPanelOpened) {
                infoPanelOpened = false;
                levelDescGroup.addAction(Actions.moveTo(levelDescGroup.getX(), levelDescGroup.getY() + levelDescGroup.getHeight(), 0.5f, Interpolation.pow3Out));
                downButton.addAction(Actions.moveTo(downButton.getX(), downButton.getY() + levelDescGroup.getHeight(), 0.5f, Interpolation.pow3Out));
                upButton.addAction(Actions.moveTo(upButton.getX(), upButton.getY() + levelDescGroup.getHeight(), 0.5f, Interpolation.pow3Out));
                levelStarGroup.addAction(Actions.moveTo(levelStarGroup.getX(), levelStarGroup.getY() + levelDescGroup.getHeight(), 0.5f, Interpolation.pow3Out));
                upButton.setVisible(false);
                downButton.setVisible(true);
            }
        }
    }

    /**
     * Success is forwarded to onGooglePlaySignInSuccess. Failure is only logged and leaves the
     * sign-in group as it was.
     */
    private void signInGooglePlayGameServices() {
        sosMasters.getInjection().getGooglePlay().signIn(new GooglePlayGameServiceInterface.SignInListener() {
            @Override
            public void onSignInSuccess(final GooglePlayUser googlePlayUser) {
                onGooglePlaySignInSuccess(googlePlayUser);
            }

            @Override
            public void onSignInFailed() {
                Log.d("LayoutScreen", "Sign in google play failed!!!");
            }
        });
    }

    /**
     * Widget changes are posted to the render thread through Gdx.app.postRunnable. The three
     * requests at the end run immediately on the calling thread, so they can be issued before the
     * posted UI work has run.
     */
    private void onGooglePlaySignInSuccess(final GooglePlayUser googlePlayUser) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                log.d("onSignInSuccess for : " + googlePlayUser.getDisplayName());
                WidgetGroup googleSignInGroup = getGroup("googleSignInGroup");
                googleSignInGroup.setVisible(false);

                WidgetGroup googleUserGroup = getGroup("googleUserGroup");
                googleUserGroup.setVisible(true);

                final Button leaderboardButton = googleUserGroup.findActor("leaderboardButton");
                // Sign-in can succeed more than once, for example through auto sign-in and then
                // the button. Clearing the old listeners first keeps one click from opening the
                // leaderboards twice, and the same applies to each button below.
                removeListenersSafely(leaderboardButton);
                leaderboardButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        sosMasters.getInjection().getGooglePlay().openLeaderboards();
                    }
                });

                final Button achievementButton = googleUserGroup.findActor("achievementButton");
                removeListenersSafely(achievementButton);
                achievementButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        sosMasters.getInjection().getGooglePlay().openAchievements();
                    }
                });

                final Button multiplayerButton = googleUserGroup.findActor("multiplayerButton");
                removeListenersSafely(multiplayerButton);
                multiplayerButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        openOnlinePanel();
                    }
                });

                final WidgetGroup onlineGroup = getGroup("onlineGroup");

                final Button multiplayerCloseButton = onlineGroup.findActor("multiplayerCloseButton");
                removeListenersSafely(multiplayerCloseButton);
                multiplayerCloseButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        closeOnlinePanel();
                    }
                });

                Actor onlineLabel = onlineGroup.findActor("onlineLabel");
                onlineLabel.setColor(Color.BLACK);


                // Consumes the request recorded by the Online button. Clearing the flag afterwards
                // means later sign-ins do not reopen the panel.
                if (openOnlinePanel) {
                    openOnlinePanel();
                    openOnlinePanel = false;
                }

                // The two flag images are only made visible here; nothing in this class hides them
                // again.
                if(sosMasters.getInjection().getLocalizationManager().isIndonesia()){
                    onlineGroup.findActor("indonesianFlagLeft").setVisible(true);
                    onlineGroup.findActor("indonesianFlagRight").setVisible(true);
                }
            }
        });
        // The one-argument call takes no listener. This screen's onProfilePictureReceived
        // subscribes to ProfilePictureData events.
        sosMasters.getInjection().getGooglePlay().getProfilePicture(googlePlayUser.getProfilePictureUri());
        sosMasters.getInjection().getAchievementManager().gameOpened();
        // The result comes back as a GlobalLeaderboardScore event handled by
        // onGlobalLeaderboardScoreRetrieved.
        sosMasters.getInjection().getGooglePlay().retrieveMyGlobalHighScore(LeaderboardManager.SOS_MASTERS_LEADERBOARD);
    }


    /**
     * Slides the online group to x 34, y 111 over 0.5 s; closeOnlinePanel sends it back to x 514.
     * upButtonClicked collapses the level panel if it is open and idle, and the two setVisible
     * calls then hide both arrows, overriding what it set. newGroup is hidden, and its looping
     * action keeps running unseen.
     */
    private void openOnlinePanel() {
        WidgetGroup onlineGroup = getGroup("onlineGroup");
        onlineGroup.addAction(Actions.moveTo(34, 111, 0.5f, Interpolation.pow3Out));
        final Button downButton = getButton("downButton");
        final Button upButton = getButton("upButton");
        upButtonClicked();
        upButton.setVisible(false);
        downButton.setVisible(false);
        WidgetGroup newGroup = getGroup("newGroup");
        newGroup.setVisible(false);
    }

    /**
     * Shows only the Down arrow, because the level panel is left closed or stays as it was.
     * newGroup stays hidden after the first opening.
     */
    private void closeOnlinePanel() {
        WidgetGroup onlineGroup = getGroup("onlineGroup");
        onlineGroup.addAction(Actions.moveTo(514, 111, 0.5f, Interpolation.pow3Out));
        final Button downButton = getButton("downButton");
        final Button upButton = getButton("upButton");
        upButton.setVisible(false);
        downButton.setVisible(true);
    }

    @Subscribe
    public void onGlobalLeaderboardScoreRetrieved(GlobalLeaderboardScore leaderboardScore) {
        log.d("onGlobalLeaderboardScoreRetrieved in IntroScreen");
        if (leaderboardScore.isEmpty()) {
            sosMasters.getInjection().getGooglePlay().retrieveMySocialHighScore(LeaderboardManager.SOS_MASTERS_LEADERBOARD);
        } else {
            updateUIWithScoreData(leaderboardScore.getScore(), leaderboardScore.getRank());
        }
    }

    @Subscribe
    public void onSocialLeaderboardScoreRetrieved(SocialLeaderboardScore leaderboardScore) {
        log.d("onSocialLeaderboardScoreRetrieved in IntroScreen");
        updateUIWithScoreData(leaderboardScore.getScore(), leaderboardScore.getRank());
    }

    /**
     * Otto dispatches by parameter type, so this handles SubmittedScore. It re-requests the global
     * high score, whose result reaches onGlobalLeaderboardScoreRetrieved and refreshes the UI.
     */
    @Subscribe
    public void onScoreSubmitted(SubmittedScore submittedScore) {
        log.d("onScoreSubmitted in IntroScreen");
        sosMasters.getInjection().getGooglePlay().retrieveMyGlobalHighScore(LeaderboardManager.SOS_MASTERS_LEADERBOARD);
    }

    /**
     * The score and rank are stored in the leaderboard manager first, because every level, ratio,
     * star and rank-difference value read below is derived from that stored state.
     */
    private void updateUIWithScoreData(int score, int rank) {
        leaderboardManager.setCurrentHighScore(score);
        leaderboardManager.updateMyRank(rank);

        updateMyScore(leaderboardManager.getCurrentHighScore());
        String myLevelName = leaderboardManager.getMyLevelName();

        getLabel("levelName").setText(myLevelName);
        float experienceRatio = leaderboardManager.getExperienceRatio();
        Image experienceBar = getImage("experienceBar");

        // For example, a background 200 wide with a ratio of 0.35 gives a target of 70. A ratio of
        // 0 gives 1, because Math.max keeps the bar at least 1 wide.
        float targetWidth = Math.max(1, getImage("experienceBg").getWidth() * experienceRatio);

        // When the new target is narrower than the current bar, the bar is reset to width 1 so it
        // grows from the start over the next second instead of shrinking.
        if (targetWidth < experienceBar.getWidth()) {
            experienceBar.setWidth(1f);
        }

        experienceBar.addAction(Actions.sizeTo(targetWidth, experienceBar.getHeight(), 1f));
        int starCount = leaderboardManager.getStarCount();

        // Stars are named fullStar0 up to fullStar(starCount-1). Only stars not yet visible
        // animate, so a repeat update does not replay them, and stars above the count are never
        // hidden here.
        for (int i = 0; i < starCount; i++) {
            Image fullStar = getImage("fullStar" + i);
            if (!fullStar.isVisible()) {
                fullStar.setVisible(true);
                fullStar.setOrigin(fullStar.getWidth() / 2, fullStar.getHeight() / 2);
                // Each star starts at 1% scale around its centre, waits i times 0.3 s and then
                // grows over 0.3 s with elasticOut. For example, star 0 starts at once and star 2
                // starts after 0.6 s.
                fullStar.addAction(Actions.sequence(Actions.scaleTo(0.01f, 0.01f), Actions.delay(i * 0.3f), Actions.scaleTo(1f, 1f, 0.3f, Interpolation.elasticOut)));
            }
        }

        Label rankLabel = getLabel("rank");
        rankLabel.setText("" + rank);

        // All three indicators are hidden first so that exactly one is visible afterwards. A
        // positive difference shows the up arrow, a negative one the down arrow, and zero the
        // equal sign.
        getImage("upArrow").setVisible(false);
        getImage("downArrow").setVisible(false);
        getImage("equalSign").setVisible(false);

        int rankDifference = leaderboardManager.getRankDifference();
        if (rankDifference > 0) {
            getImage("upArrow").setVisible(true);
        } else if (rankDifference < 0) {
            getImage("downArrow").setVisible(true);
        } else {
            getImage("equalSign").setVisible(true);
        }

        // The three description texts are localized format strings filled with the level name, the
        // current high score and the points still needed for the next level.
        WidgetGroup levelDescGroup = getGroup("levelDescGroup");
        ((Label) levelDescGroup.findActor("yourLevel")).setText(sosMasters.getInjection().getLocalizationManager().getString("yourLevel", leaderboardManager.getMyLevelName()));
        ((Label) levelDescGroup.findActor("yourPoints")).setText(sosMasters.getInjection().getLocalizationManager().getString("yourPoints", leaderboardManager.getCurrentHighScore()));
        ((Label) levelDescGroup.findActor("pointsToNextLevel")).setText(sosMasters.getInjection().getLocalizationManager().getString("requiredPoints", leaderboardManager.getPointsToNextLevel()));

        // Runs last, after getRankDifference has been read for the indicator above.
        leaderboardManager.equalizeRanks();

    }

    private void updateMyScore(int currentHighScore) {
        getLabel("scorePoint").setText("" + currentHighScore);
    }

    @Subscribe
    public void onProfilePictureReceived(ProfilePictureData profilePicture) {
        // The bytes are decoded into a Pixmap, and the Texture is built from it before the pixmap
        // is disposed. This order matters because the texture needs the pixel data while it is
        // being uploaded. An invalid picture is only logged and leaves the current image in place.
        if (profilePicture.isValid()) {
            log.d("Profile picture is valid!!!");
            byte[] bytes = profilePicture.getData();
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            Image profilePictureImage = getImage("profilePicture");
            if (profilePictureTexture != null) {
                profilePictureTexture.dispose();
            }
            profilePictureTexture = new Texture(pixmap);
            profilePictureImage.setDrawable(new TextureRegionDrawable(new TextureRegion(profilePictureTexture)));
            pixmap.dispose();
        } else {
            log.d("Profile picture is not valid!!!");
        }
    }

    @Subscribe
    public void onConnectionFailed(ConnectionFailed connectionFailed) {
        // Reverts to the signed-out layout by showing the sign-in group and hiding the user group.
        getGroup("googleSignInGroup").setVisible(true);
        getGroup("googleUserGroup").setVisible(false);
    }

    private void disableTouchable(Actor actor) {
        if (actor != null) {
            actor.setTouchable(Touchable.disabled);
        }
    }


    @Override
    public void show() {
        super.show();
        popupTransparentBG.setVisible(false);
        checkRatingBeggar();
        sosMasters.getInjection().getAdmobManager().showAdView();

        updateMyScore(sosMasters.getInjection().getLeaderboardManager().getCurrentHighScore());

        if(sosMasters.getInjection().getGooglePlay().isSignedIn()){
            sosMasters.getInjection().getInvitationManager().consumeInvitation();
        }

    }

    /**
     * Shows the rating popup once. It appears when the completed-game count is at least 3 and the
     * flag is unset; missing keys read as 0 and false. The flag is written before the popup slides
     * in, so with counts of 2, 3 and then 10 it appears only at 3. It slides to x 0 over 0.7 s
     * with bounceOut.
     */
    private void checkRatingBeggar() {
        PreferencesInterface preferences = sosMasters.getInjection().getPreferences();
        int completedGames = preferences.getInt(Constants.COMPLETED_GAME_COUNT, 0);
        boolean beggarWorkedBefore = preferences.getBoolean(Constants.BEGGAR_WORKED_BEFORE, false);
        if (completedGames >= 3 && beggarWorkedBefore == false) {
            preferences.putBoolean(Constants.BEGGAR_WORKED_BEFORE, true);
            popupTransparentBG.setVisible(true);
            beggarPopup.addAction(Actions.moveTo(0, beggarPopup.getY(), 0.7f, Interpolation.bounceOut));
        }
    }

    @Override
    public SOSMasters.ScreenType getScreenType() {
        return SOSMasters.ScreenType.INTRO;
    }

    @Override
    public boolean handleBackButton() {
        // Reports the key as handled only when the shared backdrop was showing, after hiding it.
        // Otherwise it returns false and the caller deals with the key.
        boolean handled = false;
        if(popupTransparentBG.isVisible()){
            popupTransparentBG.setVisible(false);
            handled =  true;
        }
        return handled;
    }

    @Subscribe
    public void onGameInvitationReceived(final GameInvitation invitation) {
        log.d("IntroScreen onGameInvitation received!!!");
        popupTransparentBG.setVisible(true);
        invitationPopup.setVisible(true);
        Label inviterNameLabel = invitationPopup.findActor("inviterName");
        inviterNameLabel.setText(invitation.getInviter().getDisplayName());

        final Image profilePictureImage = invitationPopup.findActor("profilePicture");
        sosMasters.getInjection().getGooglePlay().getProfilePicture(invitation.getInviter().getProfilePictureUri(), new GooglePlayGameServiceInterface.ProfilePictureListener() {
            @Override
            public void onProfilePictureLoaded(ProfilePictureData profilePicture) {
                if (profilePicture.isValid()) {
                    log.d("Invitation profile picture is valid!!!");
                    byte[] bytes = profilePicture.getData();
                    Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                    // Same decode, upload and dispose order as onProfilePictureReceived. An
                    // invalid picture leaves the popup image unchanged.
                    if (inviterPictureTexture != null) {
                        inviterPictureTexture.dispose();
                    }
                    inviterPictureTexture = new Texture(pixmap);
                    profilePictureImage.setDrawable(new TextureRegionDrawable(new TextureRegion(inviterPictureTexture)));
                    pixmap.dispose();
                }
            }
        });

        Button acceptButton = invitationPopup.findActor("acceptButton");
        Button declineButton = invitationPopup.findActor("declineButton");
        // The popup is shown again for each invitation; the answers given to an earlier one go.
        removeListenersSafely(acceptButton);
        removeListenersSafely(declineButton);

        acceptButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.getInjection().getGooglePlay().acceptInvitation(invitation.getInvitationId());
                invitationPopup.setVisible(false);
                popupTransparentBG.setVisible(false);
            }
        });

        declineButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.getInjection().getGooglePlay().declineInvitation(invitation.getInvitationId());
                invitationPopup.setVisible(false);
                popupTransparentBG.setVisible(false);
            }
        });

    }

    @Subscribe
    public void onGameReadyToStart(GameData gameData){
        log.d("onGameReadyToStart!");
        sosMasters.hideLoadingWidget(stage.getRoot());
        sosMasters.switchToOnlineGameScreen(gameData);
    }

    @Subscribe
    public void onLeaveRoomEvent(LeaveRoomEvent leaveRoomEvent){
        log.d("On leave room event!");
        sosMasters.hideLoadingWidget(stage.getRoot());
    }


}
