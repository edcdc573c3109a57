/*
 * Each test builds a Game from a seed, starts a match and plays it through key presses and frame
 * ticks, then checks the rules GameState applies: delivery phases, shot outcomes, dismissals,
 * extras, strike changes, over and innings ends, and the menus around them. Keys are sent as
 * codes: 53 is the 5 key, 48 + n the digit n, and -6 and -7 the soft keys. Most tests bowl ball
 * after ball until every outcome they want has happened, within a cap on balls and while the
 * innings is active, and then check that the score still adds up.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BattingTest {

    private Game match(long seed) throws Exception {
        Game game = new Game(seed);
        game.startMatch();
        return game;
    }

    private static int sum(short[] values) {
        int total = 0;
        for (short v : values) {
            total += v;
        }
        return total;
    }

    // The score bar's total is the batters' runs and the extras, and the bowlers conceded all of it
    private static void assertScoreAddsUp(MatchCanvas canvas) {
        assertEquals(canvas.totalRuns, sum(MatchCanvas.runsScored) + canvas.extras);
        assertEquals(canvas.totalRuns, sum(MatchCanvas.runsConceded));
    }

    @Test
    public void aBallRunsUpPitchesAndTheRightShotGoesIntoTheField() throws Exception {
        Game game = match(5);
        MatchCanvas canvas = game.canvas;
        GameState ball = canvas.ballState;
        // The 5 key starts the ball, moving it into state 1.
        game.press(53);
        assertEquals(1, game.state());
        // Records that deliveryFrame 28, 29 and 30 are each seen in state 1, the last frames
        // before updatePlay moves on at 31.
        boolean[] shrinking = new boolean[3];
        while (game.state() == 1) {
            if (ball.deliveryFrame >= 28 && ball.deliveryFrame <= 30) {
                shrinking[ball.deliveryFrame - 28] = true;
            }
            game.tick();
        }
        assertTrue(shrinking[0] && shrinking[1] && shrinking[2]);
        // The row worked out from markerY with lock's thresholds must match targetZone's row.
        int row = GameState.markerY > 90 ? 0 : (GameState.markerY >= 64 ? 1 : 2);
        assertEquals(row, (ball.targetZone - 1) / 3);
        // In state 3 the bowler's stride frame counts up from 0.
        game.until(3);
        game.tick();
        assertTrue(GameState.frame > 0);
        game.until(4);
        int striker = canvas.strikerIndex;
        // Waits until the ball is at most 4 frames (at speed 5 + powerLevel) from CREASE at 40, so
        // the swing can reach atCrease's contact window of frames 2..4.
        while (GameState.shadowY - 40 > 4 * (5 + GameState.powerLevel)) {
            game.tick();
        }
        // The digit for targetZone gives match 2 in atCrease, so contact sends the ball into the
        // field.
        game.press(48 + ball.targetZone);
        assertTrue(canvas.bowlerControl.swinging);
        game.until(10, 15, 16);
        assertEquals(10, game.state());
        assertTrue(ball.showBoundary);
        game.finish(1);
        // The ball counts once as faced by the striker and once as a legal ball.
        assertEquals(1, MatchCanvas.ballsFaced[striker]);
        assertEquals(1, GameState.ballsInOver);
        assertTrue(canvas.totalRuns > 0);
        assertScoreAddsUp(canvas);
    }

    @Test
    public void boundariesScoreFourAndSixWithTheUmpiresSignal() throws Exception {
        Game game = match(5);
        MatchCanvas canvas = game.canvas;
        boolean four = false;
        boolean six = false;
        for (int n = 0; n < 60 && !(four && six) && canvas.gameActive; n++) {
            game.next();
            int striker = canvas.strikerIndex;
            int runs = canvas.totalRuns;
            int fours = MatchCanvas.foursHit[striker];
            int sixes = MatchCanvas.sixesHit[striker];
            game.shot(-1, 4, 0);
            // shotResult 5 is a four and 4 a six; settle sets them only when the runs and the
            // boundary result agree.
            if (canvas.ballState.shotResult == 5) {
                four = true;
                assertEquals(runs + 4, canvas.totalRuns);
                assertEquals(fours + 1, MatchCanvas.foursHit[striker]);
            } else if (canvas.ballState.shotResult == 4) {
                six = true;
                assertEquals(runs + 6, canvas.totalRuns);
                assertEquals(sixes + 1, MatchCanvas.sixesHit[striker]);
            }
        }
        assertTrue(four && six);
        assertScoreAddsUp(canvas);
    }

    @Test
    public void leftOrMissedStraightBallsAreBowledOrLbwAndEdgesAreCaughtBehind() throws Exception {
        Game game = match(7);
        MatchCanvas canvas = game.canvas;
        boolean bowled = false;
        boolean lbw = false;
        boolean caught = false;
        for (int n = 0; n < 60 && !(bowled && lbw && caught) && canvas.gameActive; n++) {
            game.next();
            int striker = canvas.strikerIndex;
            int bowler = canvas.bowlerIndex;
            int taken = MatchCanvas.wicketsTaken[bowler];
            int zone = canvas.ballState.targetZone - 1;
            // Finds the first key that shares neither row nor column with the ball's zone and is
            // not in the middle column (2, 5, 8), so atCrease scores match 0 rather than a block;
            // for zone 1 the loop stops at 6.
            int wrong = 1;
            while ((wrong - 1) / 3 == zone / 3 || (wrong - 1) % 3 == zone % 3 || wrong % 3 == 2) {
                wrong++;
            }
            // Even balls are left alone and odd balls get the wrong shot, which edges 35% of the
            // time.
            game.shot(n % 2 == 0 ? 0 : 48 + wrong, 4, 0);
            if (canvas.ballState.shotResult != 1) {
                continue;
            }
            short kind = MatchCanvas.dismissalKind[striker];
            bowled |= kind == 1;
            lbw |= kind == 2;
            caught |= kind == 4;
            assertTrue(kind == 1 || kind == 2 || kind == 4);
            assertTrue(MatchCanvas.dismissed[striker]);
            assertEquals(taken + 1, MatchCanvas.wicketsTaken[bowler]);
            assertEquals(striker, canvas.lastOutBatter);
            assertNotEquals(striker, canvas.strikerIndex);
            assertTrue(canvas.ballState.showBatterSummary);
            // The expected note is indexed by kind − 1.
            assertEquals(new String[]{"BOWLED", "LBW", "", "CAUGHT"}[kind - 1], canvas.strikerNote);
            // atCrease sets stumpsHit only for a bowled ball.
            assertEquals(kind == 1, GameState.stumpsHit);
        }
        assertTrue(bowled && lbw && caught);
        assertEquals(canvas.wickets, sum(MatchCanvas.wicketsTaken));
    }

    @Test
    public void aFielderCatchesTheBallInTheAirAndABallBackFirstRunsOut() throws Exception {
        Game game = match(11);
        MatchCanvas canvas = game.canvas;
        boolean caught = false;
        boolean runOut = false;
        for (int n = 0; n < 80 && !(caught && runOut) && canvas.gameActive; n++) {
            game.next();
            int striker = canvas.strikerIndex;
            int bowler = canvas.bowlerIndex;
            int taken = MatchCanvas.wicketsTaken[bowler];
            int runs = canvas.totalRuns;
            // Even balls play key 7, which atCrease always lofts; odd balls play the matching
            // zone.
            game.shot(48 + (n % 2 == 0 ? 7 : canvas.ballState.targetZone), 4, 9);
            boolean keeperTookIt = canvas.fielderControl.state == 9;
            // Keeps only field catches, where the keeper is not holding the ball, and non-catch
            // outs where the throw reached him, which state 12 makes run outs.
            if (canvas.ballState.shotResult != 1 || keeperTookIt == (MatchCanvas.dismissalKind[striker] == 4)) {
                continue;
            }
            if (MatchCanvas.dismissalKind[striker] == 4) {
                caught = true;
                assertEquals(taken + 1, MatchCanvas.wicketsTaken[bowler]);
                assertEquals(runs, canvas.totalRuns);
            } else {
                assertEquals(3, MatchCanvas.dismissalKind[striker]);
                runOut = true;
                assertEquals("RUN OUT", canvas.strikerNote);
                // A run out is not credited to the bowler, and the runs taken before it still
                // count.
                assertEquals(taken, MatchCanvas.wicketsTaken[bowler]);
                assertEquals(runs + canvas.runsTaken, canvas.totalRuns);
            }
        }
        assertTrue(caught && runOut);
        assertScoreAddsUp(canvas);
    }

    @Test
    public void widesAndNoBallsAreOneExtraAndNoLegalBallAndANoBallGivesAFreeHit() throws Exception {
        Game game = match(13);
        MatchCanvas canvas = game.canvas;
        boolean wide = false;
        boolean noBall = false;
        for (int n = 0; n < 80 && !(wide && noBall) && canvas.gameActive; n++) {
            game.next();
            int balls = GameState.ballsInOver;
            int extras = canvas.extras;
            int faced = MatchCanvas.ballsFaced[canvas.strikerIndex];
            game.shot(0, 4, 0);
            int signal = canvas.ballState.shotResult;
            // Signals 2 and 3 are a wide and a no ball: one extra, no legal ball, a free hit only
            // after the no ball, and for a wide no ball faced.
            if (signal == 2 || signal == 3) {
                assertEquals(extras + 1, canvas.extras);
                assertEquals(balls, GameState.ballsInOver);
                assertEquals(signal == 3, canvas.ballState.freeHit);
                wide |= signal == 2;
                noBall |= signal == 3;
                if (signal == 2) {
                    assertEquals(faced, MatchCanvas.ballsFaced[canvas.strikerIndex]);
                }
            } else if (signal != 1) {
                assertEquals(balls + 1, GameState.ballsInOver);
                assertFalse(canvas.ballState.freeHit);
            }
        }
        assertTrue(wide && noBall);
        assertScoreAddsUp(canvas);
    }

    @Test
    public void oddRunsAndTheOversEndChangeTheStrike() throws Exception {
        Game game = match(4);
        MatchCanvas canvas = game.canvas;
        boolean odd = false;
        for (int n = 0; n < 30 && !odd && canvas.gameActive; n++) {
            game.next();
            int striker = canvas.strikerIndex;
            int runs = canvas.totalRuns;
            int wickets = canvas.wickets;
            int scored = MatchCanvas.runsScored[striker];
            game.shot(-1, 4, 1);
            // A single, with no wicket and no signal, must swap ends in settle.
            if (canvas.wickets == wickets && canvas.ballState.shotResult == 0 && canvas.totalRuns == runs + 1) {
                odd = true;
                assertNotEquals(striker, canvas.strikerIndex);
                assertEquals(scored + 1, MatchCanvas.runsScored[striker]);
            }
        }
        assertTrue(odd);
        // Bowls out the over; the next 5 press then ends it through endOver, which swaps the
        // strike.
        while (GameState.ballsInOver < 6) {
            game.bat(0, 4, 0);
        }
        int striker = canvas.strikerIndex;
        game.press(53);
        assertNotEquals(striker, canvas.strikerIndex);
    }

    @Test
    public void sixLegalBallsEndTheOverAndResumeBringsTheOtherBowler() throws Exception {
        Game game = match(4);
        MatchCanvas canvas = game.canvas;
        while (GameState.ballsInOver < 6) {
            game.bat(-1, 4, 0);
        }
        game.press(53);
        assertEquals("menu", game.midlet.screen);
        assertEquals("INGAME MENU", canvas.menuTitle);
        // Three entries: the mode-1 menu, without Change Bowler.
        assertEquals(3, canvas.menuItems.length);
        assertEquals(1, GameState.oversCompleted);
        // The first over goes to bowler 10.
        assertEquals(1, MatchCanvas.oversBowled[10]);
        // Moving down twice and selecting raises the exit prompt, which -7 dismisses.
        game.press(56, 56, 53);
        assertTrue(canvas.exitPromptShown);
        game.press(-7);
        assertFalse(canvas.exitPromptShown);
        game.press(56, -6);
        assertEquals(9, canvas.bowlerIndex);
        assertEquals("canvas", game.midlet.screen);
        assertTrue(canvas.gameActive);
        // Three more overs alternate the two bowlers. At two overs each, the oversLimit / 5 quota
        // of a ten-over innings takes both out of bowlerQueue.
        for (int over = 1; over < 4; over++) {
            game.bat(-1, 4, 0);
            while (GameState.ballsInOver < 6) {
                game.bat(-1, 4, 0);
            }
            game.press(53, -6);
        }
        assertEquals(2, MatchCanvas.oversBowled[10]);
        assertEquals(2, MatchCanvas.oversBowled[9]);
        assertFalse(canvas.bowlerIndex == 10 || canvas.bowlerIndex == 9);
    }

    // Quit, YES, RETURN: the INGAME MENU again, at an over's end and at the innings' end; a pause in the
    // match after it, or in a new match, RETURNs to the ball
    @Test
    public void returnAfterQuitGoesBackToTheIngameMenuAndAfterAPauseToTheBall() throws Exception {
        Game game = match(4);
        MatchCanvas canvas = game.canvas;
        while (GameState.ballsInOver < 6) {
            game.bat(-1, 4, 0);
        }
        game.press(53, 56, 56, 53, -6, -7);
        assertEquals("INGAME MENU", canvas.menuTitle);
        assertEquals("Resume", canvas.menuItems[0]);
        game.press(-6);
        assertEquals(9, canvas.bowlerIndex);
        assertEquals("canvas", game.midlet.screen);

        // Nine completed overs make the next over the last, so checkInningsEnd closes the innings
        // at its sixth legal ball.
        GameState.oversCompleted = 9;
        while (canvas.gameActive) {
            game.bat(0, 4, 0);
        }
        game.press(53, 56, 56, 53, -6, -7);
        assertEquals("INGAME MENU", canvas.menuTitle);
        game.press(-6);
        assertEquals(2, canvas.playMode);
        game.press(53, -6, -7);
        assertEquals("canvas", game.midlet.screen);

        game = match(7);
        canvas = game.canvas;
        // With nine wickets down, the next out is the tenth.
        canvas.wickets = 9;
        while (canvas.gameActive) {
            game.bat(0, 4, 0);
        }
        game.press(53, 56, 56, 53, -6, 53, -6, -6);
        assertEquals(1, canvas.playMode);
        assertEquals("canvas", game.midlet.screen);
        game.press(-6, -7);
        assertEquals("canvas", game.midlet.screen);
    }

    @Test
    public void optionsOpenWhenTheBallIsDeadAndTheLeftSoftKeyPausesToTheMainMenu() throws Exception {
        Game game = match(4);
        MatchCanvas canvas = game.canvas;
        // At a dead ball, -7 opens the Options menu.
        game.press(-7);
        assertEquals("Options", canvas.menuTitle);
        assertEquals("View Field", canvas.menuItems[3]);
        game.press(53);
        assertEquals("stats", game.midlet.screen);
        assertTrue(MatchCanvas.showBattingStats);
        game.press(-7, -7);
        assertEquals("canvas", game.midlet.screen);
        // Once a ball is under way, -7 no longer leaves the canvas.
        game.press(53);
        game.tick();
        game.press(-7);
        assertEquals("canvas", game.midlet.screen);
        game.finish(0);
        game.press(-6);
        assertEquals("Main Menu", canvas.menuTitle);
        assertTrue(canvas.returnMode);
        assertFalse(canvas.gameActive);
        game.press(-7);
        assertEquals("canvas", game.midlet.screen);
        assertTrue(canvas.gameActive);
        game.press(-6, 53);
        assertTrue(canvas.confirmLostShown);
        game.press(-7);
        assertFalse(canvas.confirmLostShown);
        // The finished ball was the over's only legal ball; the pause and the declined prompt did
        // not change the count.
        assertEquals(1, GameState.ballsInOver);
    }

    @Test
    public void threeWicketsInARowAreAHatTrickAndFiftyRunsAreAnnounced() throws Exception {
        Game game = match(7);
        MatchCanvas canvas = game.canvas;
        // Starting at 48 means the next scoring shot crosses 50 in settle.
        canvas.totalRuns = 48;
        while (canvas.totalRuns < 50) {
            game.bat(-1, 4, 2);
        }
        assertTrue(canvas.announceScored);
        assertEquals(canvas.teamNames[canvas.homeTeam] + " SCORED 50 RUNS", canvas.statusText);
        while (!canvas.hatTrick) {
            game.next();
            // Forcing the run to 2 before each ball makes any bowled, LBW or caught dismissal the
            // third in a row.
            canvas.wicketsInARow = 2;
            game.shot(0, 4, 0);
        }
        assertEquals(1, canvas.ballState.shotResult);
        assertEquals(MatchCanvas.playerNames[canvas.bowlerIndex] + " GOT A HATTRICK", canvas.statusText);
        // The assertions expect the next 5 press to clear the hat-trick and the run.
        game.press(53);
        assertFalse(canvas.hatTrick);
        assertEquals(0, canvas.wicketsInARow);
    }

    @Test
    public void tenOversOrTenWicketsEndTheInningsOnTheScoreboard() throws Exception {
        Game game = match(4);
        MatchCanvas canvas = game.canvas;
        GameState.oversCompleted = 9;
        while (canvas.gameActive) {
            game.bat(0, 4, 0);
        }
        assertEquals(10, GameState.oversCompleted);
        // checkInningsEnd completes the last over itself, leaving ballsInOver at 0.
        assertEquals(0, GameState.ballsInOver);
        assertEquals("stats", game.midlet.screen);
        assertTrue(canvas.inningsOver);
        // The first innings ends on the scoreboard.
        assertTrue(MatchCanvas.showScoreboard);
        game.press(53);
        assertEquals("INGAME MENU", canvas.menuTitle);
        assertEquals("Next Innings", canvas.menuItems[0]);

        game = match(7);
        canvas = game.canvas;
        canvas.wickets = 9;
        while (canvas.gameActive) {
            game.bat(0, 4, 0);
        }
        assertEquals(10, canvas.wickets);
        assertTrue(canvas.inningsOver);
        assertEquals("stats", game.midlet.screen);
    }

    @Test
    public void autoBattingLinesTheStrikerUpAndManualLeavesHimToFourAndSix() throws Exception {
        Game game = match(4);
        MatchCanvas canvas = game.canvas;
        game.next();
        game.until(4);
        // In auto mode the striker has walked, by state 4, to the crease arrival less 8, kept
        // within 47..71.
        assertEquals(Math.max(47, Math.min(71, GameState.markerX + GameState.swingOffset * 3 - 8)), canvas.bowlerControl.x);
        game.finish(0);
        game.press(-6, 56, 56, -6, -7);
        assertFalse(canvas.autoMode);
        game.next();
        int x = canvas.bowlerControl.x;
        // Holding 4 moves the striker 2 pixels left per tick while the ball is in states 1..4:
        // three ticks make 6.
        game.hold(52);
        game.tick();
        game.tick();
        game.tick();
        game.release(52);
        game.tick();
        assertEquals(x - 6, canvas.bowlerControl.x);
        // One tick of the 6 key moves him 2 pixels back.
        game.hold(54);
        game.tick();
        game.release(54);
        assertEquals(x - 4, canvas.bowlerControl.x);
    }
}
