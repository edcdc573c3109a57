/*
 * Runs as the MIDlet that builds the MatchCanvas, shows it, and turns menu choices into changes to
 * canvas and GameState fields. The constructor creates and initialises the canvas and sets screen
 * to "logo" before making it current. Each select-style handler takes an index from a menu and
 * writes state such as screen, menuTitle, menuItems, playMode or the static show* stats switches,
 * then asks the canvas to repaint. Several handlers branch on canvas.playMode, so the same index
 * means different things in the first innings (1) and in later play. The canvas gets this MIDlet
 * in its constructor, and these fields are public.
 */
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class cricket extends MIDlet {

	public Display display;// <-- Handle to display (our screen)
	public MatchCanvas canvas;// <-- Our game view
	/**
	 * Values set in this class are "logo", "about", "form", "canvas" and "stats".
	 */
	public String screen = "";// <-- Current screen identifier

	public boolean onMainMenu;// <-- True when at main menu (not in-game)

	/**
	 * Stays null until startApp runs; getAppProperty gives null if the descriptor lacks
	 * MIDlet-Version, and the about text then reads "VERSION null".
	 */
	public String version;// <-- App version

	// /////////////////////////////////////////////////////////////////////////////

	public cricket() {
		display = Display.getDisplay(this);// <-- Get system display for this
											// MIDlet
		System.gc();// <-- Ask GC to free memory

		canvas = new MatchCanvas(this);// <-- Construct game canvas and pass
										// reference to MIDlet

		canvas.initGame();// <-- Initialize player controllers

		screen = "logo";// <-- Start on logo screen
		canvas.loadImages((byte) 0);// <-- Load first set of stage images

		display.setCurrent(canvas);// <-- Show the canvas on screen
	}

	// MIDlet lifecycle methods

	public final void startApp() throws MIDletStateChangeException {
		version = this.getAppProperty("MIDlet-Version");
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		try {
			// The flag is cleared before the music stops, and the catch keeps destroyApp from
			// throwing if either call fails.
			canvas.keepRunning = false;
			SoundManager.stop();
		} catch (Exception e) {
		}
	}

	// ===== SCREEN NAVIGATION AND MENU HANDLING =====

	// Main menu / root menu selection handler

	public void select(
		int menuSelection, boolean confirmQuit) {
		// The index follows the main menu built in sel_after_over_menu: 0 New Game, 1 Sound, 2
		// Batting, 3 Instructions, 4 About, 5 Exit; confirmQuit matters only for 0.
		if (menuSelection == 4) {
			// *************About GAME************

			screen = "about";// <-- Switch to "about" screen
			// Each text screen resets the scroll and swaps in a new static textLines Vector before
			// adding lines, so every visit builds its text from a fresh list.
			canvas.scrollOffset = 0;// <-- Reset scroll offset for about text
			MatchCanvas.textLines = new Vector<>(1, 1);
			// A new Vector holds the lines of the "about" text.
			canvas.showMessage("CATCH YOUR FAVORITE THUNDERBOLTS SCORCHING UP THE CRICKET GROUND IN THIS SUPER-EXCITING CRICKET TITLE.  HILLTOWN THUNDERBOLTS COMES PACKED WITH A HOST OF FEATURES THAT WILL HAVE YOU GLUED TO YOUR MOBILE SCREENS FOR HOURS!");
			canvas.showMessage(" ");
			// Disclaimer or legal notice: ownership of the content, no
			// copying/redistribution without permission; all rights reserved.
			canvas.showMessage(
					"THE GAME AND ALL ITS ASSETS ARE THE PROPERTY OF BRIGHTPITCH STUDIOS LTD. NO PART OF THE GAME MAY BE COPIED, REPRODUCED OR DISTRIBUTED WITHOUT THE PRIOR WRITTEN PERMISSION OF BRIGHTPITCH STUDIOS LTD.");
			canvas.showMessage(" ");
			canvas.showMessage("(C) BRIGHTPITCH STUDIOS LTD");
			canvas.showMessage(" ");
			canvas.showMessage("ALL RIGHTS RESERVED.");
			canvas.showMessage(" ");
			canvas.showMessage("DEVELOPED AND DISTRIBUTED BY:");
			canvas.showMessage(" ");
			canvas.showMessage("BRIGHTPITCH STUDIOS");
			canvas.showMessage(" ");
			canvas.showMessage("URL: WWW.BRIGHTPITCH.EXAMPLE");
			canvas.showMessage(" ");
			canvas.showMessage("SUPPORT:");
			canvas.showMessage("SUPPORT@");
			canvas.showMessage("BRIGHTPITCH.EXAMPLE ");
			canvas.showMessage(" ");
			canvas.showMessage("VERSION " + version);
			// *********** Instructions for the game*****************

		} else if (menuSelection == 3) {

			screen = "form";
			canvas.scrollOffset = 0;
			MatchCanvas.textLines = new Vector<>(1, 1);
			canvas.showMessage("BATTING CONTROLS");
			canvas.showMessage("KEY 1 - SQUARE CUT");
			canvas.showMessage("KEY 2 - BACKFOOT DEFENCE");
			canvas.showMessage("KEY 3 - HOOK");
			canvas.showMessage("KEY 4 - OFFDRIVE");
			canvas.showMessage("KEY 5 - FRONTFOOT DEFENCE");
			canvas.showMessage("KEY 6 - SWEEP");
			canvas.showMessage("KEY 7 - ADVANCE OFFDRIVE");
			canvas.showMessage("KEY 8 - STRAIGHT DRIVE");
			canvas.showMessage("KEY 9 - ADVANCE ONDRIVE");
			canvas.showMessage("KEYS 2, 8 - RUNNING BETWEEN WICKETS");
			canvas.showMessage("  ");
			canvas.showMessage("BOWLING CONTROLS");
			canvas.showMessage("KEY 2 / UP        - MOVE THE MARKER UP");
			canvas.showMessage("KEY 8 / DOWN  - MOVE THE MARKER DOWN");
			canvas.showMessage(
					"KEY 6 / RIGHT  - MOVE THE MARKER RIGHT / ADJUST SWING OR SPIN");
			canvas.showMessage(
					"KEY 4 / LEFT    - MOVE THE MARKER LEFT / ADJUST SWING OR SPIN");
			canvas.showMessage("KEY 5                - LAUNCH /  LOCK THE DELIVERY");
			canvas.showMessage("  ");
			canvas.showMessage("BATTING AUTO / MANUAL - BATTING GUIDELINES");
			canvas.showMessage("AUTO      - AUTOMATED IDEAL SHOT AND POSITION");
			canvas.showMessage("MANUAL - USER CONTROLLED POSITION AND SHOT");
			canvas.showMessage("  ");
			canvas.showMessage("LEFT SOFTKEY (LSK) : ");
			canvas.showMessage("WILL TAKE YOU BACK TO THE MAIN MENU");
			canvas.showMessage("  ");
			canvas.showMessage("RIGHT SOFT KEY (RSK) :");
			canvas.showMessage(
					"WOULD TAKE YOU TO THE SUB MENU IN WHICH YOU GAIN  ACCESS TO VIEW THE FIELD, SCOREBOARD, THE BATTING AND BOWLING STATS OF THE ONGOING GAME.");
			canvas.showMessage("  ");
			canvas.showMessage("VIEW FIELD :");
			canvas.showMessage(
					"ENABLES YOU TO VIEW THE OPPONENT'S FIELD PLACEMENT AND WILL ALLOW YOU TO CHOOSE BETWEEN AGGRESSIVE, ATTACKING AND DEFENSIVE FIELDS.");
			canvas.showMessage("  ");
			canvas.showMessage(
					"YOU WILL ABLE TO CHANGE THE FIELD SETTINGS AFTER 2 OVERS.");
			// Repaint is requested once, after all lines are added.
			canvas.repaint();
		}

		else if (menuSelection == 5) {
			// show the exit screen
			canvas.menuTitle = "exit";
			// Exit only switches menuTitle to "exit"; nothing is stopped or destroyed here.
			canvas.repaint();
		} else if (menuSelection == 1) {
			// select sound state
			canvas.soundOn = !canvas.soundOn;
			// The flag is flipped first, so soundOn already holds the new state: true starts the
			// looping menu music, false stops it.
			if (canvas.soundOn)
				SoundManager.play(0);
			else
				SoundManager.stop();
		} else if (menuSelection == 0) {
			// With confirmQuit set, New Game only raises confirmLostShown and leaves the match as
			// it is; otherwise images are released and play_menu(0) loads image set 2 and titles
			// the menu "ODI".
			if (confirmQuit) {
				canvas.confirmLostShown = true;
			} else {

				// new game select
				canvas.releaseImages();
				play_menu(0);

				canvas.repaint();
			}
		} else if (menuSelection == 2) {
			canvas.autoMode = !canvas.autoMode;
		}
	}

	// Field placement selection handler

	public void field_select(int fieldStrategy) {
		// Handle field placement strategy selection
		if (fieldStrategy == 0)
			canvas.fielderControl.setFieldPreset(1);
		else if (fieldStrategy == 1)
			canvas.fielderControl.setFieldPreset(2);
		else
			canvas.fielderControl.setFieldPreset(3);
		// The branches above map 0 to preset 1, 1 to preset 2, and any other value, negatives
		// included, to preset 3.
		canvas.repaint();
	}

	public void play_menu(int matchType) {
		// Image set 2 loads for any matchType, but only 0 resets teamSelection, sets the "ODI"
		// title and repaints.
		canvas.loadImages((byte) 2);
		// Configure match parameters based on format selected
		if (matchType == 0) {
			canvas.teamSelection = 0;
			canvas.menuTitle = "ODI";
			canvas.repaint();
		}
	}

	public void odi_sel() {
		// The overs limit is fixed at 10 whichever team is chosen.
		canvas.oversLimit = 10;

		if (canvas.teamSelection == 0) {
			// teamSelection 0 loads the home team and 1 the opponent; any other value loads
			// neither.
			MatchCanvas.loadTeam(canvas.teamNames[canvas.homeTeam]);
		} else if (canvas.teamSelection == 1) {
			MatchCanvas.loadTeam(canvas.teamNames[canvas.opponentTeam]);
		}
		canvas.menuIndex = 0;
		canvas.playMode = 1;
		onMainMenu = false;
		canvas.restartInnings();

		screen = "canvas";
		canvas.repaint();
		// serviceRepaints blocks until the queued paint has finished, so gc runs only after the
		// first match frame is drawn.
		canvas.serviceRepaints();
		System.gc();
	}

	public void sel_after_over_menu(int menuChoice) {
		// In playMode 1 the choices are 0 continue, 1 statistics, 2 main menu; in other modes they
		// are 0 continue, 1 bowler selection, 2 statistics, 3 main menu.
		if (canvas.playMode == 1) {
			if (menuChoice == 0) {
				if (canvas.inningsOver) {
					// When the innings is over and no scoreboard is pending, continue starts the
					// second innings: the total, say 87, becomes targetScore 87 and playMode moves
					// to 2. If scoreboardPending is set, the empty branch falls through to the
					// normal next-over resume below.
					if (canvas.scoreboardPending) {
					} else {
						canvas.targetScore = canvas.totalRuns;
						canvas.playMode = 2;
						canvas.resetMatch();
						canvas.overAdvanced = true;
						canvas.secondInnings = true;
						canvas.returnMode = false;
						screen = "canvas";
						canvas.repaint();
						canvas.serviceRepaints();
						// inningsOver is cleared only after repaint and serviceRepaints, so that
						// paint still sees the finished innings.
						canvas.inningsOver = false;
						canvas.secondInnings = true;
						return;
					}
				}

				// Resume play for the next over
				screen = "canvas";
				// Resuming zeroes the GameState delivery step and timer so the next over starts
				// from the first delivery step.
				canvas.statsFromIngameMenu = false;
				canvas.ballState.soundPlayer = 0;
				GameState.deliveryStep = 0;
				GameState.deliveryTimer = 0;

				canvas.bowlerControl.placeAt(58, -1);
				canvas.fielderControl.placeAt(59, 0);
				canvas.ballState.showScoreboard = false;

				if (GameState.resumePending) {
					GameState.resumePending = false;
				}

				canvas.gameActive = true;
				canvas.returnMode = false;
				onMainMenu = false;
				canvas.runsAtOverStart = canvas.totalRuns;
				canvas.repaint();
				if (canvas.matchWon || canvas.secondInnings) {
					canvas.overAdvanced = true;
				}

				// changeBowler runs first so bowlerIndex names the new bowler before both lists
				// are searched. A match in the two-wicket list sets wicketsInARow to 2; the
				// one-wicket list is searched afterwards and, if the bowler is also there,
				// overwrites it with 1. A bowler in neither list leaves wicketsInARow at its
				// previous value.
				canvas.changeBowler();

				for (byte i = 0; i < MatchCanvas.bowlersOnTwoWickets.size(); i++) {
					int twoWicketBowler = ((Integer) MatchCanvas.bowlersOnTwoWickets.elementAt(i))
							.shortValue();
					if (twoWicketBowler == canvas.bowlerIndex) {
						canvas.wicketsInARow = 2;

						// Vector.removeElement compares with equals, so a new Integer holding the
						// same index removes the stored entry; the break stops the loop right
						// after the Vector shrinks.
						MatchCanvas.bowlersOnTwoWickets.removeElement(
								new Integer(canvas.bowlerIndex));
						break;
					}
				}

				for (byte i = 0; i < MatchCanvas.bowlersOnOneWicket.size(); i++) {
					int oneWicketBowler = ((Integer) MatchCanvas.bowlersOnOneWicket
							.elementAt(i)).shortValue();

					if (oneWicketBowler == canvas.bowlerIndex) {
						canvas.wicketsInARow = 1;
						MatchCanvas.bowlersOnOneWicket.removeElement(
								new Integer(canvas.bowlerIndex));
						break;
					}
				}
			}

			else if (menuChoice == 1) {
				// Items are ordered batting, scoreboard, bowling, which matches the index order
				// sel_stats uses in playMode 1.
				canvas.statsFromIngameMenu = true;
				canvas.menuIndex = 0;
				canvas.menuTitle = "STATISTICS";
				String[] stats = { "Batting Stats", "ScoreBoard", "Bowling Stats" };
				canvas.menuItems = stats;

				canvas.repaint();
			}

			else if (menuChoice == 2) {

				String[] menuOptions = {

						"New Game", "Sound", "Batting    ", "INSTRUCTIONS", "About",
						"Exit", };
				// Going back sets returnMode and onMainMenu and installs the six items whose
				// indices select() handles.
				canvas.returnMode = true;
				canvas.menuIndex = 0;
				onMainMenu = true;
				canvas.menuTitle = "Main Menu";
				canvas.menuItems = menuOptions;
				canvas.repaint();

			}
		} else {

			// Runs the same resume steps as the first-innings branch, and also places ballState
			// and clears bowlerSelection before changeBowler.
			if (menuChoice == 0) {
				screen = "canvas";
				canvas.ballState.soundPlayer = 0;
				GameState.deliveryStep = 0;
				GameState.deliveryTimer = 0;
				canvas.statsFromIngameMenu = false;
				canvas.ballState.placeAt(61, 77);
				canvas.bowlerControl.placeAt(58, -1);
				canvas.fielderControl.placeAt(59, 0);

				canvas.ballState.showScoreboard = false;

				if (GameState.resumePending) {
					GameState.resumePending = false;
				}

				canvas.gameActive = true;
				canvas.returnMode = false;
				onMainMenu = false;
				canvas.runsAtOverStart = canvas.totalRuns;
				canvas.repaint();

				if (canvas.matchWon || canvas.secondInnings) {
					canvas.overAdvanced = true;
				}

				canvas.bowlerSelection = 0;

				canvas.changeBowler();
				for (byte i = 0; i < MatchCanvas.bowlersOnTwoWickets.size(); i++) {
					int twoWicketBowler = ((Integer) MatchCanvas.bowlersOnTwoWickets.elementAt(i))
							.intValue();
					if (twoWicketBowler == canvas.bowlerIndex) {
						canvas.wicketsInARow = 2;
						MatchCanvas.bowlersOnTwoWickets.removeElement(
								new Integer(canvas.bowlerIndex));
						break;
					}
				}
				for (byte i = 0; i < MatchCanvas.bowlersOnOneWicket.size(); i++) {
					int oneWicketBowler = ((Integer) MatchCanvas.bowlersOnOneWicket
							.elementAt(i)).shortValue();
					if (oneWicketBowler == canvas.bowlerIndex) {
						canvas.wicketsInARow = 1;
						MatchCanvas.bowlersOnOneWicket.removeElement(
								new Integer(canvas.bowlerIndex));
						break;
					}
				}
			} else if (menuChoice == 1) {

				System.out.println("3333333333333333333333");
				// Bowler change: the current bowler leaves bowlerQueue, the slot at
				// nextBowlerIndex is marked neither bowling nor capable, the home team loads and
				// selectingBowler opens the choice on the stats screen.
				screen = "stats";
				canvas.ballState.showScoreboard = false;
				canvas.statsFromIngameMenu = false;
				canvas.bowlerSelection = 0;
				MatchCanvas.bowlerQueue.removeElement(
						new Integer(canvas.bowlerIndex));
				MatchCanvas.bowlingNow[canvas.nextBowlerIndex] = false;
				MatchCanvas.bowlingCapable[canvas.nextBowlerIndex] = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.homeTeam]);
				canvas.selectingBowler = true;
				canvas.runsAtOverStart = canvas.totalRuns;
				canvas.repaint();
			} else if (menuChoice == 2) {

				System.out.println("222222222222222222222");
				canvas.menuIndex = 0;
				canvas.menuTitle = "STATISTICS";
				String[] stats = { "Bowling Stats", "ScoreBoard", "Batting Stats" };
				canvas.menuItems = stats;
				canvas.statsFromIngameMenu = true;
				canvas.repaint();

			} else if (menuChoice == 3) {
				System.out.println("11111111111111111111111111111111111111");

				String[] menuOptions = {

						"New Game", "Sound", "Batting    ", "INSTRUCTIONS", "About",
						"Exit", };
				canvas.returnMode = true;
				canvas.menuIndex = 0;
				onMainMenu = true;
				canvas.menuTitle = "Main Menu";
				canvas.menuItems = menuOptions;
				canvas.repaint();

			}
		}
	}

	// Stats view menu selection handler

	public void sel_stats(int statsOption) {
		// The cursor resets for every option, and screen becomes "stats" even for an index outside
		// 0 to 2, which leaves the show flags as they were.
		canvas.statsCursorX = 0;
		canvas.statsCursorY = 0;
		// In playMode 1, batting and scoreboard load the home team and bowling loads the opponent.
		// In other modes, bowling loads the home team and clears selectingBowler, while scoreboard
		// and batting load the opponent.
		if (canvas.playMode == 1) {

			if (statsOption == 0) {
				MatchCanvas.showScoreboard = false;
				MatchCanvas.showBattingStats = true;
				MatchCanvas.showBowlingStats = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.homeTeam]);
			} else if (statsOption == 1) {
				MatchCanvas.showScoreboard = true;
				MatchCanvas.showBattingStats = false;
				MatchCanvas.showBowlingStats = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.homeTeam]);
			} else if (statsOption == 2) {
				MatchCanvas.showScoreboard = false;
				MatchCanvas.showBattingStats = false;
				MatchCanvas.showBowlingStats = true;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.opponentTeam]);
			}
		} else {
			if (statsOption == 0) {
				MatchCanvas.showBattingStats = false;
				MatchCanvas.showScoreboard = false;
				MatchCanvas.showBowlingStats = true;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.homeTeam]);
				canvas.selectingBowler = false;
			} else if (statsOption == 1) {
				MatchCanvas.showScoreboard = true;
				MatchCanvas.showBattingStats = false;
				MatchCanvas.showBowlingStats = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.opponentTeam]);
			} else if (statsOption == 2) {
				MatchCanvas.showBattingStats = true;
				MatchCanvas.showBowlingStats = false;
				MatchCanvas.showScoreboard = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.opponentTeam]);
			}
		}
		screen = "stats";
		canvas.repaint();
	}

	// Options submenu (in-game) handler

	public void sel_option_menu(int optionChoice) {
		canvas.statsCursorX = 0;
		canvas.statsCursorY = 0;

		// Handle options selection based on current game mode
		if (canvas.playMode == 1) {

			if (optionChoice == 0) {
				MatchCanvas.showScoreboard = false;
				MatchCanvas.showBattingStats = true;
				MatchCanvas.showBowlingStats = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.homeTeam]);
				screen = "stats";
				canvas.repaint();
			} else if (optionChoice == 1) {
				MatchCanvas.showScoreboard = true;
				MatchCanvas.showBattingStats = false;
				MatchCanvas.showBowlingStats = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.homeTeam]);
				screen = "stats";
				canvas.repaint();
			} else if (optionChoice == 2) {
				MatchCanvas.showBattingStats = false;
				MatchCanvas.showBowlingStats = true;
				MatchCanvas.showScoreboard = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.opponentTeam]);
				screen = "stats";
				canvas.repaint();
			} else if (optionChoice == 3) {
				canvas.menuTitle = "field_setting_menu";
				canvas.repaint();
			}
		} else {

			if (optionChoice == 0) {
				canvas.menuTitle = "field_setting_menu";
				canvas.repaint();

			}

			else if (optionChoice == 1) {

				if (GameState.resumePending) {
					GameState.resumePending = false;
				}
				// bowlingSide toggles between 1 and 2; any other starting value becomes 2 only if
				// it was 1, otherwise 1.
				if (canvas.bowlingSide == 1) {
					canvas.bowlingSide = 2;
				} else {
					canvas.bowlingSide = 1;
				}

				canvas.ballState.soundPlayer = 0;
				screen = "canvas";
				canvas.repaint();
				canvas.gameActive = true;

			} else if (optionChoice == 2) {

				MatchCanvas.showScoreboard = true;
				MatchCanvas.showBattingStats = false;
				MatchCanvas.showBowlingStats = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.opponentTeam]);
				screen = "stats";
				canvas.repaint();

			} else if (optionChoice == 3) {

				MatchCanvas.showBattingStats = false;
				MatchCanvas.showScoreboard = false;
				MatchCanvas.showBowlingStats = true;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.homeTeam]);
				canvas.selectingBowler = false;
				screen = "stats";
				canvas.repaint();

			} else if (optionChoice == 4) {
				MatchCanvas.showBattingStats = true;
				MatchCanvas.showBowlingStats = false;
				MatchCanvas.showScoreboard = false;
				MatchCanvas.loadTeam(canvas.teamNames[canvas.opponentTeam]);
				screen = "stats";
				canvas.repaint();
			}
		}
	}
}
