package com.ixletia.mobile.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ixletia.mobile.core.ui.screen.IntroScreen;
import com.ixletia.mobile.game.desktop.sosmasters.DesktopLauncher;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The desktop game as DesktopLauncher starts it, in a window of Xvfb, one per test JVM. Tests act on
 * it from their own thread through the render thread, as a player's input would.
 */
public final class RunningGame {

    private static SOSMasters game;

    private RunningGame() {
    }

    /**
     * Starts the game once and waits until the splash has moved on to the menu.
     */
    public static SOSMasters start() throws Exception {
        if (game == null) {
            game = DesktopLauncher.createGame();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    new Lwjgl3Application(game, DesktopLauncher.createConfiguration());
                }
            }, "game");
            thread.setDaemon(true);
            thread.start();
            long deadline = System.currentTimeMillis() + 30000;
            while (Gdx.app == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return game.getScreen() instanceof IntroScreen;
                }
            });
        }
        return game;
    }

    /**
     * Runs the task on the render thread and returns its result.
     */
    public static <T> T call(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        Gdx.app.postRunnable(future);
        return future.get(20, TimeUnit.SECONDS);
    }

    public static void run(final Runnable task) throws Exception {
        call(new Callable<Object>() {
            @Override
            public Object call() {
                task.run();
                return null;
            }
        });
    }

    /**
     * Waits, frame after frame, until the condition holds on the render thread.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            if (call(condition)) {
                return;
            }
            Thread.sleep(30);
        }
        fail("condition not met in time");
    }

    /**
     * Lets the game run for the given time, so that actions and timers go on.
     */
    public static void pause(long millis) throws Exception {
        Thread.sleep(millis);
        run(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    public static Actor find(String name) {
        return stage().getRoot().findActor(name);
    }

    /**
     * Touches the stage at a point of its own coordinates, down and up, as a finger would.
     */
    public static void tap(final float x, final float y) throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                Stage stage = stage();
                Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
                stage.touchDown((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
                stage.touchUp((int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT);
            }
        });
    }

    /**
     * Taps the centre of the actor with the given name on the current screen.
     */
    public static void click(final String name) throws Exception {
        Vector2 centre = call(new Callable<Vector2>() {
            @Override
            public Vector2 call() {
                Actor actor = find(name);
                assertNotNull(name, actor);
                return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            }
        });
        tap(centre.x, centre.y);
    }

    public static void pressBack() throws Exception {
        run(new Runnable() {
            @Override
            public void run() {
                stage().keyDown(Input.Keys.BACK);
            }
        });
    }
}
