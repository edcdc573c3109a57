/*
 * Drives the second innings of a match, in which the player bowls to defend a target, through the
 * Game harness. Each test first plays out a first innings that ends at once. It then bowls
 * deliveries by holding direction keys for counted frames before 5 locks the marker. The checks
 * cover how the marker and swing respond to keys, how scoring differs between the two kinds of
 * aim, the options and over-end menus, the per-bowler over cap, and the three ways the match ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BowlingTest {

    // A match whose first innings ends at once (the tenth wicket falls to the first ball the player leaves),
    // then Next Innings: the player bowls, to defend the target given
    private Game secondInnings(long seed, int target) throws Exception {
        Game game = new Game(seed);
        game.startMatch();
        // With nine wickets already down, the first dismissal ends the innings, so leaving every
        // ball ends it quickly.
        game.canvas.wickets = 9;
        while (game.canvas.gameActive) {
            game.bat(0, 4, 0);
        }
        // Set after the first innings has stopped; the next test reads it back as
        // canvas.targetScore, so this value becomes the target.
        game.canvas.totalRuns = (short) target;
        // 5 then the right soft key starts the next innings, which the first test expects to have
        // playMode 2.
        game.press(53, -6);
        return game;
    }

    // One delivery: each arrow key held that many frames (0: no key) in the run-up, then 5 locks the marker
    private void bowl(Game game, int... aim) throws Exception {
        game.next();
        for (int k = 0; k < aim.length; k += 2) {
            if (aim[k] != 0) {
                game.hold(aim[k]);
            }
            // A 0 key still runs its frames, so a pair such as (0, 14) is simply a wait before the
            // lock.
            for (int n = 0; n < aim[k + 1]; n++) {
                game.tick();
            }
            if (aim[k] != 0) {
                game.release(aim[k]);
            }
        }
        game.press(53);
        // Runs frames until the ball reaches state 6 or 9, taking no runs between the wickets.
        game.finish(0);
    }

    @Test
    public void theMarkerMovesWhileHeldLocksOnFiveAndTheBallSwings() throws Exception {
        Game game = secondInnings(1, 300);
        MatchCanvas canvas = game.canvas;
        assertEquals(300, canvas.targetScore);
        assertEquals(2, canvas.playMode);
        game.press(53);
        assertEquals(1, game.state());
        int x = GameState.markerX;
        int y = GameState.markerY;
        game.hold(-3);
        game.tick();
        game.tick();
        game.release(-3);
        game.tick();
        game.hold(-1);
        game.tick();
        game.release(-1);
        // Two frames of -3 move markerX by 4 and one frame of -1 moves markerY by 2, so the marker
        // moves 2 pixels per frame held; the frame after a release moves nothing.
        assertEquals(x - 4, GameState.markerX);
        assertEquals(y - 2, GameState.markerY);
        game.press(53);
        int power = GameState.powerLevel;
        assertTrue(power >= 1 && power <= 8);
        assertEquals(28, canvas.ballState.deliveryFrame);
        game.hold(-4);
        game.tick();
        game.release(-4);
        // Once 5 has locked the marker, holding an arrow key no longer moves it.
        assertEquals(x - 4, GameState.markerX);
        game.until(2);
        // Two presses of -3 and one of -4 leave a net swing of -1, and the power chosen at the
        // lock is unchanged.
        game.press(-3, -3, -4);
        assertEquals(-1, GameState.swingOffset);
        assertEquals(power, GameState.powerLevel);
        game.until(5);
        assertEquals(x - 4, GameState.shadowX);
        int bowler = canvas.bowlerIndex;
        game.finish(0);
        assertEquals(1, MatchCanvas.ballsFaced[0] + MatchCanvas.ballsFaced[1]);
        // The second innings starts from zero, so after a single ball the bowler's conceded runs
        // equal the whole score, including any extra.
        assertEquals(canvas.totalRuns, MatchCanvas.runsConceded[bowler]);
    }

    @Test
    public void theOpponentsStrikerScoresOffLooseBallsAndIsBeatenByGoodOnesAndWidesAreCalled() throws Exception {
        Game game = secondInnings(3, 300);
        MatchCanvas canvas = game.canvas;
        int conceded = 0;
        for (int n = 0; n < 18; n++) {
            int runs = canvas.totalRuns;
            // Holds -4 for 5 frames, then -2 for 12; the test treats this aim as the loose one.
            bowl(game, -4, 5, -2, 12);
            conceded += canvas.totalRuns - runs;
        }
        int wickets = canvas.wickets;
        int good = 0;
        for (int n = 0; n < 18; n++) {
            int runs = canvas.totalRuns;
            bowl(game, -1, 10, 0, 14);
            good += canvas.totalRuns - runs;
        }
        assertTrue(conceded > good);
        assertTrue(canvas.wickets > wickets);
        int extras = canvas.extras;
        // Holding -3 for 20 frames is expected to be called a wide (shotResult 2), adding one
        // extra.
        bowl(game, -3, 20);
        assertEquals(2, canvas.ballState.shotResult);
        assertEquals(extras + 1, canvas.extras);
    }

    @Test
    public void optionsSetTheFieldViewAndBowlFromTheOtherSide() throws Exception {
        Game game = secondInnings(4, 300);
        MatchCanvas canvas = game.canvas;
        game.press(-7);
        assertEquals("Options", canvas.menuTitle);
        assertEquals(5, canvas.menuItems.length);
        game.press(53);
        assertEquals("field_setting_menu", canvas.menuTitle);
        game.press(-6);
        assertEquals("field_setting_menu", canvas.menuTitle);
        game.press(-7);
        assertEquals("Options", canvas.menuTitle);
        // 8 moves down one item and 5 picks it, returning to play with bowlingSide 2; the next
        // ball's bowler then starts at x 88.
        game.press(56, 53);
        assertEquals("canvas", game.midlet.screen);
        assertEquals(2, canvas.bowlingSide);
        game.press(53);
        assertEquals(88, GameState.bowlerX);
        game.finish(0);
        // The same three keys, repeated, open the scoreboard, then the bowling figures, then the
        // batting figures.
        game.press(-7, 56, -6);
        assertEquals("stats", game.midlet.screen);
        assertTrue(MatchCanvas.showScoreboard);
        game.press(-7, 56, -6);
        assertTrue(MatchCanvas.showBowlingStats);
        game.press(-7, 56, -6);
        assertTrue(MatchCanvas.showBattingStats);
    }

    @Test
    public void changeBowlerListsTheQueueAndNoBowlerBowlsMoreThanHisOvers() throws Exception {
        Game game = secondInnings(5, 300);
        MatchCanvas canvas = game.canvas;
        for (int over = 0; over < 4; over++) {
            do {
                bowl(game, -1, 10, 0, 14);
            } while (GameState.ballsInOver < 6);
            game.press(53);
            assertEquals("Change Bowler", canvas.menuItems[1]);
            game.press(56, -6);
            assertEquals("stats", game.midlet.screen);
            assertTrue(canvas.selectingBowler);
            int previous = canvas.bowlerIndex;
            assertFalse(MatchCanvas.bowlerQueue.contains(new Integer(previous)));
            for (int k = 0; k < MatchCanvas.bowlerQueue.size(); k++) {
                int bowler = ((Integer) MatchCanvas.bowlerQueue.elementAt(k)).intValue();
                // The cap is oversLimit / 5 overs per bowler; the later check hard-codes 2, which
                // is the same cap when the limit is 10 overs.
                assertTrue(MatchCanvas.oversBowled[bowler] < canvas.oversLimit / 5);
            }
            // 2 from the first entry wraps to the last, and the two presses of 8 that follow wrap
            // to entry 0 and then to entry 1.
            game.press(50);
            assertEquals(MatchCanvas.bowlerQueue.size() - 1, canvas.bowlerSelection);
            game.press(56, 56);
            int chosen = ((Integer) MatchCanvas.bowlerQueue.elementAt(1)).intValue();
            game.press(53);
            assertEquals(chosen, canvas.bowlerIndex);
            assertEquals("canvas", game.midlet.screen);
            // The bowler just taken off rejoins the queue only while he is still under the cap.
            assertEquals(MatchCanvas.oversBowled[previous] < 2, MatchCanvas.bowlerQueue.contains(new Integer(previous)));
        }
    }

    @Test
    public void theMatchEndsWhenTheTargetIsPassedTheOpponentIsAllOutOrTheOversAreDone() throws Exception {
        Game game = secondInnings(6, 4);
        MatchCanvas canvas = game.canvas;
        do {
            bowl(game, -4, 5, -2, 12);
        } while (canvas.gameActive);
        // The opponent's score passes the target of 4, and matchWon is set in that case.
        assertTrue(canvas.totalRuns > 4);
        assertTrue(canvas.matchWon);
        assertTrue(canvas.inningsEnded && canvas.scoreboardPending);
        assertEquals("stats", game.midlet.screen);
        assertFalse(MatchCanvas.showScoreboard);
        game.press(53);
        assertTrue(MatchCanvas.showScoreboard);
        game.press(53);
        assertEquals("Main Menu", canvas.menuTitle);
        game.press(53, -6);
        assertEquals("canvas", game.midlet.screen);
        assertEquals(1, canvas.playMode);
        assertEquals(0, canvas.totalRuns);
        assertEquals(0, GameState.oversCompleted);
        assertFalse(canvas.scoreboardPending);

        game = secondInnings(7, 300);
        canvas = game.canvas;
        canvas.wickets = 9;
        do {
            bowl(game, -1, 10, 0, 14);
        } while (canvas.gameActive);
        assertEquals(10, canvas.wickets);
        assertFalse(canvas.matchWon);
        assertTrue(canvas.scoreboardPending);

        game = secondInnings(8, 300);
        canvas = game.canvas;
        // The innings is allowed only one more over; bowl with no aim locks the marker at once on
        // every ball.
        GameState.oversCompleted = 9;
        do {
            bowl(game);
        } while (canvas.gameActive);
        assertEquals(10, GameState.oversCompleted);
        assertTrue(canvas.wickets < 10);
        assertFalse(canvas.matchWon);
        assertTrue(canvas.scoreboardPending && canvas.inningsEnded);
    }
}
