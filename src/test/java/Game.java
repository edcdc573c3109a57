import java.lang.reflect.Method;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// The real MIDlet in MicroEmulator's headless host. The canvas's own thread is stopped so that each
// frame runs when a test asks for it (as MatchCanvas.run would, every 115 ms); painting is done here,
// as the emulator's screen would do it, since the canvas moves on from some screens while it paints.
class Game {
    final cricket midlet;
    final MatchCanvas canvas;
    private final Graphics screen;
    private final Method updateFrame;

    Game(long seed) throws Exception {
        Headless.main(new String[]{"--appclassloader", "system", "--propertiesjad", "cricket.jad", "cricket"});
        midlet = (cricket) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        // 176x208 is the size the screen is painted at.
        screen = Image.createImage(176, 208).getGraphics();
        // The game thread is stopped and joined before the seed is set, so no frame runs beside
        // the test and the random sequence is only drawn from here.
        canvas.keepRunning = false;
        canvas.gameThread.join();
        canvas.random = new Random(seed);
        // updateFrame is private, so it is reached through reflection.
        updateFrame = MatchCanvas.class.getDeclaredMethod("updateFrame");
        updateFrame.setAccessible(true);
        // the emulator paints too, on its own thread: the logo hands on to the sound prompt in whichever
        // paint comes first, and the keys wait until no paint of the logo is still under way
        while (midlet.screen == "logo") {
            paint();
        }
        canvas.serviceRepaints();
        // Gives the emulator's own paint of the logo time to end before any key is sent.
        Thread.sleep(200);
    }

    void paint() {
        canvas.paint(screen);
    }

    void press(int... keys) {
        for (int k : keys) {
            canvas.keyPressed(k);
            // Each key is followed by a paint, since some screens only move on while painting.
            canvas.keyReleased(k);
            paint();
        }
    }

    void hold(int key) {
        canvas.keyPressed(key);
    }

    void release(int key) {
        canvas.keyReleased(key);
    }

    // One turn of MatchCanvas.run while the game is active
    void tick() throws Exception {
        // No frame runs in state 9 or once the game stops, but the screen is still painted.
        if (canvas.gameActive && canvas.ballState.state != 9) {
            updateFrame.invoke(canvas);
        }
        paint();
    }

    int state() {
        return canvas.ballState.state;
    }

    // Frames run until the ball is in one of the states, or the game stops running
    void until(int... states) throws Exception {
        // The 2000-frame cap stops a ball that never reaches the states from hanging the test.
        for (int n = 0; n < 2000 && canvas.gameActive; n++) {
            for (int s : states) {
                if (state() == s) {
                    return;
                }
            }
            tick();
        }
    }

    // From the sound prompt (NO) and the splash to a new match's first ball: the player's team bats
    void startMatch() {
        press(-7, 53, 53, -6);
    }

    // One ball as the batting side: PRESS 5, the key (0 for none, -1 for the shot the guide flashes)
    // pressed when the ball is that many frames from the striker (4 times it best), then up to that many
    // runs taken in the field with 8 and 2
    void bat(int key, int framesEarly, int runs) throws Exception {
        next();
        shot(key, framesEarly, runs);
    }

    // PRESS 5, past the after-over menu (Resume) when the over is done
    void next() {
        press(53);
        if (midlet.screen == "menu") {
            press(-6, 53);
        }
    }

    void shot(int key, int framesEarly, int runs) throws Exception {
        until(4, 5);
        if (key != 0) {
            // The ball comes (5 + powerLevel) pixels nearer each frame. With power 3 and
            // framesEarly 4, the key goes once shadowY - 40 is 32 or less.
            while ((state() == 4 || state() == 5) && GameState.shadowY - 40 > framesEarly * (5 + GameState.powerLevel)) {
                tick();
            }
            // 48 is the code of the 0 key, so adding targetZone gives that zone's digit key.
            press(key > 0 ? key : 48 + canvas.ballState.targetZone);
        }
        finish(runs);
    }

    void finish(int runs) throws Exception {
        for (int n = 0; n < 2000 && canvas.gameActive && state() != 6 && state() != 9; n++) {
            if ((state() == 10 || state() == 12) && !canvas.turningBack && !canvas.runningOn
                    && canvas.runsTaken < runs) {
                // 8 and 2 alternate by the parity of runs taken. No key is sent while the batsmen
                // are turning or running on.
                press(canvas.runsTaken % 2 == 0 ? 56 : 50);
            }
            tick();
        }
    }
}
