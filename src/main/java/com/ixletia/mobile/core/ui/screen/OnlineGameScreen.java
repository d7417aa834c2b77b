/*
 * Runs one online S-O-S match between a host and a client. Board taps and opponent moves both go
 * into a ChalkBoardModel, and this screen, registered as its listener, draws each applied move in
 * uIMoveApplied, scores it, flips turns and sends our own moves to the opponent as a MoveMessage
 * through the Google Play real-time room. Incoming moves arrive on the event bus as NetworkMessage
 * and are decoded before being handed to the same board model. render drives a once-per-second
 * turn clock, a random move when our own time runs out, and two ten-second limits (opponent
 * overtime and a missing move acknowledgement) that leave the room and show a popup. setGameData
 * must be called before initialize, which reads the room and both players from it, and initialize
 * must run before show, which writes to the turn timer button.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.gpgs.GooglePlayGameServiceInterface;
import com.ixletia.mobile.core.gpgs.event.MessageSendingIssue;
import com.ixletia.mobile.core.gpgs.event.PeersDisconnected;
import com.ixletia.mobile.core.gpgs.event.RealTimeMessageACK;
import com.ixletia.mobile.core.gpgs.model.GameData;
import com.ixletia.mobile.core.gpgs.model.NetworkMessage;
import com.ixletia.mobile.core.gpgs.model.ProfilePictureData;
import com.ixletia.mobile.core.gpgs.network.MoveMessage;
import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;
import com.ixletia.mobile.core.model.BoardInfo;
import com.ixletia.mobile.core.model.ChalkBoardModel;
import com.ixletia.mobile.core.model.MoveModel;
import com.ixletia.mobile.core.model.SosLine;
import com.ixletia.mobile.core.ui.widget.SosLinesWidget;
import com.ixletia.mobile.core.util.BoardUtils;
import com.ixletia.mobile.core.util.TextUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ChalkBoardListener so the board model can report applied moves and game over to this
 * screen; the AI callbacks have empty bodies here.
 */
public class OnlineGameScreen extends RootScreen implements ChalkBoardModel.ChalkBoardListener {

    private static final String SCORE_BUTTON_HOST = "scoreButton_host";
    private static final String SCORE_BUTTON_CLIENT = "scoreButton_client";

    /**
     * The letter placed by the next board tap; starts as S and changes only through the S and O
     * selection images.
     */
    private MoveModel.Move selectedMove = MoveModel.Move.S;
    private ChalkBoardModel chalkBoard;
    private WidgetGroup moveWidgetGroup;
    private BoardInfo boardInfo;
    private Color moveColor;
    private SosLinesWidget sosLinesWidget;
    private Image sSelection;
    private Image oSelection;
    private Image turnMarker;
    private Image turnGlow;
    private Image sSelected;
    private Image oSelected;
    /**
     * Starting value of the turn clock, kept as text; startTheGame sets it to "10" and
     * resetTurnTimer copies it back onto the button after every move.
     */
    private String turnTime;
    private Color myColor;
    /**
     * Read from preferences in initialize and written back, incremented by one, in gameOver.
     */
    private int completedGameCount;
    private TextButton turnTimerButton;
    /**
     * X of the timer button at layout time, restored by resetTurnTimer because the shake animation
     * leaves the button displaced.
     */
    private float turnTimerX;
    private TextButton player1ScoreButton;
    private TextButton player2ScoreButton;
    private Image popupTransparentBG;
    private Label winnerLabel;
    private Image starsImage;
    /**
     * Seconds accumulated since the last clock tick; render ticks the clock each time this reaches
     * 1 and then sets it back to 0.
     */
    private float totalTurnTime;
    /**
     * Set by gameOver; onPeersDisconnected checks it so a disconnect after the match has ended
     * shows no problem popup.
     */
    private boolean gameOver;
    private WidgetGroup gameOverWinPopup;
    private WidgetGroup gameOverDrawPopup;
    private Color player1MoveColor;
    private Color player2MoveColor;

    private GameData gameData;
    private static final String PLAYER_LABEL_HOST = "player_host";
    private static final String PLAYER_LABEL_CLIENT = "player_client";

