/*
 * Plays online games in the running game with RecordingGooglePlay installed by
 * RecordingGooglePlay.install. That service records each call in calls and each message the game
 * sends in sent, and both lists are emptied before every test. The test acts as the game service
 * by posting events on the injection's bus: GameData opens a game, NetworkMessages carry the
 * opponent's moves, RealTimeMessageACK acknowledges this device's move, and disconnects and
 * sending issues arrive the same way. This device's moves are a selector click plus a cell tap.
 * After every test the screen stack is popped back to the menu.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.gpgs.RecordingGooglePlay;
import com.ixletia.mobile.core.gpgs.event.MessageSendingIssue;
import com.ixletia.mobile.core.gpgs.event.PeersDisconnected;
import com.ixletia.mobile.core.gpgs.event.RealTimeMessageACK;
import com.ixletia.mobile.core.gpgs.model.GameData;
import com.ixletia.mobile.core.gpgs.model.GooglePlayUser;
import com.ixletia.mobile.core.gpgs.model.LeaveRoomEvent;
import com.ixletia.mobile.core.gpgs.model.NetworkMessage;
import com.ixletia.mobile.core.gpgs.network.MoveMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixletia.mobile.core.RunningGame.call;
import static com.ixletia.mobile.core.RunningGame.click;
import static com.ixletia.mobile.core.RunningGame.find;
import static com.ixletia.mobile.core.RunningGame.pause;
import static com.ixletia.mobile.core.RunningGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The online game in the running desktop game. The test plays the game service's part on the bus
 * (GameData, the opponent's NetworkMessages, the ACK) and reads what the game hands the service.
 */
public class OnlineGameTest {

    /**
     * Long enough that the host label is shortened, ending in "..", while the winner label shows
     * it in full.
     */
    private static final String HOST_NAME = "Maximilian Alexander von Habsburg-Lothringen-Este the Second";
    /**
     * The room id every sent move carries and every "leave" call names.
     */
    private static final String ROOM = "room-7";

    private static SOSMasters game;
    /**
     * Records the service calls and sent messages for the assertions. Cleared before each test.
     */
    private static RecordingGooglePlay service;

    @BeforeClass
    public static void startGame() throws Exception {
        game = RunningGame.start();
        service = RecordingGooglePlay.install(game);
    }

    @Before
    public void clearService() {
        // Clearing lets indices such as sent.get(0) refer to this test's first message.
        service.calls.clear();
        service.sent.clear();
    }

    @After
    public void backToMenu() throws Exception {
        RunningGame.run(() -> {
            // JUnit runs this after failed tests too, so each test starts from the menu alone.
            while (game.getNumberScreens() > 1) {
                game.backToPreviousScreen();
            }
        });
    }

