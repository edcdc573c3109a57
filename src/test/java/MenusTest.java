/*
 * Checks the screens around a match using the Game harness: the sound prompt and splash, the main
 * menu, the text pages, the exit prompt and the choice of opponent. Keys are the ASCII codes of
 * the digits, the soft keys -6 and -7, and the arrow codes. mainMenu answers the sound prompt with
 * NO and passes the splash, so it leaves sound off and the first main-menu item selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenusTest {

    private Game mainMenu() throws Exception {
        Game game = new Game(1);
        game.press(-7, 53);
        return game;
    }

    @Test
    public void startShowsTheSoundPromptThenTheSplashThenTheMainMenu() throws Exception {
        Game game = new Game(1);
        assertEquals("sound", game.midlet.screen);
        game.press(-6);
        assertTrue(game.canvas.soundOn);
        assertEquals(Player.STARTED, SoundManager.musicPlayer.getState());
        assertEquals("splash", game.midlet.screen);
        game.press(-6);
        // The right soft key does nothing on the splash; only 5 moves on from it.
        assertEquals("splash", game.midlet.screen);
        game.press(53);
        assertEquals("menu", game.midlet.screen);
        assertEquals("Main Menu", game.canvas.menuTitle);
        // its title, MAIN MENU, letter by letter as wide as each glyph of the font
        Image image = Image.createImage(176, 208);
        game.canvas.paint(image.getGraphics());
        int[] row = new int[176];
        // Reads row y 8 of the painted menu and records the length of each run of black pixels as
        // a later non-black pixel ends it; the mask ignores alpha, and a run that reaches the
        // right edge is never recorded.
        image.getRGB(row, 0, 176, 0, 8, 176, 1);
        String widths = "";
        for (int x = 0, run = 0; x < 176; x++) {
            if ((row[x] & 0xffffff) == 0) {
                run++;
            } else if (run > 0) {
                widths += run + " ";
                run = 0;
            }
        }
        assertEquals("5 4 3 5 5 4 5 4 ", widths);
    }

    @Test
    public void mainMenuBarWrapsAndSoundAndBattingToggle() throws Exception {
        Game game = mainMenu();
        MatchCanvas canvas = game.canvas;
        assertFalse(canvas.soundOn);
        game.press(50);
        // From item 0, 2 wraps to the last item, 5, and the two presses of 8 that follow wrap
        // through 0 to the sound item, 1.
        assertEquals(5, canvas.menuIndex);
        game.press(56, 56);
        assertEquals(1, canvas.menuIndex);
        game.press(-6);
        assertTrue(canvas.soundOn);
        assertEquals(Player.STARTED, SoundManager.musicPlayer.getState());
        game.press(53);
        assertFalse(canvas.soundOn);
        // Turning sound off is expected to leave the music player prefetched, not closed.
        assertEquals(Player.PREFETCHED, SoundManager.musicPlayer.getState());
        game.press(56, -6);
        assertFalse(canvas.autoMode);
        // The first press sets autoMode false and the second sets it true, so the item toggles.
        game.press(-6);
        assertTrue(canvas.autoMode);
    }

    @Test
    public void instructionsAndAboutScrollAndGoBack() throws Exception {
        Game game = mainMenu();
        game.press(56, 56, 56, -6);
        assertEquals("form", game.midlet.screen);
        assertEquals("BATTING CONTROLS ", MatchCanvas.textLines.elementAt(0));
        game.press(56);
        // Each press of 8 scrolls by 8, and 2 cannot scroll above 0.
        assertEquals(8, game.canvas.scrollOffset);
        game.press(50);
        assertEquals(0, game.canvas.scrollOffset);
        game.press(50);
        assertEquals(0, game.canvas.scrollOffset);
        game.press(-7);
        assertEquals("menu", game.midlet.screen);
        // Back on the menu one item below the instructions is About, whose last line must come
        // into view after ten presses of 8.
        game.press(56, 53);
        assertEquals("about", game.midlet.screen);
        int last = MatchCanvas.textLines.size() - 1;
        assertEquals("VERSION 1.0.0 ", MatchCanvas.textLines.elementAt(last));
        for (int k = 0; k < 10; k++) {
            game.press(56);
        }
        assertTrue(game.canvas.scrollOffset + MatchCanvas.linesPerPage >= last);
        game.press(-7);
        assertEquals("Main Menu", game.canvas.menuTitle);
    }

    @Test
    public void exitAsksAndYesEndsTheMidlet() throws Exception {
        Game game = mainMenu();
        game.press(50, -6);
        assertEquals("exit", game.canvas.menuTitle);
        // -7 answers no on the exit prompt, while on the main menu it opens that prompt.
        game.press(-7);
        assertEquals("Main Menu", game.canvas.menuTitle);
        game.press(-7);
        assertEquals("exit", game.canvas.menuTitle);
        game.press(-6);
        assertFalse(game.canvas.keepRunning);
        assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void newGameSelectsTheOpponentAndStartsTheMatch() throws Exception {
        Game game = mainMenu();
        MatchCanvas canvas = game.canvas;
        game.press(53);
        assertEquals("ODI", canvas.menuTitle);
        assertEquals(2, canvas.opponentTeam);
        for (int k = 0; k < 5; k++) {
            game.press(54);
        }
        // 6 steps the opponent up from 2 to 7 and then wraps to 1; 4 wraps back from 1 to 7.
        assertEquals(7, canvas.opponentTeam);
        game.press(54);
        assertEquals(1, canvas.opponentTeam);
        game.press(52);
        assertEquals(7, canvas.opponentTeam);
        game.press(-7);
        assertEquals("Main Menu", canvas.menuTitle);
        // The choice is kept between visits, so 4 moves it from 7 to 6 rather than from the
        // default 2.
        game.press(53, 52, -6);
        assertEquals("canvas", game.midlet.screen);
        assertEquals(6, canvas.opponentTeam);
        assertEquals(1, canvas.playMode);
        assertEquals(0, game.state());
    }
}
