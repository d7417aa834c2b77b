/*
 * Runs a two-player, same-device SOS match. It finds its UI actors by name in the stage and drives
 * a ChalkBoardModel, which reports applied moves and game over back through the ChalkBoardListener
 * callbacks. A touch on the board sends the selected S or O to the model. uIMoveApplied then draws
 * the letter in the mover's colour and either adds score and lines or passes the turn, and
 * afterwards checks game over and resets the turn timer. The countdown lives only as text on
 * turnTimerButton, which render decrements once per accumulated second; at zero it applies a
 * random move.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;
import com.ixletia.mobile.core.model.BoardInfo;
import com.ixletia.mobile.core.model.ChalkBoardModel;
import com.ixletia.mobile.core.model.MoveModel;
import com.ixletia.mobile.core.model.SosLine;
import com.ixletia.mobile.core.ui.widget.SosLinesWidget;
import com.ixletia.mobile.core.util.BoardUtils;
import com.ixletia.mobile.core.util.TextUtils;

import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class MultiPlayerGameScreen extends RootScreen implements ChalkBoardModel.ChalkBoardListener {

    private Image sSelection;
    private Image oSelection;
    private Image sSelected;
    private Image oSelected;
    /**
     * Letter placed by the next board touch; only the sSelection and oSelection listeners change
     * it.
     */
    private MoveModel.Move selectedMove = MoveModel.Move.S;
    private Button restartButton;
    private BoardInfo boardInfo;
    private ChalkBoardModel chalkBoard;
    private WidgetGroup moveWidgetGroup;
    private Label player1NameLabel;
    private Label player2NameLabel;

    private TextButton player1ScoreButton;
    private TextButton player2ScoreButton;

    /**
     * Incremented by every startTheGame call, and its parity picks who moves first, so the
     * starting player alternates between games.
     */
    private int turnCounter;
    private Image turnMarker;
    private SosLinesWidget sosLinesWidget;
    private Image turnTimerSmallImage;
    private Label turnTimerValue;
    private Label winnerLabel;
    private Image starsImage;
    private WidgetGroup gameOverWinPopup;
    private WidgetGroup gameOverDrawPopup;
    private Image popupTransparentBG;
    private TextButton turnTimerButton;
    /**
     * Timer setting copied as text at game start, either a number of seconds or NO_TIMER;
     * resetTurnTimer writes it back onto turnTimerButton after each move.
     */
    private String turnTime;
    /**
     * Sum of frame deltas since the last whole-second tick; render sets it back to 0 rather than
     * subtracting 1, so any leftover fraction is dropped.
     */
    private float totalTurnTime;
    private Image turnGlow;

    /**
     * Loaded from preferences in initialize, then incremented and stored again on each gameOver.
     */
    private int completedGameCount;

    private Color moveColor;
    private Color player1MoveColor;
    private Color player2MoveColor;
    /**
     * Prefixes for actor names defined in the screen layout; NO_TIMER is the text meaning the turn
     * timer is off.
     */
    private static String SCORE_BUTTON = "scoreButton_";
    private static String PLAYER_LABEL = "player_";
    private static String NO_TIMER = "X";

    public MultiPlayerGameScreen(SOSMasters game) {
        super(game);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The countdown runs only while the game is live and a timer is set. At 60 fps, deltas of
        // about 0.0167 pass 1 after about 60 frames, and one second comes off. The decrement
        // happens before the zero check, so a random move fires on the same tick the text reaches
        // 0.
        if (!chalkBoard.isGameOver() && !turnTimerButton.getText().toString().equals(NO_TIMER)) {
            totalTurnTime += delta;
            if (totalTurnTime >= 1) {
                totalTurnTime = 0;
                int turnTime = reduceTurnTimer();
                animateClock(turnTime);
                checkTurnOverCase();
            }
        }

        // Negative degrees turn the stars clockwise at 270 per second, directly rather than as an
        // action, for as long as the model reports game over.
        if (chalkBoard.isGameOver()) {
            starsImage.rotateBy(-270 * delta);
        }
    }

    private void animateClock(int turnTime) {
        // Fires for 3, 2, 1 and 0 seconds left, but the empty-actions test starts the red shake
        // and alarm only once per turn instead of stacking a new forever action each tick. The
        // shake swings ±3 around the x at that moment.
        if (turnTime < 4 && turnTimerButton.getActions().size == 0) {
            turnTimerButton.setColor(Color.RED);
            turnTimerButton.getLabel().setColor(Color.WHITE);
            turnTimerButton.addAction(forever(sequence(moveTo(turnTimerButton.getX() + 3, turnTimerButton.getY(), 0.05f), moveTo(turnTimerButton.getX() - 3, turnTimerButton.getY(), 0.05f))));
            sosMasters.getInjection().getAudioManager().playAlarmClockSound();
        }
    }

    /**
     * Reads the remaining seconds back from the button text; at 0 it stops the shake and lets the
     * model choose the move for the current player.
     */
    private void checkTurnOverCase() {
        int turnTime = Integer.parseInt("" + turnTimerButton.getText());
        if (turnTime == 0) {
            turnTimerButton.clearActions();
            chalkBoard.applyRandomMove();
        }
    }

    /**
     * The button text is the only store of remaining seconds. render calls this only when that
     * text is not NO_TIMER, so the parse sees a number.
     */
    private int reduceTurnTimer() {
        int turnTime = Integer.parseInt("" + turnTimerButton.getText());
        turnTime = turnTime - 1;
        turnTimerButton.setText("" + turnTime);
        return turnTime;
    }

    @Override
    public void initialize() {
        super.initialize();

        boardInfo = (BoardInfo) getActor("boardInfo");
        chalkBoard = new ChalkBoardModel();
        // Player 1 is set here, but startTheGame overrides the turn before any move can be made.
        chalkBoard.setTurn(ChalkBoardModel.Turn.MULTI_PLAYER_1);

        // Holds one Label per placed letter; restart clears it, and it is inserted into the layout
        // group just before sosLinesWidget.
        moveWidgetGroup = new WidgetGroup();
        sosLinesWidget = (SosLinesWidget) getActor("sosLines");

        turnMarker = getImage("turn");

        turnGlow = getImage("turnGlow");
        // The glow loops forever between fading out over 1 second and back in over 1 second.
        turnGlow.addAction(forever(sequence(fadeOut(1), fadeIn(1))));

        turnTimerValue = getLabel("turnTimerValue");
        turnTimerValue.setFontScale(.75f);

        PreferencesInterface preferences = sosMasters.getInjection().getPreferences();

        // Player 1's name goes to actor "player_2" and player 2's to "player_3". Each name is
        // trimmed to MAX_NAME_LENGTH measured in the named font, with a localized "Player-1" or
        // "Player-2" as the fallback.
        player1NameLabel = getLabel(PLAYER_LABEL + "2");
        player1NameLabel.setText(TextUtils.trim(preferences.getString(Constants.MULTI_PLAYER1_NAME, game.getLocalizationManager().getString("Player") + "-1"), Constants.MAX_NAME_LENGTH, sosMasters.getInjection().getAssets().getFont(Constants.BAUHAUS_93)));
        player2NameLabel = getLabel(PLAYER_LABEL + "3");
        player2NameLabel.setText(TextUtils.trim(preferences.getString(Constants.MULTI_PLAYER2_NAME, game.getLocalizationManager().getString("Player") + "-2"), Constants.MAX_NAME_LENGTH, sosMasters.getInjection().getAssets().getFont(Constants.BAUHAUS_93)));

        completedGameCount = preferences.getInt(Constants.COMPLETED_GAME_COUNT, 0);

        // Colours are stored as hex strings; both players fall back to the same default colour.
        player1MoveColor = Color.valueOf(preferences.getString(Constants.MULTI_PLAYER1_COLOR_CODE, Constants.DEFAULT_PLAYER_COLOR));
        player2MoveColor = Color.valueOf(preferences.getString(Constants.MULTI_PLAYER2_COLOR_CODE, Constants.DEFAULT_PLAYER_COLOR));

        sosLinesWidget.setLineColors(player1MoveColor, player2MoveColor);
        // The first child of the stage root is the layout group that also holds the board actors.
        sosLinesWidget.initialize((Group) stage.getRoot().getChildren().get(0), getActor("popupTransparentBG"));

        turnTimerSmallImage = getImage("turnTimerSmall");
        // Tapping cycles the timer setting: NO_TIMER goes to 5, values below 30 add 5, values of
        // 30 or more add 15, and anything past 60 turns into NO_TIMER. From 25 that gives 30, 45,
        // 60, then 75, which shows as X. A change only applies at the next startTheGame.
        turnTimerSmallImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.playButtonSound();
                String timerText = turnTimerValue.getText() + "";
                if (timerText.equals(NO_TIMER)) {
                    turnTimerValue.setText("5");
                    turnTimerValue.setColor(Color.BLACK);
                } else {
                    int timerValue = Integer.parseInt("" + turnTimerValue.getText());
                    if (timerValue < 30)
                        timerValue = timerValue + 5;
                    else
                        timerValue = timerValue + 15;

                    if (timerValue > 60) {
                        turnTimerValue.setText(NO_TIMER);
                        turnTimerValue.setColor(Color.RED);
                    } else {
                        turnTimerValue.setColor(Color.BLACK);
                        turnTimerValue.setText("" + timerValue);
                    }
                }
            }
        });

        // sSelected and oSelected are assigned further down, but these listeners run only on
        // clicks after initialize has finished.
        sSelection = getImage("sSelection");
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

        restartButton = getButton("restartButton");
        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Order matters: startTheGame copies the timer setting into turnTime, and
                // resetTurnTimer then writes that value onto the button. startTheGame also
                // advances turnCounter, so the other player opens the rematch.
                chalkBoard.initialize(boardInfo);
                moveWidgetGroup.clear();
                player1ScoreButton.setText("0");
                player2ScoreButton.setText("0");
                sosLinesWidget.clearLines();
                startTheGame();
                resetTurnTimer();
                sosMasters.playButtonSound();
            }
        });

        // Looked up after the listeners above that use it, which is fine because they read it only
        // when they fire.
        turnTimerButton = (TextButton) getActor("turnTimer");

        // The names are built from each Turn's value, the same key uIMoveApplied uses to find the
        // mover's score button.
        player1ScoreButton = (TextButton) getActor(SCORE_BUTTON + ChalkBoardModel.Turn.MULTI_PLAYER_1.getValue());
        player2ScoreButton = (TextButton) getActor(SCORE_BUTTON + ChalkBoardModel.Turn.MULTI_PLAYER_2.getValue());

        popupTransparentBG = getImage("popupTransparentBG");
        winnerLabel = getLabel("winnerLabel");
        starsImage = getImage("starsImage");
        // Centring the origin makes the rotation in render spin the stars in place.
        starsImage.setOrigin(starsImage.getWidth() / 2, starsImage.getHeight() / 2);
        gameOverWinPopup = getGroup("gameOverWinPopup");
        gameOverDrawPopup = getGroup("gameOverDrawPopup");

        Button continueButtonDraw = getButton("continueButtonDraw");
        continueButtonDraw.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popupTransparentBG.setVisible(false);
                // Slides the popup off to the left at x -480 over 1 second and hides the dim
                // background, leaving the finished board on show.
                gameOverDrawPopup.addAction(moveTo(-480, gameOverDrawPopup.getY(), 1, Interpolation.swingIn));
                sosMasters.playButtonSound();
            }
        });

        Button continueButtonWin = getButton("continueButtonWin");
        continueButtonWin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popupTransparentBG.setVisible(false);
                starsImage.clearActions();
                gameOverWinPopup.addAction(moveTo(-480, gameOverWinPopup.getY(), 1, Interpolation.swingIn));
                sosMasters.playButtonSound();
            }
        });

        Button exitButtonDraw = getButton("exitButtonDraw");
        exitButtonDraw.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.backToPreviousScreen();
                sosMasters.playButtonSound();
            }
        });

        Button exitButtonWin = getButton("exitButtonWin");
        exitButtonWin.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                sosMasters.backToPreviousScreen();
                sosMasters.playButtonSound();
            }
        });

        ((Group) stage.getRoot().getChildren().get(0)).addActorBefore(sosLinesWidget, moveWidgetGroup);

        // Touches that land on the board are applied as moves
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Because the listener sits on the stage, x and y are stage coordinates, the space
                // BoardUtils tests against boardInfo.
                Vector2 screenPosition = new Vector2(x, y);
                if (BoardUtils.isHitOnBoard(screenPosition, boardInfo)) {
                    applyMove(screenPosition);
                }
                // Returning true for every touch, on the board or not, makes this listener take
                // the touch.
                return true;
            }
        });

        // The listener is attached after the board is initialized, so callbacks start only from
        // moves made after this point.
        chalkBoard.initialize(boardInfo);
        chalkBoard.setListener(this);

        getLabel("exitLabel1").setFontScale(0.7f);
        getLabel("continueLabel1").setFontScale(0.7f);
        getLabel("exitLabel2").setFontScale(0.7f);
        getLabel("continueLabel2").setFontScale(0.7f);
        Label youWinLabel = getLabel("winsLabel");
        youWinLabel.setFontScale(1.5f);
        youWinLabel.setColor(Color.valueOf("40de21"));

        Label drawLabel = getLabel("drawLabel");
        drawLabel.setFontScale(1.5f);
        drawLabel.setColor(Color.valueOf("deca21"));

        getLabel("restartLabel").setFontScale(0.8f);

        // Decorative images become untouchable so hits pass through them; the null check tolerates
        // layouts that lack one of them.
        disableTouchable(getImage("sag_ust"));
        disableTouchable(getImage("sol_ust"));
        disableTouchable(getImage("sag_alt"));
        disableTouchable(getImage("orta"));
    }

    private void disableTouchable(Actor actor) {
        if (actor != null) {
            actor.setTouchable(Touchable.disabled);
        }
    }

    /**
     * The model decides whether the position is a legal free cell and reports accepted moves
     * through uIMoveApplied.
     */
    private void applyMove(Vector2 screenPosition) {
        chalkBoard.applyUIMove(selectedMove, screenPosition);
    }

    @Override
    public SOSMasters.ScreenType getScreenType() {
        return SOSMasters.ScreenType.MULTI_PLAY;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void gameOver() {
        // Scores are parsed back from the score button texts. On equal scores winnerName stays
        // null, which selects the draw popup.
        int player1Score = Integer.parseInt("" + player1ScoreButton.getText());
        int player2Score = Integer.parseInt("" + player2ScoreButton.getText());
        String winnerName = null;

        popupTransparentBG.setVisible(true);

        if (player1Score > player2Score)
            winnerName = player1NameLabel.getText() + "";
        else if (player2Score > player1Score)
            winnerName = player2NameLabel.getText() + "";

        if (winnerName != null) {
            sosMasters.getInjection().getAudioManager().playWinnerSound();
            // Both popups enter from off-screen to x 0 with a 1-second bounce; only the win popup
            // gets the winner's name.
            gameOverWinPopup.addAction(moveTo(0, gameOverWinPopup.getY(), 1, Interpolation.bounceOut));
            winnerLabel.setText(winnerName);
        } else {
            sosMasters.getInjection().getAudioManager().playDrawSound();
            gameOverDrawPopup.addAction(moveTo(0, gameOverDrawPopup.getY(), 1, Interpolation.bounceOut));
        }

        completedGameCount++;
        PreferencesInterface preferences = sosMasters.getInjection().getPreferences();
        preferences.putInt(Constants.COMPLETED_GAME_COUNT, completedGameCount);
        sosMasters.getInjection().getAdmobManager().showInterstitial();
    }

    @Override
    public void uIMoveApplied(Vector2 actualBoardPosition, MoveModel moveModel, List<SosLine> sosLines) {
        sosMasters.getInjection().getAudioManager().playMoveSound();

        // The turn is read before any flip, so the letter colour and the line owner below belong
        // to the player who just moved.
        ChalkBoardModel.Turn turnValue = chalkBoard.getTurn();

        if (turnValue == ChalkBoardModel.Turn.MULTI_PLAYER_1) {
            moveColor = player1MoveColor;
        } else if (turnValue == ChalkBoardModel.Turn.MULTI_PLAYER_2) {
            moveColor = player2MoveColor;
        }

        Label moveLabel = new Label(moveModel.getMove().toString(), new Label.LabelStyle(sosMasters.getInjection().getAssets().getFont(Constants.COLORED_CRAYONS_48), moveColor));
        moveLabel.setWidth(boardInfo.getMoveSize());
        moveLabel.setAlignment(Align.center);
        // Puts the letter roughly in the vertical middle of its cell. With a move size of 60 and a
        // glyph height of 30, y becomes the cell y + 30 - 20 = y + 10.
        moveLabel.setPosition(actualBoardPosition.x, actualBoardPosition.y + boardInfo.getMoveSize() / 2 - new GlyphLayout(moveLabel.getStyle().font, moveLabel.getText()).height / 3 * 2);

        moveWidgetGroup.addActor(moveLabel);

        log.d("MULTIPLAYAYER_GAME_SCREEN!!!");

        // The turn has not flipped yet here, so this is the mover's score button.
        String scoreButtonName = SCORE_BUTTON + chalkBoard.getTurn().getValue();
        TextButton scoreTextButton = (TextButton) getButton(scoreButtonName);

        if (moveModel.getMoveType() == MoveModel.MoveType.HIT) {
            sosMasters.getInjection().getAudioManager().playSosSound();
            // A hit adds one point per line formed, so an O completing two SOS lines adds 2, and
            // the same player moves again.
            int currentScore = Integer.parseInt(scoreTextButton.getText().toString());
            scoreTextButton.setText("" + (sosLines.size() + currentScore));

            if (turnValue == ChalkBoardModel.Turn.MULTI_PLAYER_1) {
                sosLinesWidget.addSosLinesForPlayer1(sosLines);
            } else {
                sosLinesWidget.addSosLinesForPlayer2(sosLines);
            }
        } else {
            // A move that forms no line passes the turn, and the marker and glow slide to the next
            // player's score row within 0.1 seconds.
            chalkBoard.flipTurn();

            String nextScoreButtonName = SCORE_BUTTON + chalkBoard.getTurn().getValue();
            TextButton nextScoreButton = (TextButton) getButton(nextScoreButtonName);

            turnMarker.addAction(moveTo(turnMarker.getX(), nextScoreButton.getY(), 0.1f));
            turnGlow.addAction(moveTo(turnGlow.getX(), nextScoreButton.getY(), 0.1f));
        }

        // The game-over check and the timer reset run after either branch, so every applied move,
        // random ones included, restarts the countdown.
        chalkBoard.checkGameOverCondition();
        resetTurnTimer();
        updateMoveHighlighter(actualBoardPosition);
    }

    private void updateMoveHighlighter(Vector2 actualBoardPosition) {
        Actor moveHighlighter = getActor("moveHighlighter");
        moveHighlighter.setVisible(true);

        // Position (0,0) is the marker left by resetMoveHighlighter for a fresh game, so the first
        // move jumps the highlighter into place and later moves glide to it over 0.1 seconds.
        if (moveHighlighter.getX() == 0 && moveHighlighter.getY() == 0) {
            moveHighlighter.setPosition(actualBoardPosition.x - 5, actualBoardPosition.y - 1);
        } else {
            moveHighlighter.addAction(moveTo(actualBoardPosition.x - 5, actualBoardPosition.y - 1, 0.1f));
        }
    }

    private void resetTurnTimer() {
        // Restores the full turn time, drops any partial second, undoes the red alarm colouring
        // and shake, and stops the alarm sound.
        turnTimerButton.setText("" + turnTime);
        totalTurnTime = 0;
        turnTimerButton.setColor(Color.WHITE);
        turnTimerButton.getLabel().setColor(Color.BLACK);
        turnTimerButton.clearActions();
        sosMasters.getInjection().getAudioManager().stopAlarmClockSound();
    }

    /**
     * Two-player mode has no AI, so the AI callbacks are left empty.
     */
    @Override
    public void aIMoveApplied(MoveModel aIMove) {
    }

    @Override
    public void show() {
        super.show();
        // Called on every show, so each visit advances turnCounter and resets the timer setting
        // and the highlighter.
        startTheGame();
        sosMasters.getInjection().getAdmobManager().showAdView();
    }

    private void startTheGame() {
        // On the first call turnCounter goes from 0 to 1, which is odd, so player 2 opens; a
        // restart then makes it 2 and player 1 opens.
        turnCounter++;
        if (turnCounter % 2 == 0) {
            chalkBoard.setTurn(ChalkBoardModel.Turn.MULTI_PLAYER_1);
            turnMarker.addAction(moveTo(turnMarker.getX(), player1ScoreButton.getY(), 0.1f));
            turnGlow.addAction(moveTo(turnGlow.getX(), player1ScoreButton.getY(), 0.1f));
        } else {
            chalkBoard.setTurn(ChalkBoardModel.Turn.MULTI_PLAYER_2);
            turnMarker.addAction(moveTo(turnMarker.getX(), player2ScoreButton.getY(), 0.1f));
            turnGlow.addAction(moveTo(turnGlow.getX(), player2ScoreButton.getY(), 0.1f));
        }

        // Captures the chosen setting as both the displayed countdown and the value resetTurnTimer
        // restores after each move.
        turnTimerButton.setText("" + turnTimerValue.getText());
        turnTime = turnTimerValue.getText() + "";
        resetMoveHighlighter();
    }

    @Override
    public void aITurnCompleted() {
    }

    private void resetMoveHighlighter() {
        Actor moveHighlighter = getActor("moveHighlighter");
        // (0,0) serves as the "no move yet" marker that updateMoveHighlighter checks for.
        moveHighlighter.setPosition(0, 0);
        moveHighlighter.setVisible(false);
    }
}