    @Test
    public void hostPlaysAGameToTheEndAgainstTheOpponentsMessages() throws Exception {
        RunningGame.run(() -> {
            game.getInjection().getPreferences().putString(Constants.MULTI_PLAYER1_COLOR_CODE, "ff4040");
            game.getInjection().getPreferences().putString(Constants.MULTI_PLAYER2_COLOR_CODE, "40c0ff");
        });
        openGame(true);
        String hostLabel = call(() -> getText("player_host"));
        assertTrue(hostLabel, hostLabel.startsWith("Maximilian") && hostLabel.endsWith(".."));
        assertEquals("Bob", call(() -> getText("player_client")));

        // The host moves first: an opponent's move now is dropped and the cell stays free.
        opponent("S", 0, 1);
        play("S", 0, 1);
        post(new RealTimeMessageACK());
        MoveMessage first = (MoveMessage) service.sent.get(0);
        // The message carries board coordinates shifted by 2: row 0, column 1 becomes x 3, y 2,
        // addressed to the client in this room.
        assertEquals(Arrays.asList("S", 3, 2, "client-id", ROOM),
                Arrays.asList(first.getCharacter(), first.getX(), first.getY(), first.getReceiverId(), first.getRoomId()));
        // The host's letters take player 1's colour, ff4040.
        assertEquals(Color.valueOf("ff4040"), call(() -> lastLetter().getStyle().fontColor));
        opponent("S", 2, 1);
        // The opponent's S at (2, 1) is drawn at x 92 in player 2's colour, 40c0ff.
        assertEquals(Arrays.asList("S", 92f, Color.valueOf("40c0ff")), call(() -> Arrays.asList(
                lastLetter().getText().toString(), lastLetter().getX(), lastLetter().getStyle().fontColor)));

        // h/c letter row col: the host's O at 11 closes two SOS lines, the client's O at 45 one;
        // a scorer plays again. Then O fills the board, host and client in turn.
        List<String> moves = new ArrayList<>(Arrays.asList("hS10", "cS12", "hO11", "hS44", "cS46", "hO66", "cO45", "cO00"));
        // Adds an O for every cell not already listed, alternating host and client starting with
        // the host; for example, cell 10 becomes "13". 49 cells less the 10 listed leaves 39 fill
        // moves: 20 for the host and 19 for the client.
        for (int cell = 0, fill = 0; cell < 49; cell++) {
            String rc = "" + cell / 7 + cell % 7;
            if (!Arrays.asList("01", "21", "10", "12", "11", "44", "46", "66", "45", "00").contains(rc)) {
                moves.add((fill++ % 2 == 0 ? "hO" : "cO") + rc);
            }
        }
        for (String move : moves) {
            // Turns the digit characters '0' to '6' into a row and column.
            int row = move.charAt(2) - '0';
            int col = move.charAt(3) - '0';
            if (move.charAt(0) == 'h') {
                play(move.substring(1, 2), row, col);
                post(new RealTimeMessageACK());
            } else {
                opponent(move.substring(1, 2), row, col);
            }
        }
        // 25 messages: the first S, the 4 host moves in the scripted list and 20 host fill moves.
        // Opponent moves are never sent.
        assertEquals(25, service.sent.size());
        // The host's O at (1, 1) closes both (1,0)-(1,1)-(1,2) and (0,1)-(1,1)-(2,1), giving 2.
        // The client's O at (4, 5) closes (4,4)-(4,5)-(4,6), giving 1.
        assertEquals("2", call(() -> getText("scoreButton_host")));
        assertEquals("1", call(() -> getText("scoreButton_client")));
        waitFor(() -> find("gameOverWinPopup").getX() == 0);
        assertEquals(HOST_NAME, call(() -> getText("winnerLabel")));

        // A disconnect after the end leaves the result in place; exit leaves the room.
        post(new PeersDisconnected());
        // With the game already decided, the disconnect popup stays hidden.
        assertFalse(call(() -> shown("peerDisconnectedPopup")));
        click("exitButtonWin");
        // Leaving the room is the only service call the test expects.
        assertEquals(Arrays.asList("leave " + ROOM), service.calls);
        assertTrue(call(() -> game.getScreen() instanceof IntroScreen));
    }

    @Test
    public void panelButtonsReachTheServiceAndLoadingShowsUntilItAnswers() throws Exception {
        click("online");
        // onlineGroup at x 34 with no running actions is the open panel; x 514 below is the closed
        // one.
        waitFor(() -> find("onlineGroup").getX() == 34 && !find("onlineGroup").hasActions());
        click("multiplayerCloseButton");
        waitFor(() -> find("onlineGroup").getX() == 514 && !find("onlineGroup").hasActions());
        click("leaderboardButton");
        click("achievementButton");
        assertEquals(Arrays.asList("leaderboards", "achievements"), service.calls);
        click("multiplayerButton");
        waitFor(() -> find("onlineGroup").getX() == 34 && !find("onlineGroup").hasActions());
        // Each row holds a button, the service call it must record and the event that ends its
        // loading overlay. The last row's GameData also opens the online game screen.
        Object[][] flows = {{"quickPlay", "quickPlay", new LeaveRoomEvent()},
                {"invitePlayer", "invite", new LeaveRoomEvent()}, {"openInvitations", "invitations", gameData(true)}};
        for (Object[] flow : flows) {
            click((String) flow[0]);
            assertTrue(call(OnlineGameTest::loading));
            assertEquals(flow[1], service.calls.get(service.calls.size() - 1));
            // The event is posted and the overlay read inside the same call, so the result
            // reflects the state right after the bus delivers it.
            assertFalse(call(() -> {
                game.getInjection().getBus().post(flow[2]);
                return loading();
            }));
        }
        waitFor(() -> game.getScreen() instanceof OnlineGameScreen);
    }