    /**
     * True from sending our move until a RealTimeMessageACK arrives; while true, render adds frame
     * time to ackTimeCounter.
     */
    private boolean calculateACKTime;
    private float ackTimeCounter;
    /**
     * Seconds the clock has already spent at 0, counted by reduceTurnTimer and cleared on every
     * move; at 10, render stops the clock and leaves the room.
     */
    private int opponentTimeCounter;
    private boolean connectionIssueShown;
    /**
     * Textures built from the downloaded profile pictures, held so dispose can free them.
     */
    private final List<Texture> profilePictures = new ArrayList<Texture>();

    public OnlineGameScreen(SOSMasters game) {
        super(game);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void hide() {
        // Pairs with the bus registration in initialize; once hidden, network and room events no
        // longer reach this screen.
        sosMasters.getInjection().getBus().unregister(this);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The profile picture textures are created by this screen and released only here.
        for (Texture picture : profilePictures) {
            picture.dispose();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (!chalkBoard.isGameOver()) {
            totalTurnTime += delta;
            // Ticks once per accumulated second and stops ticking once opponentTimeCounter reaches
            // 10. Example: starting at "10", the clock reads 9 down to 0 over ten seconds; each
            // later second adds one to opponentTimeCounter, which reaches 10 at about the
            // twentieth second.
            if (totalTurnTime >= 1 && opponentTimeCounter < 10) {
                // Setting it to 0 rather than subtracting 1 drops the leftover fraction, so even a
                // long frame yields a single tick.
                totalTurnTime = 0;
                int turnTime = reduceTurnTimer();
                animateClock(turnTime);
                checkTurnOverCase();
            }
        }

        if (chalkBoard.isGameOver()) {
            // A negative angle turns the stars clockwise at 270 degrees a second, about the centre
            // origin set in initialize.
            starsImage.rotateBy(-270 * delta);
        }

        // Leave the room if the opponent has not acknowledged our move in time
        if (calculateACKTime) {
            ackTimeCounter += delta;
            if (ackTimeCounter >= 10) {
                sosMasters.getInjection().getGooglePlay().leaveRoom(gameData.getRoomId());
                showConnectionProblemPopup();
                // Clearing the flag lets this timeout fire only once per unacknowledged move.
                calculateACKTime = false;
                ackTimeCounter = 0;
            }
        }

        // connectionIssueShown makes this branch leave the room and show the popup only once.
        // Otherwise it would fire on every frame after the limit.
        if (opponentTimeCounter >= 10 && !connectionIssueShown) {
            sosMasters.getInjection().getGooglePlay().leaveRoom(gameData.getRoomId());
            showConnectionProblemPopup();
            connectionIssueShown = true;
        }
    }

    private void showConnectionProblemPopup() {
        showProblemPopup("connectionProblemPopup");
    }

    private void showPeerDisconnectedPopup() {
        showProblemPopup("peerDisconnectedPopup");
    }

    /**
     * Shows the named popup over the dimmed background and makes its OK button leave the room and
     * go back a screen; connection and disconnect problems share this path.
     */
    private void showProblemPopup(String popupName) {
        WidgetGroup problemPopup = getGroup(popupName);
        problemPopup.setVisible(true);
        popupTransparentBG.setVisible(true);
        Button okButton = (Button) problemPopup.findActor("okButton");
        removeListenersSafely(okButton);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.getInjection().getGooglePlay().leaveRoom(gameData.getRoomId());
                sosMasters.backToPreviousScreen();
            }
        });
    }

    /**
     * With less than 4 seconds left the timer turns red, shakes and sounds the alarm. The
     * empty-actions check starts this once per turn instead of stacking a new shake and alarm
     * every second; resetTurnTimer clears the actions so the next turn can trigger it again.
     */
    private void animateClock(int turnTime) {
        if (turnTime < 4 && turnTimerButton.getActions().size == 0) {
            turnTimerButton.setColor(Color.RED);
            turnTimerButton.getLabel().setColor(Color.WHITE);
            // The shake targets come from the X at the moment it starts, so the button swings
            // between 3 pixels right and 3 pixels left of that spot.
            turnTimerButton.addAction(Actions.forever(Actions.sequence(Actions.moveTo(turnTimerButton.getX() + 3, turnTimerButton.getY(), 0.05f),
                    Actions.moveTo(turnTimerButton.getX() - 3, turnTimerButton.getY(), 0.05f))));
            sosMasters.getInjection().getAudioManager().playAlarmClockSound();
        }
    }

    /**
     * Reads the clock back from the button text. Only on our own turn does reaching 0 hand a
     * random move to the board model; on the opponent's turn the clock stays at 0 while
     * reduceTurnTimer counts overtime.
     */
    private void checkTurnOverCase() {
        // Appending "" turns the button's CharSequence into a String for parsing.
        int turnTime = Integer.parseInt(turnTimerButton.getText() + "");
        if (turnTime == 0 && isMyTurn()) {
            turnTimerButton.clearActions();
            chalkBoard.applyRandomMove();
        }
    }

    /**
     * The button text is the only store of the remaining seconds: it is read, decremented, clamped
     * at 0 and written back. Example: "1" becomes "0"; the next tick computes -1, counts one
     * second of overtime and writes "0" again.
     */
    private int reduceTurnTimer() {
        int turnTime = Integer.parseInt(turnTimerButton.getText() + "");
        turnTime--;
        if (turnTime < 0) {
            // Time has run out on the opponent's side; count the extra seconds
            opponentTimeCounter++;
            turnTime = 0;
        }
        turnTimerButton.setText(turnTime + "");
        return turnTime;
    }

    @Override
    public void initialize() {
        super.initialize();

        sosMasters.getInjection().getBus().register(this);

        boardInfo = (BoardInfo) getActor("boardInfo");
        chalkBoard = new ChalkBoardModel();
        // The model starts on MULTI_PLAYER_1, so the host makes the first move.
        chalkBoard.setTurn(ChalkBoardModel.Turn.MULTI_PLAYER_1);

        // Holds every placed letter label; it is inserted into the root group just before the SOS
        // lines widget further down.
        moveWidgetGroup = new WidgetGroup();

        sosLinesWidget = (SosLinesWidget) getActor("sosLines");

        turnMarker = getImage("turn");
        turnGlow = getImage("turnGlow");

        // An endless one-second fade out and back in marks whose turn it is.
        turnGlow.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1), Actions.fadeIn(1))));

        PreferencesInterface preferences =  sosMasters.getInjection().getPreferences();
        completedGameCount = preferences.getInt(Constants.COMPLETED_GAME_COUNT, 0);

        player1MoveColor = Color.valueOf(preferences.getString(Constants.MULTI_PLAYER1_COLOR_CODE, Constants.DEFAULT_PLAYER_COLOR));
        player2MoveColor = Color.valueOf(preferences.getString(Constants.MULTI_PLAYER2_COLOR_CODE, Constants.DEFAULT_PLAYER_COLOR));

        // Host lines get player 1's colour and client lines player 2's, matching the letter
        // colours chosen in uIMoveApplied.
        sosLinesWidget.setLineColors(player1MoveColor, player2MoveColor);

        sosLinesWidget.initialize((Group) stage.getRoot().getChildren().get(0), getActor("popupTransparentBG"));

        sSelection = getImage("sSelection");
        // Only the selected marker of the chosen letter stays visible, so the two markers never
        // show together.
        sSelection.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedMove = MoveModel.Move.S;
                sSelected.setVisible(true);
                oSelected.setVisible(false);
                sosMasters.playButtonSound();
            }
        });

        oSelection = getImage("oSelection");
        oSelection.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectedMove = MoveModel.Move.O;
                oSelected.setVisible(true);
                sSelected.setVisible(false);
                sosMasters.playButtonSound();
            }
        });

        sSelected = getImage("sSelected");
        oSelected = getImage("oSelected");

        turnTimerButton = (TextButton)  getActor("turnTimer");
        turnTimerX = turnTimerButton.getX();

        player1ScoreButton = (TextButton) getActor(SCORE_BUTTON_HOST);
        player2ScoreButton = (TextButton) getActor(SCORE_BUTTON_CLIENT);

        popupTransparentBG = getImage("popupTransparentBG");
        winnerLabel = getLabel("winnerLabel");
        starsImage = getImage("starsImage");
        // Centring the origin makes the game-over rotation in render spin the stars in place.
        starsImage.setOrigin(starsImage.getWidth() / 2.0f, starsImage.getHeight() / 2.0f);

        gameOverWinPopup = getGroup("gameOverWinPopup");
        gameOverDrawPopup = getGroup("gameOverDrawPopup");

        getButton("exitButtonDraw").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.getInjection().getGooglePlay().leaveRoom(gameData.getRoomId());
                sosMasters.backToPreviousScreen();
                sosMasters.playButtonSound();
            }
        });

        getButton("exitButtonWin").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.getInjection().getGooglePlay().leaveRoom(gameData.getRoomId());
                sosMasters.backToPreviousScreen();
                sosMasters.playButtonSound();
            }
        });

        Group group = (Group) stage.getRoot().getChildren().get(0);
        // Placing the letter group before the lines widget in the same group draws the letters
        // first, so SOS lines are painted over them.
        group.addActorBefore(sosLinesWidget, moveWidgetGroup);

        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!isMyTurn()) {
                    log.d("It is not my turn baby!!!");
                    return false;
                }
                Vector2 screenPosition = new Vector2(x, y);
                if (BoardUtils.isHitOnBoard(screenPosition, boardInfo)) {
                    applyMove(screenPosition);
                }
                return true;
            }
        });

        chalkBoard.initialize(boardInfo);
        chalkBoard.setListener(this);

        getLabel("exitLabel1").setFontScale(0.7f);
        getLabel("exitLabel2").setFontScale(0.7f);

        Label youWinLabel = getLabel("winsLabel");
        youWinLabel.setFontScale(1.5f);
        youWinLabel.setColor(Color.valueOf("40de21"));

        Label drawLabel = getLabel("drawLabel");
        drawLabel.setFontScale(1.5f);
        drawLabel.setColor(Color.valueOf("deca21"));

        // These decorative images are taken out of touch hit detection.
        disableTouchable(getImage("sag_ust"));
        disableTouchable(getImage("sol_ust"));
        disableTouchable(getImage("sag_alt"));
        disableTouchable(getImage("orta"));

        final Image profilePictureHost = getImage("profilePictureHost");
        final Image profilePictureClient = getImage("profilePictureClient");

        // Pictures arrive through a callback. For valid data the encoded bytes are decoded into a
        // Pixmap and uploaded to a Texture, and the Pixmap is freed right away because the Texture
        // holds its own copy of the pixels; invalid data leaves the image unchanged.
        sosMasters.getInjection().getGooglePlay().getProfilePicture(gameData.getHostPlayer().getProfilePictureUri(), new GooglePlayGameServiceInterface.ProfilePictureListener() {
            @Override
            public void onProfilePictureLoaded(ProfilePictureData profilePictureData) {
                if (profilePictureData.isValid()) {
                    log.d("Invitation profile picture is valid!!!");
                    byte[] data = profilePictureData.getData();
                    Pixmap pixmap = new Pixmap(data, 0, data.length);
                    Texture picture = new Texture(pixmap);
                    profilePictures.add(picture);
                    profilePictureHost.setDrawable(new TextureRegionDrawable(new TextureRegion(picture)));
                    pixmap.dispose();
                }
            }
        });

        sosMasters.getInjection().getGooglePlay().getProfilePicture(gameData.getClientPlayer().getProfilePictureUri(), new GooglePlayGameServiceInterface.ProfilePictureListener() {
            @Override
            public void onProfilePictureLoaded(ProfilePictureData profilePictureData) {
                if (profilePictureData.isValid()) {
                    log.d("Invitation profile picture is valid!!!");
                    byte[] data = profilePictureData.getData();
                    Pixmap pixmap = new Pixmap(data, 0, data.length);
                    Texture picture = new Texture(pixmap);
                    profilePictures.add(picture);
                    profilePictureClient.setDrawable(new TextureRegionDrawable(new TextureRegion(picture)));
                    pixmap.dispose();
                }
            }
        });

        Label playerHost = getLabel(PLAYER_LABEL_HOST);
        Label playerClient = getLabel(PLAYER_LABEL_CLIENT);

        // Both names go through TextUtils.trim with the online length limit and the font they are
        // drawn in.
        playerHost.setText(TextUtils.trim(gameData.getHostPlayer().getDisplayName(), Constants.MAX_NAME_ONLINE_LENGTH, sosMasters.getInjection().getAssets().getFont(Constants.BAUHAUS_93)));
        playerClient.setText(TextUtils.trim(gameData.getClientPlayer().getDisplayName(), Constants.MAX_NAME_ONLINE_LENGTH, sosMasters.getInjection().getAssets().getFont(Constants.BAUHAUS_93)));

        // Colour for our own letters; uIMoveApplied replaces it with a per-player colour on either
        // multiplayer turn.
        myColor = Color.valueOf(preferences.getString(Constants.SINGLE_PLAYER_COLOR_CODE, Constants.DEFAULT_PLAYER_COLOR));

        WidgetGroup exitConfirmationPopup = getGroup("exitConfirmPopup");
        Button cancelButton = (Button) exitConfirmationPopup.findActor("cancelButton");
        // Cancel closes the confirmation that handleBackButton opened, along with its dimmed
        // background.
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getGroup("exitConfirmPopup").setVisible(false);
                popupTransparentBG.setVisible(false);
            }
        });

        Button okButton = (Button) exitConfirmationPopup.findActor("okButton");
        // Confirming the exit leaves the room before switching screens.
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.getInjection().getGooglePlay().leaveRoom(gameData.getRoomId());
                sosMasters.backToPreviousScreen();
            }
        });
    }

    private void disableTouchable(Actor actor) {
        if (actor != null) {
            actor.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Hands the chosen letter and the raw touch position to the board model.
     */
    private void applyMove(Vector2 screenPosition) {
        chalkBoard.applyUIMove(selectedMove, screenPosition);
    }

    @Override
    public SOSMasters.ScreenType getScreenType() {
        return SOSMasters.ScreenType.MULTI_PLAY;
    }

    @Override
    public void gameOver() {
        gameOver = true;
        int player1Score = Integer.parseInt(player1ScoreButton.getText() + "");
        int player2Score = Integer.parseInt(player2ScoreButton.getText() + "");
        String winnerName = null;
        popupTransparentBG.setVisible(true);
        if (player1Score > player2Score) {
            winnerName = gameData.getHostPlayer().getDisplayName();
        } else if (player2Score > player1Score) {
            winnerName = gameData.getClientPlayer().getDisplayName();
        }
        if (winnerName != null) {
            sosMasters.getInjection().getAudioManager().playWinnerSound();
            // Slides the popup to x 0 over one second with a bouncing ease.
            gameOverWinPopup.addAction(Actions.moveTo(0, gameOverWinPopup.getY(), 1, Interpolation.bounceOut));
            winnerLabel.setText(winnerName);
        } else {
            sosMasters.getInjection().getAudioManager().playDrawSound();
            gameOverDrawPopup.addAction(Actions.moveTo(0, gameOverDrawPopup.getY(), 1, Interpolation.bounceOut));
        }
        completedGameCount++;
        PreferencesInterface preferences = sosMasters.getInjection().getPreferences();
        preferences.putInt(Constants.COMPLETED_GAME_COUNT, completedGameCount);

        sosMasters.getInjection().getAdmobManager().showInterstitial();
        sosMasters.getInjection().getGooglePlay().logLevelCompleted(gameData.isQuickPlay());
    }

    @Override
    public void uIMoveApplied(Vector2 actualBoardPosition, MoveModel moveModel, List<SosLine> sosLines) {
        sosMasters.getInjection().getAudioManager().playMoveSound();
        if (isMyTurn()) {
            // Sends the letter's text and the cell indices, the form that onMoveMessageReceived
            // parses back with MoveModel.Move.valueOf.
            sosMasters.getInjection().getGooglePlay().sendRealTimeMessage(new MoveMessage(getOpponentUserId(), gameData.getRoomId(), moveModel.getMove().toString(), moveModel.getXIndex(), moveModel.getYIndex()));
            ackTimeCounter = 0;
            calculateACKTime = true;
        }

        ChalkBoardModel.Turn turnValue = chalkBoard.getTurn();

        if (isMyTurn()) {
            moveColor = myColor;
        } else {
            moveColor = Color.valueOf(Constants.DEFAULT_PLAYER_COLOR);
        }

        // On either multiplayer turn the stored player colour replaces the one chosen above, so
        // host letters use player 1's colour and client letters player 2's.
        if (turnValue == ChalkBoardModel.Turn.MULTI_PLAYER_1) {
            moveColor = player1MoveColor;
        } else if (turnValue == ChalkBoardModel.Turn.MULTI_PLAYER_2) {
            moveColor = player2MoveColor;
        }

        Label moveLabel = new Label(moveModel.getMove().toString(), new Label.LabelStyle(sosMasters.getInjection().getAssets().getFont(Constants.COLORED_CRAYONS_48), moveColor));
        moveLabel.setName(System.currentTimeMillis() + "");
        moveLabel.setWidth(boardInfo.getMoveSize());
        // The letter is centred within one board cell's width.
        moveLabel.setAlignment(Align.center);
        // Vertical offset is half a cell minus two thirds of the glyph height. Example: a 60-pixel
        // cell and a 30-pixel glyph give y + 30 - 20 = y + 10.
        moveLabel.setPosition(actualBoardPosition.x, actualBoardPosition.y + boardInfo.getMoveSize() / 2 - new GlyphLayout(moveLabel.getStyle().font, moveLabel.getText()).height / 3 * 2);
        moveWidgetGroup.addActor(moveLabel);

        // MULTI_PLAYER_1 (the host) selects the host's score button; any other turn, the client's.
        String scoreButtonName = (chalkBoard.getTurn() == ChalkBoardModel.Turn.MULTI_PLAYER_1) ?
                SCORE_BUTTON_HOST : SCORE_BUTTON_CLIENT;

        TextButton scoreTextButton = (TextButton) getButton(scoreButtonName);

        if (moveModel.getMoveType() == MoveModel.MoveType.HIT) {
            sosMasters.getInjection().getAudioManager().playSosSound();
            int currentScore = Integer.parseInt(scoreTextButton.getText().toString());

            // Example: a score of "3" with two new lines becomes "5".
            scoreTextButton.setText((sosLines.size() + currentScore) + "");
            if (turnValue == ChalkBoardModel.Turn.MULTI_PLAYER_1) {
                sosLinesWidget.addSosLinesForPlayer1(sosLines);
            } else {
                sosLinesWidget.addSosLinesForPlayer2(sosLines);
            }
        } else {
            // After the flip the score button is looked up again, so the marker follows the player
            // who moves next.
            chalkBoard.flipTurn();
            scoreButtonName = (chalkBoard.getTurn() == ChalkBoardModel.Turn.MULTI_PLAYER_1) ?
                    SCORE_BUTTON_HOST : SCORE_BUTTON_CLIENT;
            scoreTextButton = (TextButton) getButton(scoreButtonName);
            turnMarker.addAction(Actions.moveTo(turnMarker.getX(), scoreTextButton.getY(), 0.1f));
            turnGlow.addAction(Actions.moveTo(turnGlow.getX(), scoreTextButton.getY(), 0.1f));
        }
        // The score buttons are already updated at this point, and gameOver parses its result from
        // them.
        chalkBoard.checkGameOverCondition();

        resetTurnTimer();
        updateMoveHighlighter(actualBoardPosition);
    }

    /**
     * Treats position (0,0), set by resetMoveHighlighter, as "no move yet": the first move places
     * the highlighter directly, and later moves glide it over 0.1 seconds to 5 pixels left of and
     * 1 below the cell.
     */
    private void updateMoveHighlighter(Vector2 actualBoardPosition) {
        Actor moveHighlighter = getActor("moveHighlighter");
        moveHighlighter.setVisible(true);
        if (moveHighlighter.getX() == 0 && moveHighlighter.getY() == 0) {
            moveHighlighter.setPosition(actualBoardPosition.x - 5, actualBoardPosition.y - 1);
        } else {
            moveHighlighter.addAction(Actions.moveTo(actualBoardPosition.x - 5, actualBoardPosition.y - 1 , 0.1f));
        }
    }

    /**
     * Restores the clock for the next mover: the seconds come from turnTime, both counters are
     * cleared, and the colours, shake, X position and alarm are put back to normal.
     */
    private void resetTurnTimer() {
        turnTimerButton.setText(turnTime + "");
        totalTurnTime = 0;
        opponentTimeCounter = 0;
        turnTimerButton.setColor(Color.WHITE);
        turnTimerButton.getLabel().setColor(Color.BLACK);
        turnTimerButton.clearActions();
        turnTimerButton.setX(turnTimerX);
        sosMasters.getInjection().getAudioManager().stopAlarmClockSound();
    }

    @Override
    public void aIMoveApplied(MoveModel aIMove) {
    }

    @Override
    public void show() {
        super.show();
        startTheGame();
        sosMasters.getInjection().getAdmobManager().showAdView();
    }

    private void startTheGame() {
        turnTimerButton.setText("10");
        // resetTurnTimer copies this value onto the button, which reduceTurnTimer then parses as a
        // number.
        turnTime = "10";
        resetMoveHighlighter();
    }

    @Override
    public void aITurnCompleted() {

    }

    private void resetMoveHighlighter() {
        Actor moveHighlighter = getActor("moveHighlighter");
        moveHighlighter.setPosition(0, 0);
        moveHighlighter.setVisible(false);
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    @Subscribe
    public void onNetworkMessageReceived(NetworkMessage networkMessage) {
        switch (networkMessage.getMessageType()) {
            case 1:
                MoveMessage moveMessage = MoveMessage.deserialize(networkMessage.getMessageData());
                onMoveMessageReceived(moveMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Drops messages that are null, arrive after the game has ended, or come while it is our turn,
     * since only the opponent's turn can take their move. A valid move goes to the board model by
     * cell indices rather than by screen position.
     */
    public void onMoveMessageReceived(MoveMessage moveMessage) {
        log.d("onMoveMessageReceived : " + moveMessage);
        if (moveMessage == null || chalkBoard.isGameOver() || isMyTurn()) {
            log.d("Ignoring move message received out of turn");
            return;
        }
        MoveModel.Move move = parseMove(moveMessage.getCharacter());
        if (move == null) {
            log.d("Ignoring move message with unknown move");
            return;
        }
        chalkBoard.applyUIMove(move, moveMessage.getX(), moveMessage.getY());
    }

    /**
     * The received text must match an enum constant name exactly: "S" gives Move.S, while null or
     * "s" give null.
     */
    private MoveModel.Move parseMove(String character) {
        if (character == null) {
            return null;
        }
        try {
            return MoveModel.Move.valueOf(character);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The host plays MULTI_PLAYER_1 and the client plays MULTI_PLAYER_2.
     */
    private boolean isMyTurn() {
        return gameData.isHostingGame() ?
                chalkBoard.getTurn() == ChalkBoardModel.Turn.MULTI_PLAYER_1 :
                chalkBoard.getTurn() == ChalkBoardModel.Turn.MULTI_PLAYER_2;
    }

    /**
     * The opponent is whichever of the two players we are not.
     */
    private String getOpponentUserId() {
        return gameData.isHostingGame() ?
                gameData.getClientPlayer().getId() :
                gameData.getHostPlayer().getId();
    }

    @Subscribe
    public void onMessageSendingIssue(MessageSendingIssue messageSendingIssue) {
        log.d("There is a message sending issue!!!");
    }

    @Subscribe
    public void onRealTimeMessageACK(RealTimeMessageACK realTimeMessageACK) {
        calculateACKTime = false;
        ackTimeCounter = 0;
    }

    @Override
    public boolean handleBackButton() {
        popupTransparentBG.setVisible(true);
        getGroup("exitConfirmPopup").setVisible(true);
        return true;
    }

    @Subscribe
    public void onPeersDisconnected(PeersDisconnected event) {
        if (!gameOver) {
            showPeerDisconnectedPopup();
        }
    }
}
