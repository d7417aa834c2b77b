/*
 * Checks against the running desktop game that the audio manager has loaded its seven sounds into
 * OpenAL and that a touch on a menu button plays one. The asset manager is read by reflection.
 * Every check on sounds and the stage runs on the render thread through RunningGame.
 */
package com.ixletia.mobile.core.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALLwjgl3Audio;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALSound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SoundTest {

    private static SOSMasters game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = RunningGame.start();
    }

    @Test
    public void theSevenSoundsLoadAndAMenuButtonPlaysItsSound() throws Exception {
        // AudioManager keeps its sounds to itself
        Field field = AudioManager.class.getDeclaredField("assetManager");
        // Reflection reads the private field, so renaming assetManager in AudioManager breaks this
        // test.
        field.setAccessible(true);
        AssetManager sounds = (AssetManager) field.get(game.getInjection().getAudioManager());
        String[] files = {"chalk_stick_single_stroke_on_chalk_board_003.mp3", "sos4.wav", "winner.mp3", "loser.wav",
                "draw.wav", "clickButton2.wav", "alarmClock.wav"};
        // This cast holds only with the LWJGL3 OpenAL audio backend.
        OpenALLwjgl3Audio audio = (OpenALLwjgl3Audio) Gdx.audio;
        RunningGame.run(() -> {
            assertEquals(7, sounds.getLoadedAssets());
            for (String file : files) {
                // decoded for real into OpenAL
                assertTrue(file, ((OpenALSound) sounds.get("audio/sound/" + file, Sound.class)).duration() > 0);
            }
            // no sound has played yet
            assertEquals(-1, audio.getSourceId(0));
        });

        // a touch on a menu button, lifted off it so that it opens nothing
        RunningGame.run(() -> {
            Stage stage = RunningGame.stage();
            // Picks a point 5 units inside the corner of the settings actor, in its own
            // coordinates, and converts it to screen coordinates for the stage.
            Vector2 down = stage.stageToScreenCoordinates(RunningGame.find("settings").localToStageCoordinates(new Vector2(5, 5)));
            stage.touchDown((int) down.x, (int) down.y, 0, Input.Buttons.LEFT);
            // The finger lifts at screen point (1,1), away from the button, so the touch never
            // completes a click that would open settings; the sound must still come from the
            // touch.
            stage.touchUp(1, 1, 0, Input.Buttons.LEFT);
        });
        // Source 0 gets an id once any sound plays, and waitFor polls for this for up to 20
        // seconds.
        RunningGame.waitFor(() -> audio.getSourceId(0) != -1);
    }
}