    @Test
    public void clientWaitsForTheHostsMoveAndSeesTheHostLeave() throws Exception {
        // The client may not move first: its S at (3, 3) sends nothing. The host's O then takes
        // that cell, and the client's next move is sent to host-id.
        openGame(false);
        play("S", 3, 3);
        assertTrue(service.sent.isEmpty());
        opponent("O", 3, 3);
        play("S", 3, 4);
        assertEquals("host-id", service.sent.get(0).getReceiverId());
        post(new PeersDisconnected());
        // Mid-game, a disconnect shows the popup, and its OK leaves the room and returns to the
        // menu.
        assertTrue(call(() -> shown("peerDisconnectedPopup")));
        clickIn("peerDisconnectedPopup", "okButton");
        assertEquals(Arrays.asList("leave " + ROOM), service.calls);
        assertTrue(call(() -> game.getScreen() instanceof IntroScreen));
    }

    @Test
    public void backAsksBeforeLeavingTheRoom() throws Exception {
        openGame(true);
        RunningGame.pressBack();
        // Back only asks. Cancel keeps the game, and OK on a second back leaves the room.
        assertTrue(call(() -> shown("exitConfirmPopup")));
        clickIn("exitConfirmPopup", "cancelButton");
        assertFalse(call(() -> shown("exitConfirmPopup")));
        RunningGame.pressBack();
        clickIn("exitConfirmPopup", "okButton");
        assertEquals(Arrays.asList("leave " + ROOM), service.calls);
        assertTrue(call(() -> game.getScreen() instanceof IntroScreen));
    }

    @Test
    public void aMoveTheServiceCannotDeliverEndsTheGameAfterTenSeconds() throws Exception {
        openGame(true);
        play("S", 3, 3);
        post(new MessageSendingIssue());
        // No ACK comes; the opponent's own timeout would only end the game after 20 s.
        pause(12000);
        // 12 s without an ACK is past the ten-second limit in the test name, so the game shows the
        // connection popup and leaves the room.
        assertTrue(call(() -> shown("connectionProblemPopup")));
        assertEquals(Arrays.asList("leave " + ROOM), service.calls);
        clickIn("connectionProblemPopup", "okButton");
        assertTrue(call(() -> game.getScreen() instanceof IntroScreen));
    }

    @Test
    public void turnTimerRunsOutForThisDeviceThenForTheOpponent() throws Exception {
        openGame(true);
        // Below 4 seconds the timer turns red and runs actions.
        waitFor(() -> Integer.parseInt(getText("turnTimer")) < 4);
        assertTrue(call(() -> find("turnTimer").getColor().equals(Color.RED) && find("turnTimer").hasActions()));
        // At 0 a random move is played and sent for this device, and the clock starts again.
        waitFor(() -> service.sent.size() == 1);
        assertTrue(call(() -> find("turnTimer").getColor().equals(Color.WHITE) && !find("turnTimer").hasActions()));
        post(new RealTimeMessageACK());
        // Acknowledged, so nothing happens at 10 s; the opponent's 10 s and 10 s of overtime end it.
        pause(12000);
        // Not yet shown after 12 s. The wait that follows lasts until the opponent's turn time and
        // overtime have run out.
        assertFalse(call(() -> shown("connectionProblemPopup")));
        waitFor(() -> shown("connectionProblemPopup"));
        assertEquals(Arrays.asList("leave " + ROOM), service.calls);
    }

