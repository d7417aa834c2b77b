/*
 * Runs a single-player SOS match between the local player and an AI opponent on a scene2d stage.
 * initialize finds widgets by name, wires their listeners and creates a ChalkBoardModel with this
 * screen as its listener; show then starts the first round. Board touches go to the model, which
 * calls back uIMoveApplied, aIMoveApplied, aITurnCompleted and gameOver, and the screen draws
 * letters and SOS lines, updates scores and moves the turn marker. aIMoveApplied, aITurnCompleted
 * and gameOver hand their UI work to the render thread with Gdx.app.postRunnable. Tapping a level
 * button or dragging the selection box picks the AI level, and both restart the game.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.ai.SosAI;
import com.ixletia.mobile.core.audio.AudioManager;
import com.ixletia.mobile.core.gpgs.LeaderboardManager;
import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;
import com.ixletia.mobile.core.model.BoardInfo;
import com.ixletia.mobile.core.model.ChalkBoardModel;
import com.ixletia.mobile.core.model.MoveModel;
import com.ixletia.mobile.core.model.SosLine;
import com.ixletia.mobile.core.ui.widget.SosLinesWidget;
import com.ixletia.mobile.core.util.BoardUtils;
import com.ixletia.mobile.core.util.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SinglePlayerGameScreen extends RootScreen implements ChalkBoardModel.ChalkBoardListener {

	/**
	 * Letter placed by the player's next board touch; it stays S until the O selector is tapped.
	 */
	private MoveModel.Move selectedMove = MoveModel.Move.S;
	private ChalkBoardModel chalkBoard;
	private BoardInfo boardInfo;

	private WidgetGroup moveWidgetGroup;
	private SosLinesWidget sosLinesWidget;

	/**
	 * Incremented by every startTheGame call, and its parity picks who opens the round: 1 on the
	 * first show is odd so the AI opens, 2 on the next restart is even so the player opens, and so
	 * on.
	 */
	private int turnCounter = 0;

	/**
	 * Scores live only as the buttons' text and are parsed back to int in uIMoveApplied,
	 * aIMoveApplied and gameOver, so the text must stay a plain integer.
	 */
	private TextButton myScoreButton, opponentScoreButton;
	private Image turn, turnGlow;

	private Image popupTransparentBG;

	/**
	 * Each popup slides to x = 0 when its result is shown and back to x = -480 when its continue
	 * button is pressed.
	 */
	private WidgetGroup gameOverLosePopup, gameOverWinPopup, gameOverDrawPopup;

	private Color moveColor;

	private Label meLabel;

	private Image sSelection, oSelection;
	private Image sSelected, oSelected;

	private Button beginnerButton, easyButton, normalButton, hardButton, masterButton;
	private Map<SosAI.AILevel, Button> levelButtonMap;
	private Button restartButton;
	private SosAI.AILevel selectedLevel = SosAI.AILevel.EASY;

	private int completedGameCount;
	private Image levelSelection;

	/**
	 * Local y inside the selection box where the current drag began, used as the reference point
	 * for each touchDragged.
	 */
	private float touchedLevelY;

	private Label pointsToWin;

	public SinglePlayerGameScreen(SOSMasters game) {
		super(game);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
		super.dispose();
		// An AI move still on its way would land on the cleared stage.
		chalkBoard.setListener(null);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Animates the box to y over 0.5 seconds and moves pointsToWin to the same spot plus 14 units,
	 * so the label stays inside the box.
	 */
	private void shiftLevelSelectionBox(float y) {
		levelSelection.addAction(Actions.moveTo(levelSelection.getX(), y, 0.5f));
		pointsToWin.addAction(Actions.moveTo(pointsToWin.getX(), 14f + y, 0.5f));
	}

	@Override
	public void initialize() {
		super.initialize();

		// Board geometry from the layout, used for hit tests, placing letters and initializing the
		// model.
		boardInfo = (BoardInfo) getActor("boardInfo");

		chalkBoard = new ChalkBoardModel();
		// This turn is only a starting value; startTheGame sets the real opener when the screen is
		// shown.
		chalkBoard.setTurn(ChalkBoardModel.Turn.SINGLE_PLAYER);

		moveWidgetGroup = new WidgetGroup();

		sosLinesWidget = (SosLinesWidget) getActor("sosLines");

		turn = getImage("turn");
		turnGlow = getImage("turnGlow");

		// Makes the turn glow pulse without end: one second fading out, one second fading in.
		turnGlow.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(1f), Actions.fadeIn(1f))));

		popupTransparentBG = getImage("popupTransparentBG");

		gameOverWinPopup = getGroup("gameOverWinPopup");
		gameOverLosePopup = getGroup("gameOverLosePopup");
		gameOverDrawPopup = getGroup("gameOverDrawPopup");

		PreferencesInterface preferences = sosMasters.getInjection().getPreferences();

		meLabel = getLabel("meLabel");

		final String playerName = preferences.getString(Constants.SINGLE_PLAYER_NAME,
													game.getLocalizationManager().getString("Player"));
		// The name is trimmed to fit MAX_NAME_LENGTH units in the label's font.
		meLabel.setText(TextUtils.trim(playerName, Constants.MAX_NAME_LENGTH, sosMasters.getInjection().getAssets().getFont(Constants.BAUHAUS_93)));

		completedGameCount = preferences.getInt(Constants.COMPLETED_GAME_COUNT, 0);

		String colorValue = preferences.getString(Constants.SINGLE_PLAYER_COLOR_CODE, Constants.DEFAULT_PLAYER_COLOR);

		// Hex color from preferences, used for the player's letters and player-one SOS lines; the
		// AI's letters and lines use white.
		moveColor = Color.valueOf(colorValue);

		sosLinesWidget.setLineColors(moveColor, Color.WHITE);
		// Gives the lines widget the first child of the stage root and the dimmed popup
		// background.
		sosLinesWidget.initialize((Group)stage.getRoot().getChildren().get(0), getActor("popupTransparentBG"));

		getButton("continueButtonLose").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				popupTransparentBG.setVisible(false);
				// Continue only dims out the popup and slides it 480 units off to the left; the
				// finished board stays until a level or restart button starts a new game.
				gameOverLosePopup.addAction(Actions.moveTo(-480f, gameOverLosePopup.getY(), 1f,
															Interpolation.swingIn));
				sosMasters.playButtonSound();
			}
		});

		getButton("continueButtonDraw").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				popupTransparentBG.setVisible(false);
				gameOverDrawPopup.addAction(Actions.moveTo(-480f, gameOverDrawPopup.getY(), 1f,
															Interpolation.swingIn));
				sosMasters.playButtonSound();
			}
		});

		getButton("continueButtonWin").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				popupTransparentBG.setVisible(false);
				gameOverWinPopup.addAction(Actions.moveTo(-480f, gameOverWinPopup.getY(), 1f,
															Interpolation.swingIn));
				sosMasters.playButtonSound();
			}
		});

		// Each exit button leaves the screen through backToPreviousScreen, whatever the result
		// was.
		getButton("exitButtonLose").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				sosMasters.backToPreviousScreen();
				sosMasters.playButtonSound();
			}
		});

		getButton("exitButtonDraw").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				sosMasters.backToPreviousScreen();
				sosMasters.playButtonSound();
			}
		});

		getButton("exitButtonWin").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				sosMasters.backToPreviousScreen();
				sosMasters.playButtonSound();
			}
		});
		
		// The drag listener set up here reads masterButton and the other level buttons only when
		// it is touched, which is after initialize has assigned them below.
		initializeLevelSelection();

		sSelection = getImage("sSelection");
		sSelection.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The listener uses sSelected and oSelected, which are assigned a few lines later;
				// they are only read once a click arrives.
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

		beginnerButton = getButton("beginnerButton");
		beginnerButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Each level button hands over its own y, so the selection box slides onto the
				// tapped button.
				updateSelectionBoxAndStartTheGame(SosAI.AILevel.BEGINNER, beginnerButton.getY());
			}
		});

		easyButton = getButton("easyButton");
		easyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				updateSelectionBoxAndStartTheGame(SosAI.AILevel.EASY, easyButton.getY());
			}
		});

		normalButton = getButton("normalButton");
		normalButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				updateSelectionBoxAndStartTheGame(SosAI.AILevel.NORMAL, normalButton.getY());
			}
		});

		hardButton = getButton("hardButton");
		hardButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				updateSelectionBoxAndStartTheGame(SosAI.AILevel.HARD, hardButton.getY());
			}
		});

		masterButton = getButton("masterButton");
		masterButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				updateSelectionBoxAndStartTheGame(SosAI.AILevel.MASTER, masterButton.getY());
			}
		});

		// Maps each level back to its button so a drag release can snap the box onto the nearest
		// one.
		levelButtonMap = new HashMap<SosAI.AILevel, Button>();
		levelButtonMap.put(SosAI.AILevel.BEGINNER, beginnerButton);
		levelButtonMap.put(SosAI.AILevel.EASY, easyButton);
		levelButtonMap.put(SosAI.AILevel.NORMAL, normalButton);
		levelButtonMap.put(SosAI.AILevel.HARD, hardButton);
		levelButtonMap.put(SosAI.AILevel.MASTER, masterButton);

		restartButton = getButton("restartButton");
		restartButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				sosMasters.playButtonSound();
				restartTheGame();
			}
		});

		myScoreButton = (TextButton) getActor("myScoreButton");
		opponentScoreButton = (TextButton) getActor("opponentScoreButton");

		((Group)stage.getRoot().getChildren().get(0)).addActorBefore(sosLinesWidget, moveWidgetGroup);

		// The letters group was inserted just before sosLinesWidget in the first root child, so
		// letters draw under the SOS lines. This stage listener sees every touch, but only a hit
		// on the board during the player's turn makes a move; while the AI plays, board touches
		// are ignored.
		stage.addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				Vector2 screenPosition = new Vector2(x, y);
				if (BoardUtils.isHitOnBoard(screenPosition, boardInfo) && chalkBoard.isMyTurn()) {
					applyMove(screenPosition);
				}

				return true;
			}
		});

		// The model is initialized with the default level first and only then gets this screen as
		// its listener.
		chalkBoard.initialize(selectedLevel, boardInfo);
		chalkBoard.setListener(this);

		String sorryTitle = game.getLocalizationManager().getString("sorry_title");
		System.out.println("sorry_title " + sorryTitle);

		getLabel("restartLabel").setFontScale(0.8f);

		getLabel("beginnerLabel").setFontScale(0.5f);
		getLabel("easyLabel").setFontScale(0.5f);
		getLabel("normalLabel").setFontScale(0.5f);
		getLabel("hardLabel").setFontScale(0.5f);
		getLabel("masterLabel").setFontScale(0.5f);

		getLabel("exitLabel1").setFontScale(0.7f);
		getLabel("continueLabel1").setFontScale(0.7f);

		getLabel("exitLabel2").setFontScale(0.7f);
		getLabel("continueLabel2").setFontScale(0.7f);

		getLabel("exitLabel3").setFontScale(0.7f);
		getLabel("continueLabel3").setFontScale(0.7f);

		Label youWinLabel = getLabel("youWinLabel");
		youWinLabel.setFontScale(1.5f);
		// Result titles are enlarged and tinted green for a win, red for a loss and amber for a
		// draw.
		youWinLabel.setColor(Color.valueOf("40de21"));

		Label youLoseLabel = getLabel("youLoseLabel");
		youLoseLabel.setFontScale(1.5f);
		youLoseLabel.setColor(Color.valueOf("e12424"));

		Label drawLabel = getLabel("drawLabel");
		drawLabel.setFontScale(1.5f);
		drawLabel.setColor(Color.valueOf("deca21"));
	}

	private void initializeLevelSelection() {

		pointsToWin = getLabel("pointsToWin");
		// Shows the points the leaderboard manager reports for the current level, looked up by the
		// enum's ordinal.
		pointsToWin.setText("" + sosMasters.getInjection().getLeaderboardManager().getPointsOfAI(selectedLevel.ordinal()));

		// Signed-in players get the Google variant of the box and see the points label; otherwise
		// the label keeps its visibility from the layout.
		if (sosMasters.getInjection().getGooglePlay().isSignedIn()) {

			levelSelection = getImage("levelSelectionGoogle");
			pointsToWin.setVisible(true);
		} else {

			levelSelection = getImage("levelSelection");
		}

		levelSelection.setVisible(true);
		levelSelection.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				touchedLevelY = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {

				// The listener's y is local to the box, so y - touchedLevelY is how far the finger
				// moved since the drag began; the box then stops at masterButton's y and goes no
				// lower.
				levelSelection.setY(levelSelection.getY() + y - touchedLevelY);

				if (levelSelection.getY() < masterButton.getY()) {

					levelSelection.setY(masterButton.getY());
				}

				pointsToWin.setY(	levelSelection.getY() + 14f);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				// On release the box snaps to the nearest level and a new game starts at that
				// level.
				handleLevelSelectionTouchUp();

				sosMasters.playButtonSound();
			}
		});
	}

	private void disableTouchable(Actor actor) {
		if (actor != null) {
			actor.setTouchable(Touchable.disabled);
		}
	}

	/**
	 * Selects the level, refreshes its points, slides the box onto the button and restarts the
	 * game.
	 */
	private void updateSelectionBoxAndStartTheGame(SosAI.AILevel level, float y) {

		this.selectedLevel = level;
		pointsToWin.setText("" + sosMasters.getInjection().getLeaderboardManager().getPointsOfAI(selectedLevel.ordinal()));
		shiftLevelSelectionBox(y);
		sosMasters.playButtonSound();
		restartTheGame();
	}

	/**
	 * Resets the model for the chosen level, removes every letter, zeroes both scores and clears
	 * the SOS lines before startTheGame, which also changes who opens.
	 */
	private void restartTheGame() {
		chalkBoard.initialize(selectedLevel, boardInfo);
		moveWidgetGroup.clear();
		myScoreButton.setText("0");
		opponentScoreButton.setText("0");

		sosLinesWidget.clearLines();

		startTheGame();
	}

	private void handleLevelSelectionTouchUp() {

		// The TreeMap sorts by distance, so its first entry is the level nearest the dropped box.
		// Example: box at y = 100, easy at 120 and normal at 90 give distances 20 and 10, so
		// NORMAL wins. On equal distances the later put replaces the earlier level under the same
		// key.
		Map<Float, SosAI.AILevel> levelsByDistance = new TreeMap<Float, SosAI.AILevel>();

		float finalY = levelSelection.getY();

		float beginnerDistance = Math.abs(beginnerButton.getY() - finalY);
		float easyDistance = Math.abs(easyButton.getY() - finalY);
		float normalDistance = Math.abs(normalButton.getY() - finalY);
		float hardDistance = Math.abs(hardButton.getY() - finalY);
		float masterDistance = Math.abs(masterButton.getY() - finalY);

		levelsByDistance.put(beginnerDistance, SosAI.AILevel.BEGINNER);
		levelsByDistance.put(easyDistance, SosAI.AILevel.EASY);
		levelsByDistance.put(normalDistance, SosAI.AILevel.NORMAL);
		levelsByDistance.put(hardDistance, SosAI.AILevel.HARD);
		levelsByDistance.put(masterDistance, SosAI.AILevel.MASTER);

		Map.Entry<Float, SosAI.AILevel> firstEntry = levelsByDistance.entrySet().iterator().next();
		selectedLevel = firstEntry.getValue();
		Button selectedButton = levelButtonMap.get(selectedLevel);

		// Snaps at once, with no animation.
		levelSelection.setY(selectedButton.getY());
		pointsToWin.setY(levelSelection.getY() + 14f);
		
		pointsToWin.setText("" + sosMasters.getInjection().getLeaderboardManager().getPointsOfAI(selectedLevel.ordinal()));
		
		restartTheGame();
	}

	private void applyMove(final Vector2 screenPosition) {

		// The model checks the move and reports back through uIMoveApplied.
		chalkBoard.applyUIMove(selectedMove, screenPosition);
	}

	@Override
	public SOSMasters.ScreenType getScreenType() {
		return SOSMasters.ScreenType.SINGLE_PLAY;
	}

	@Override
	public void gameOver() {

		// Popup work is posted to the render thread; the interstitial request below runs at once
		// without waiting for it.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				int myScore = Integer.parseInt("" + myScoreButton.getText());
				int opponentScore = Integer.parseInt("" + opponentScoreButton.getText());

				popupTransparentBG.setVisible(true);

				AudioManager audioManager = sosMasters.getInjection().getAudioManager();

				// Strictly more points wins, strictly fewer loses, and equal scores are a draw.
				if (myScore > opponentScore) {
					audioManager.playWinnerSound();
					gameOverWinPopup.addAction(Actions.moveTo(0, gameOverWinPopup.getY(), 1f,
																Interpolation.bounceOut));

					Label pointsWonFromGame = gameOverWinPopup.findActor("pointsWonFromGame");
					final String pointsOfAI = "" + sosMasters.getInjection().getLeaderboardManager()
							.getPointsOfAI(selectedLevel.ordinal());

					pointsWonFromGame.setText(sosMasters.getInjection().getLocalizationManager().
							getString("pointsWon", pointsOfAI));

					pointsWonFromGame.setVisible(true);

					// Achievements and the leaderboard are updated only after a win.
					sosMasters.getInjection().getAchievementManager().singlePlayerGameCompleted(selectedLevel, myScore, opponentScore);

					final LeaderboardManager leaderboardManager = sosMasters.getInjection().getLeaderboardManager();
					leaderboardManager.singlePlayerGameCompleted(selectedLevel, myScore, opponentScore);

					if (sosMasters.getInjection().getGooglePlay().isSignedIn()) {
						gameOverWinPopup.findActor("happySmileyImageGoogle").setVisible(true);
						gameOverWinPopup.findActor("happySmileyImage").setVisible(false);

						// On a level-up, the points view is swapped for the new-level group. The
						// star turns around a point near its center: two full turns to -720
						// degrees in 0.5 seconds, a snap back to 0, a 2-second pause, then it
						// repeats.
						if(leaderboardManager.consumeLevelUp()) {

							pointsWonFromGame.setVisible(false);
							gameOverWinPopup.findActor("pointsGroup").setVisible(false);
							gameOverWinPopup.findActor("newLevelGroup").setVisible(true);
							Actor levelStar = gameOverWinPopup.findActor("levelStar");
							levelStar.clearActions();
							levelStar.setOrigin(levelStar.getWidth() * 0.49f, levelStar.getHeight() * 0.44f);
							levelStar.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-360f * 2, 0.5f),
																				Actions.rotateTo(0f),
																				Actions.delay(2f))));

							((Label)gameOverWinPopup.findActor("starCount")).setText(leaderboardManager.getStarCount() + "x");
							((Label)gameOverWinPopup.findActor("newLevel")).setText(sosMasters.getInjection().getLocalizationManager().
									getString("newLevel", leaderboardManager.getMyLevelName()));
						} else {
							gameOverWinPopup.findActor("pointsGroup").setVisible(true);
							gameOverWinPopup.findActor("newLevelGroup").setVisible(false);

							((Label)gameOverWinPopup.findActor("totalPoints")).setText(leaderboardManager.getCurrentHighScore() + "");
							((Label)gameOverWinPopup.findActor("pointsToNextLevel")).setText(leaderboardManager.getPointsToNextLevel() + "");
						}
					} else {

						// Without sign-in no points are awarded, so the points text is hidden and
						// the plain smiley is shown.
						pointsWonFromGame.setVisible(false);
						gameOverWinPopup.findActor("happySmileyImageGoogle").setVisible(false);
						gameOverWinPopup.findActor("happySmileyImage").setVisible(true);
					}
				} else if (opponentScore > myScore) {
					audioManager.playLoserSound();
					gameOverLosePopup.addAction(Actions.moveTo(0, gameOverLosePopup.getY(), 1f,
																Interpolation.bounceOut));
				} else {
					audioManager.playDrawSound();
					gameOverDrawPopup.addAction(Actions.moveTo(0, gameOverDrawPopup.getY(), 1f,
																Interpolation.bounceOut));
				}

				// Counts every finished game, whether won, lost or drawn, and saves the new total
				// at once.
				completedGameCount++;

				PreferencesInterface preferences = sosMasters.getInjection().getPreferences();
				preferences.putInt(Constants.COMPLETED_GAME_COUNT, completedGameCount);
			}
		});

		sosMasters.getInjection().getAdmobManager().showInterstitial();
	}

	@Override
	public void uIMoveApplied(Vector2 actualPosition, MoveModel move, List<SosLine> sosLines) {

		// Draws the player's letter in the player's color at the cell the model returned.
		sosMasters.getInjection().getAudioManager().playMoveSound();

		Label moveLabel = new Label(move.getMove().toString(),
									new Label.LabelStyle(sosMasters.getInjection().getAssets()
															.getFont(Constants.COLORED_CRAYONS_48), moveColor));
		moveLabel.setWidth(56f);
		moveLabel.setAlignment(Align.center);
		// Vertical placement adds half a cell and subtracts two thirds of the glyph height; a
		// 56-unit cell and a 30-unit glyph give actualPosition.y + 28 - 20 = y + 8.
		moveLabel.setPosition(actualPosition.x,
				actualPosition.y + boardInfo.getMoveSize() / 2 - (new GlyphLayout(moveLabel.getStyle().font, moveLabel.getText()).height / 3f * 2));
		moveWidgetGroup.addActor(moveLabel);

		log.d("SINGLEPLAYER_GAME_SCREEN!!!");

		chalkBoard.removeMoveTypeFromAI();
		// SOS completed
		if (move.getMoveType() == MoveModel.MoveType.HIT) {

			sosMasters.getInjection().getAudioManager().playSosSound();

			// One letter can complete several SOS lines, and each counts as one point: 2 lines on
			// a score of 3 gives 5. The turn is not switched here, so the player moves again.
			int currentScore = Integer.parseInt(myScoreButton.getText().toString());
			myScoreButton.setText("" + (sosLines.size() + currentScore));

			sosLinesWidget.addSosLinesForPlayer1(sosLines);
			chalkBoard.checkGameOverCondition();
		} else {

			// With no SOS, the game-over check runs first, then the marker slides to the AI's row
			// over 0.1 seconds and the model is asked for the AI's move.
			chalkBoard.checkGameOverCondition();

			turn.addAction(Actions.moveTo(turn.getX(), opponentScoreButton.getY(), 0.1f));
			turnGlow.addAction(Actions.moveTo(turnGlow.getX(), opponentScoreButton.getY(), 0.1f));
			chalkBoard.setTurn(ChalkBoardModel.Turn.ANDROID);
			chalkBoard.applyAIMove();
		}
		
		updateMoveHighlighter(actualPosition);
	}

	/**
	 * A highlighter at (0, 0) means no move has been shown since resetMoveHighlighter, so it jumps
	 * into place; after that it slides over 0.1 seconds. The -5 and -1 offsets are taken from the
	 * cell position.
	 */
	private void updateMoveHighlighter(Vector2 actualBoardPosition) {

		Actor moveHighlighter = getActor("moveHighlighter");
		moveHighlighter.setVisible(true);
		if(moveHighlighter.getX() == 0 && moveHighlighter.getY() == 0) {

			moveHighlighter.setPosition(actualBoardPosition.x - 5, actualBoardPosition.y - 1);
		} else {

			moveHighlighter.addAction(Actions.moveTo(actualBoardPosition.x - 5, actualBoardPosition.y - 1, 0.1f));
		}
	}

	@Override
	public void aIMoveApplied(final MoveModel aIMove) {

		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				sosMasters.getInjection().getAudioManager().playMoveSound();

				// The AI move comes as board indices, so they are turned into pixel coordinates
				// before the letter is placed.
				Vector2 actualPosition = BoardUtils.convertBoardPositionToPixelCoordinates(
						aIMove.getXIndex(), aIMove.getYIndex(), boardInfo);

				Label moveLabel = new Label(aIMove.getMove().toString(),
											new Label.LabelStyle(sosMasters.getInjection().getAssets()
																	.getFont(Constants.COLORED_CRAYONS_48), Color.WHITE));
				// AI letters are white, with the label as wide as one cell.
				moveLabel.setWidth(boardInfo.getMoveSize());
				moveLabel.setAlignment(Align.center);
				moveLabel.setPosition(actualPosition.x,
						actualPosition.y + boardInfo.getMoveSize() / 2 - (new GlyphLayout(moveLabel.getStyle().font, moveLabel.getText()).height / 3f * 2));
				moveWidgetGroup.addActor(moveLabel);

				log.d("SINGLEPLAYER_GAME_SCREEN_AI!!!");

				// SOS completed
				if (aIMove.getMoveType() == MoveModel.MoveType.HIT) {

					sosMasters.getInjection().getAudioManager().playSosSound();

					// The AI score grows by the number of SOS lines this move completed; turn
					// changes are left to aITurnCompleted.
					int currentScore = Integer
							.parseInt(opponentScoreButton.getText().toString());
					opponentScoreButton.setText("" + (aIMove.getSosLines().size() + currentScore));

					sosLinesWidget.addSosLinesForPlayer2(aIMove.getSosLines());
				}

				updateMoveHighlighter(actualPosition);
			}
		});
	}

	@Override
	public void show() {
		super.show();

		// Every show starts a round, so the opener changes from one showing to the next.
		startTheGame();

		sosMasters.getInjection().getAdmobManager().showAdView();
	}

	private void startTheGame() {

		// Even values let the player open; odd values move the marker to the AI's row and ask the
		// AI to move right away.
		turnCounter++;

		// User move - Even number

		if(turnCounter % 2 == 0) {

			chalkBoard.setTurn(ChalkBoardModel.Turn.SINGLE_PLAYER);
			turn.setY(myScoreButton.getY());
			turnGlow.setY(myScoreButton.getY());
		} else {

			chalkBoard.setTurn(ChalkBoardModel.Turn.ANDROID);
			turn.setY(opponentScoreButton.getY());
			turnGlow.setY(opponentScoreButton.getY());
			chalkBoard.applyAIMove();
		}

		resetMoveHighlighter();
	}

	private void resetMoveHighlighter() {

		Actor moveHighlighter = getActor("moveHighlighter");
		// Parks the highlighter at (0, 0), which updateMoveHighlighter treats as no previous move.
		moveHighlighter.setPosition(0, 0);
		moveHighlighter.setVisible(false);
	}

	@Override
	public void aITurnCompleted() {

		// Gives the turn back to the player, then checks for game over, on the render thread.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {

				turn.addAction(Actions.moveTo(turn.getX(), myScoreButton.getY(), 0.1f));
				turnGlow.addAction(Actions.moveTo(turnGlow.getX(), myScoreButton.getY(), 0.1f));
				chalkBoard.setTurn(ChalkBoardModel.Turn.SINGLE_PLAYER);
				chalkBoard.checkGameOverCondition();
			}
		});
	}
}
