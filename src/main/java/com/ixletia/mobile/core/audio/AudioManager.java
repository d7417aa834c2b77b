/*
 * Loads the game's sound effects into a libGDX AssetManager and plays or stops them by asset path.
 * initialize must run before any play call. On Android it queues every file listed in the sound
 * directory, elsewhere a fixed set of seven, and then blocks in finishLoading until all of them
 * are ready. Play and stop requests are posted with Gdx.app.postRunnable, so they run later on the
 * application thread.
 */
package com.ixletia.mobile.core.audio;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.ixletia.mobile.core.lib.gaming.Logger;

public class AudioManager {

    private Logger log;
    private AssetManager assetManager;

    private static final String SOS4 = "audio/sound/sos4.wav";
    private static final String MOVE1 = "audio/sound/chalk_stick_single_stroke_on_chalk_board_003.mp3";
    private static final String BUTTON = "audio/sound/clickButton2.wav";
    private static final String WINNER = "audio/sound/winner.mp3";
    private static final String LOSER = "audio/sound/loser.wav";
    private static final String DRAW = "audio/sound/draw.wav";
    private static final String ALARM = "audio/sound/alarmClock.wav";
    private static final String SOUND_PATH = "audio/sound/";

    public AudioManager(Logger log) {
        this.log = log;
    }

    /**
     * A repeated call disposes the previous manager, releasing its sounds, before it builds a new
     * one.
     */
    public void initialize() {
        if (assetManager != null) {
            assetManager.dispose();
        }
        assetManager = new AssetManager();

        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // Load all audio files in the directory
            FileHandle directoryHandle = Gdx.files.internal(SOUND_PATH);
            for (FileHandle file : directoryHandle.list()) {
                assetManager.load(file.path(), Sound.class);
            }
        } else {
            assetManager.load(MOVE1, Sound.class);
            assetManager.load(SOS4, Sound.class);
            assetManager.load(WINNER, Sound.class);
            assetManager.load(LOSER, Sound.class);
            assetManager.load(DRAW, Sound.class);
            assetManager.load(BUTTON, Sound.class);
            assetManager.load(ALARM, Sound.class);
        }
        assetManager.finishLoading();
    }


    /**
     * clear() unloads every asset but keeps the manager, so later play calls fail at get() until
     * initialize runs again.
     */
    public void unload() {
        assetManager.clear();
    }

    private boolean playSound(String name) {
        return playSound(name, false);
    }

    /**
     * The try covers only posting the runnable, because lookup and playback run later inside
     * run(). The method returns true at once, without waiting for the sound. isLoop chooses loop()
     * over play().
     */
    private boolean playSound(final String name, final boolean isLoop) {
        try {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Sound sound = assetManager.get(name, Sound.class);
                    if (isLoop) {
                        sound.loop();
                    } else {
                        sound.play();
                    }
                }
            });

        } catch (Throwable ex) {
            log.e("Sound couldn't played : " + ex);
        }

        return true;
    }

    /**
     * Sound.stop() without an instance id stops every playing instance of that sound, and it also
     * runs on the application thread.
     */
    private boolean stopSound(final String name) {
        try {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    Sound sound = assetManager.get(name, Sound.class);
                    sound.stop();
                }
            });

        } catch (Throwable ex) {
            log.e("Sound couldn't stop : " + ex);
        }

        return true;
    }


    public boolean playButtonSound() {
        return playSound(BUTTON);
    }

    public boolean playMoveSound() {
        return playSound(MOVE1);
    }

    public boolean playSosSound() {
        return playSound(SOS4);
    }

    public boolean playWinnerSound() {
        return playSound(WINNER);
    }

    public boolean playLoserSound() {
        return playSound(LOSER);
    }

    public boolean playDrawSound() {
        return playSound(DRAW);
    }

    public boolean playAlarmClockSound() {
        return playSound(ALARM);
    }
    public boolean stopAlarmClockSound() {
        return stopSound(ALARM);
    }


}