    @Test
    public void theOpponentsOvertimeIsCountedPerTurn() throws Exception {
        openGame(true);
        // Two rounds: the host plays S at (row, 0) and it is acknowledged. The screen is then
        // rendered 16 times with a delta of 1 as 16 seconds, before the opponent's S at (row, 6).
        // Each round uses 6 s of overtime; summed across turns that would be 12, so no popup and
        // no calls shows it is counted per turn.
        for (int row = 0; row < 2; row++) {
            play("S", row, 0);
            post(new RealTimeMessageACK());
            // The opponent takes its 10 s and 6 s more, then moves.
            RunningGame.run(() -> {
                for (int second = 0; second < 16; second++) {
                    game.getScreen().render(1f);
                }
            });
            opponent("S", row, 6);
        }
        assertFalse(call(() -> shown("connectionProblemPopup")));
        assertTrue(service.calls.isEmpty());
    }

    private static GameData gameData(boolean hosting) {
        // Fixed ids and names: host-id for the long host name and client-id for Bob. The hosting
        // flag decides which side this device plays.
        GooglePlayUser host = new GooglePlayUser().id("host-id").displayName(HOST_NAME);
        GooglePlayUser client = new GooglePlayUser().id("client-id").displayName("Bob");
        return new GameData(host, client, ROOM, hosting, true);
    }

    private static void openGame(boolean hosting) throws Exception {
        // Posting GameData opens the game, and the wait lasts until the online game screen is
        // current.
        post(gameData(hosting));
        waitFor(() -> game.getScreen() instanceof OnlineGameScreen);
    }

    private static void post(Object event) throws Exception {
        RunningGame.run(() -> game.getInjection().getBus().post(event));
    }

    /**
     * This device's move: pick the letter and touch the cell.
     */
    private static void play(String letter, int row, int col) throws Exception {
        // Clicks the matching letter selector, then taps the cell using the same row and column
        // mapping the other screen tests use.
        click(letter.equals("S") ? "sSelection" : "oSelection");
        RunningGame.tap(60 + 60 * col, 640 - 60 * row);
    }

    private static void clickIn(String group, String button) throws Exception {
        // Looks the button up inside the named group and taps its centre, converted to stage
        // coordinates.
        Vector2 centre = call(() -> {
            Actor actor = ((Group) find(group)).findActor(button);
            return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        });
        RunningGame.tap(centre.x, centre.y);
    }

    private static boolean shown(String name) {
        return find(name).isVisible();
    }

    /**
     * The loading widget is a group over the menu ending in its "Loading" label.
     */
    private static boolean loading() {
        // Checks each top-level child of the stage root and looks only at the last child of each
        // group.
        for (Actor actor : RunningGame.stage().getRoot().getChildren()) {
            Actor last = actor instanceof Group ? ((Group) actor).getChildren().peek() : null;
            if (last instanceof Label && ((Label) last).getText().toString().startsWith("Loading")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The opponent's move as the service hands it over.
     */
    private static void opponent(String letter, int row, int col) throws Exception {
        // Wraps a serialized MoveMessage with board coordinates shifted by 2, as in messages this
        // device sends, and marks it as coming from client-id.
        post(new NetworkMessage(new MoveMessage(null, null, letter, col + 2, row + 2).serialize(), true, "client-id"));
    }

    private static String getText(String name) {
        Actor actor = find(name);
        return actor instanceof TextButton ? ((TextButton) actor).getText().toString() : ((Label) actor).getText().toString();
    }

    /**
     * Placed letters sit in the group just before the SOS lines.
     */
    private static Label lastLetter() {
        // The letters group is the root child one z-index below sosLines, and its last child is
        // the newest letter.
        Group letters = (Group) ((Group) find("root")).getChildren().get(find("sosLines").getZIndex() - 1);
        return (Label) letters.getChildren().peek();
    }
}
