package com.ixletia.mobile.core.ui.screen;

import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

public class MenuTest {

    private static SOSMasters game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = RunningGame.start();
    }

    @Test
    public void splashMovesOnToTheMenu() throws Exception {
        assertTrue(RunningGame.call(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.getScreen() instanceof IntroScreen && game.getNumberScreens() == 1;
            }
        }));
    }
}
