// The ball and the bowler: the delivery, its outcome, the field play and the scoring of each ball
public final class GameState {

    /**
     * Legal balls of the current over. settle adds one only when the ball is neither wide nor a no
     * ball, completeOver sets it back to 0, and startDelivery ends the over instead of bowling
     * once it reads 6.
     */
    public static int ballsInOver;
    public static int oversCompleted;
    public static boolean stumpsHit;
    /**
     * Set by setBowlingStyle. Each settled ball rewrites it when states 15 and 16 end: it is true
     * only after a wicket ball, and then only when no hat-trick or hat-trick chance is pending.
     */
    public static boolean showBowlerToBatter;
    /**
     * Drift at the crease, 3 pixels per unit (see creaseX). It is random in -2..2 in play mode 1,
     * and state 2 steers it within -3..3.
     */
    public static int swingOffset;
    /**
     * The ball travels 5 + powerLevel pixels a frame. It is random in 3..8 in play mode 1, while
     * in mode 2 it sweeps 1..8 and back during aiming.
     */
    public static int powerLevel;
    public static boolean resumePending;
    public static int deliveryStep;
    /**
     * Frame counter shared by states 2, 11, 15 and 16; each entry into those states resets it to
     * 0.
     */
    public static int deliveryTimer;
    /**
     * Where the ball pitches in the pitch view. lock reads markerY for the length and creaseX for
     * the line.
     */
    public static int markerX;
    public static int markerY;
    /**
     * The ball's ground position. ballX and ballY are the same point lifted by the height given to
     * setBall; in the field states it is fx and fy in whole pixels.
     */
    public static int shadowX;
    public static int shadowY;
    public static int bowlerX;
    public static int bowlerY;

    // The bowler's run-up and delivery over bowlerSprites: cells of 20x50 side by side
    public static int frame = -1;
    public static int[] frameCells = {0, 1, 2, 3, 4, 5};
    public static int[] frameOffsetX = {0, 0, 1, 2, 2, 2};
    public static int[] frameOffsetY = {0, -2, -4, -6, -6, -6};
    public static int[] cellX = {0, 20, 40, 60, 80, 100};
    public static int[] cellY = {0, 0, 0, 0, 0, 0};
    public static int[] cellWidths = {20, 20, 20, 20, 20, 20};
    public static int[] cellHeights = {50, 50, 50, 50, 50, 50};

    /**
     * Ball phase, advanced by updatePlay and updateFielding: 0 dead, 1 aiming and power, 2 swing,
     * 3 bowler's stride, 4 flight to the pitch, 5 pitch to crease, 7 past the bat to the keeper,
     * 10 loose in the field, 11 in a fielder's hand, 12 thrown back, 13 camera returning, 15 and
     * 16 the pause after a settled ball (16 after a wicket), then 6 or 9.
     */
    public int state;
    public int deliveryFrame;
    public boolean aimHeld;
    public int aimDirection;
    public boolean swingHeld;
    public int swingDirection;
    public int ballX;
    public int ballY;
    public boolean visible = true;
    public boolean ballHidden;
    public boolean ballAirborne;
    public int targetZone;
    /**
     * Signal for the ball, set by settle: 0 plain, 1 out, 2 wide, 3 no ball, 4 six, 5 four.
     */
    public int shotResult;
    public int animTick;
    public boolean freeHit;
    public boolean showBatterSummary;
    public int soundPlayer;
    public boolean showScoreboard;
    public int runUpStyle;
    /**
     * The pitch view's resting camera. 384 is three 128-pixel tiles, so tileCol and tileRow start
     * at 3 with no offset; resetBall and state 13 bring the camera back here.
     */
    public int cameraX = 384;
    public int cameraY = 384;
    public int tileCol = 3;
    public int tileRow = 3;
    public int tileOffsetX;
    public int tileOffsetY;
    public boolean showBoundary;
    public int quadrant;

    /**
     * Pitch-view rows: shadowY falls as the ball travels, reaching the striker at 40 and the
     * keeper at 12. STUMPS_X is the column of the stumps.
     */
    private static final int CREASE = 40;
    private static final int KEEPER_Y = 12;
    private static final int STUMPS_X = 65;
    // the striker's stumps and the centre of the ground in the field view's world
    private static final int WICKET_X = 450;
    private static final int WICKET_Y = 405;
    private static final int CENTRE = 448;
    /**
     * Boundary radius: a ball whose shadow gets 437 pixels from CENTRE is a four or a six.
     */
    private static final int BOUNDARY = 437;
    // shot directions (in sixteenths) for a right-handed striker, keys 1 to 9
    private static final int[] SHOT_DX = {-16, 0, 15, -9, 0, 12, -7, 0, 7};
    private static final int[] SHOT_DY = {2, 16, -5, 13, 16, -10, 14, 16, 14};

    private MatchCanvas canvas;
    /**
     * Drawn 1 in 25 for each delivery. It cancels any wicket but a run out and makes the next ball
     * a free hit.
     */
    private boolean noBall;
    private boolean edged;
    /**
     * Difficulty score set by lock, within -2..10. A higher score makes the computer's striker
     * pick and time his shot worse.
     */
    private int quality;
    /**
     * 0 while undecided, -1 once the ball is left or the shot is played, otherwise the shot key
     * 1..9.
     */
    private int aiShot;
    private int aiPressAt;
    private int releaseX;
    private int bounce;
    private int speed;
    // the ball in the field, in sixteenths of a pixel
    private int fx;
    private int fy;
    private int vx;
    private int vy;
    /**
     * flight is the shot's total airborne frames and airLeft what remains of them; both are 0 for
     * a ground shot.
     */
    private int flight;
    private int airLeft;
    /**
     * Outcome of the field play, read by state 13: 1 caught, 3 run out, 4 four, 6 six, anything
     * else the runs taken.
     */
    private int fieldResult;

    public GameState(MatchCanvas canvas) {
        this.canvas = canvas;
    }

    public void placeAt(int x, int y) {
        bowlerX = x;
        bowlerY = y;
    }

    public void setBowlingStyle(int style) {
        runUpStyle = style;
        showBowlerToBatter = true;
    }

    /**
     * Puts ball, striker, keeper, fielders, runners and camera back to a dead ball. Fielders
     * return to the spots of the current preset, and the previous ball's runs are cleared.
     */
    public void resetBall() {
        state = 0;
        deliveryFrame = 0;
        frame = -1;
        aimHeld = false;
        visible = true;
        ballHidden = false;
        ballAirborne = false;
        stumpsHit = false;
        showBoundary = false;
        moveCamera(384, 384);
        canvas.bowlerControl.state = 0;
        canvas.bowlerControl.swinging = false;
        canvas.bowlerControl.frame = -1;
        canvas.bowlerControl.pose = -1;
        canvas.bowlerControl.shot = 0;
        canvas.fielderControl.state = 0;
        canvas.fielderControl.frame = -1;
        canvas.fielderControl.placeAt(59, 0);
        FielderControl.placeFielders();
        canvas.runsTaken = 0;
        MatchCanvas.strikerRunPosition = MatchCanvas.runStart;
        MatchCanvas.partnerRunPosition = MatchCanvas.runEnd;
        canvas.turningBack = false;
        canvas.runningOn = false;
    }

    // PRESS 5: the next ball, or the over's end after six legal balls
    public void startDelivery() {
        // After six legal balls this press ends the over and bowls nothing; the following press
        // bowls the new over's first ball.
        if (ballsInOver == 6) {
            endOver();
            return;
        }
        resetBall();
        state = 1;
        shotResult = 0;
        showBatterSummary = false;
        edged = false;
        aiShot = 0;
        noBall = canvas.randomInt(25) == 0;
        // In play mode 1 the delivery is random. Otherwise the player's marker starts on the
        // stumps at y 100 with power 1, and state 1 moves it.
        if (canvas.playMode == 1) {
            // Length 46..106. A ball drawn 1 in 16 pitches at x 30..35 or 93..98, well off the
            // stumps; any other pitches at 53..77, within 12 of them.
            markerY = 46 + canvas.randomInt(61);
            if (canvas.randomInt(16) == 0) {
                markerX = canvas.randomInt(2) == 0 ? STUMPS_X - 30 - canvas.randomInt(6) : STUMPS_X + 28 + canvas.randomInt(6);
            } else {
                markerX = STUMPS_X - 12 + canvas.randomInt(25);
            }
            swingOffset = canvas.randomInt(5) - 2;
            powerLevel = 3 + canvas.randomInt(6);
        } else {
            markerX = STUMPS_X;
            markerY = 100;
            swingOffset = 0;
            powerLevel = 1;
        }
        // The ball starts at a fixed point relative to the bowler's sprite, and state 4 measures
        // its flight from the same bowlerY + 52.
        shadowX = bowlerX + 10;
        shadowY = bowlerY + 52;
        // Locking here sets targetZone and quality before any key can play a shot.
        lock();
    }

    private void completeOver() {
        MatchCanvas.oversBowled[canvas.bowlerIndex]++;
        oversCompleted++;
        ballsInOver = 0;
    }

    private void endOver() {
        completeOver();
        swapStrike();
        // A bowler ending the over on a run of 1 or 2 consecutive wickets is added to the matching
        // list before the run resets.
        if (canvas.wicketsInARow == 2) {
            MatchCanvas.bowlersOnTwoWickets.addElement(new Integer(canvas.bowlerIndex));
        } else if (canvas.wicketsInARow == 1) {
            MatchCanvas.bowlersOnOneWicket.addElement(new Integer(canvas.bowlerIndex));
        }
        canvas.wicketsInARow = 0;
        canvas.hatTrickOffer = false;
        // Each bowler may bowl oversLimit / 5 overs, by integer division, so a 10-over innings
        // allows 2; a bowler who reaches that is taken out of bowlerQueue.
        if (MatchCanvas.oversBowled[canvas.bowlerIndex] >= canvas.oversLimit / 5) {
            MatchCanvas.bowlerQueue.removeElement(new Integer(canvas.bowlerIndex));
        }
        state = 0;
        showBatterSummary = false;
        canvas.gameActive = false;
        canvas.gameMidlet.screen = "menu";
        canvas.menuTitle = "INGAME MENU";
        canvas.menuIndex = 0;
        // Mode 1 gets three entries; the other modes also offer Change Bowler.
        if (canvas.playMode == 1) {
            canvas.menuItems = new String[]{"Resume", "Statistics", "Quit"};
        } else {
            canvas.menuItems = new String[]{"Resume", "Change Bowler", "Statistics", "Quit"};
        }
        canvas.repaint();
    }

    // One frame of the ball outside the field view
    public void updatePlay() {
        animTick++;
        switch (state) {
            case 1:
                // While aiming in mode 2, for frames 0..27 the keys move the marker and the power
                // sweeps: k runs 0..15, so power is 1 at k 0, 8 at k 7 and 8, and 1 again at k 15.
                // Frames 28..30 keep the last value.
                if (canvas.playMode == 2 && deliveryFrame < 28) {
                    if (aimHeld) {
                        aim();
                    }
                    int k = deliveryFrame % 16;
                    powerLevel = 1 + (k < 8 ? k : 15 - k);
                }
                // Locking on every frame keeps targetZone and quality in step with the moving
                // marker.
                lock();
                deliveryFrame++;
                // After 31 frames (deliveryFrame 0..30) the ball moves on to the swing phase.
                if (deliveryFrame > 30) {
                    state = 2;
                    deliveryTimer = 0;
                }
                break;
            case 2:
                deliveryTimer++;
                // On every second frame while the key is held, direction 1 takes one unit off the
                // swing and direction 2 adds one, within -3..3.
                if (swingHeld && deliveryTimer % 2 == 0) {
                    if (swingDirection == 1 && swingOffset > -3) {
                        swingOffset--;
                    } else if (swingDirection == 2 && swingOffset < 3) {
                        swingOffset++;
                    }
                }
                // After seven frames of swing, the last lock takes the swing into targetZone and
                // the bowler's stride begins.
                if (deliveryTimer > 6) {
                    lock();
                    state = 3;
                    frame = 0;
                }
                break;
            case 3:
                frame++;
                // On the fourth stride frame the ball is released from the shadow's current x.
                if (frame == 4) {
                    releaseX = shadowX;
                    speed = 5 + powerLevel;
                    state = 4;
                    setBall(0);
                }
                break;
            case 4:
                shadowY -= speed;
                // On reaching the marker the shadow is clamped onto it, so a fast ball cannot pass
                // it. bounce, the height the ball climbs to by the crease, is 14 when markerY is
                // over 90, 8 for 64..90 and 3 below that.
                if (shadowY <= markerY) {
                    shadowY = markerY;
                    shadowX = markerX;
                    bounce = markerY > 90 ? 14 : (markerY >= 64 ? 8 : 3);
                    state = 5;
                    setBall(0);
                } else {
                    int span = bowlerY + 52 - markerY;
                    shadowX = releaseX + (markerX - releaseX) * (bowlerY + 52 - shadowY) / span;
                    setBall(24 * (shadowY - markerY) / span);
                }
                // aiBat runs in both legs of the flight, so the computer's striker can commit
                // before the ball pitches.
                aiBat();
                break;
            case 5:
                shadowY -= speed;
                // At CREASE the ball is clamped there and atCrease decides the ball. Before that,
                // x bends from markerX to creaseX while the height rises from 0 to bounce.
                if (shadowY <= CREASE) {
                    shadowY = CREASE;
                    shadowX = creaseX();
                    setBall(bounce);
                    atCrease();
                } else {
                    shadowX = markerX + (creaseX() - markerX) * (markerY - shadowY) / (markerY - CREASE);
                    setBall(bounce * (markerY - shadowY) / (markerY - CREASE));
                    aiBat();
                }
                break;
            case 7:
                // The keeper follows the ball's line. On arrival his state becomes 8, and
                // FielderControl.update plays those frames until it sets 9.
                if (shadowY > KEEPER_Y) {
                    shadowY -= speed;
                    FielderControl.keeperX = shadowX - 10;
                    if (shadowY <= KEEPER_Y) {
                        shadowY = KEEPER_Y;
                        canvas.fielderControl.state = 8;
                        canvas.fielderControl.frame = 0;
                    }
                    setBall(6);
                } else if (canvas.fielderControl.state == 9) {
                    ballHidden = true;
                    settle(0, edged ? 4 : 0, !edged && Math.abs(shadowX + 2 - STUMPS_X) > 26);
                }
                break;
            case 13:
                // The camera slides home at most 96 pixels per axis per frame. Once there, the
                // ball is parked hidden at the keeper and scored from fieldResult: boundary runs,
                // a catch, a run out that keeps the runs taken, or the runs taken.
                moveCamera(cameraX + clampStep(384 - cameraX), cameraY + clampStep(384 - cameraY));
                if (cameraX == 384 && cameraY == 384) {
                    showBoundary = false;
                    ballHidden = true;
                    shadowX = WICKET_X - 384;
                    shadowY = KEEPER_Y;
                    setBall(6);
                    if (fieldResult == 6 || fieldResult == 4) {
                        settle(fieldResult, 0, false);
                    } else if (fieldResult == 1) {
                        settle(0, 4, false);
                    } else if (fieldResult == 3) {
                        settle(canvas.runsTaken, 3, false);
                    } else {
                        settle(canvas.runsTaken, 0, false);
                    }
                }
                break;
            case 15:
            case 16:
                // After 13 frames the ball ends in state 9 if the keeper took it, otherwise 6, and
                // checkInningsEnd may close the innings.
                deliveryTimer++;
                if (deliveryTimer > 12) {
                    showBowlerToBatter = state == 16 && !canvas.hatTrick && !canvas.hatTrickOffer;
                    state = canvas.fielderControl.state == 9 ? 9 : 6;
                    checkInningsEnd();
                }
                break;
            default:
                break;
        }
    }

    private void aim() {
        // Each frame moves the marker 2 pixels in one direction: 1 and 3 change x, which moves
        // only while above 24 or below 108; 2 and 4 change y, which moves only while above 46 or
        // below 110.
        if (aimDirection == 1 && markerX > 24) {
            markerX -= 2;
        } else if (aimDirection == 3 && markerX < 108) {
            markerX += 2;
        } else if (aimDirection == 2 && markerY > 46) {
            markerY -= 2;
        } else if (aimDirection == 4 && markerY < 110) {
            markerY += 2;
        }
    }

    // The marker is locked: the right shot for this ball, and how hard it is to play
    private void lock() {
        // The line is where the ball arrives at the crease, measured from the stumps and mirrored
        // for strikerHand 1, so column 0 means the same side for either hand.
        int line = creaseX() - STUMPS_X;
        if (canvas.strikerHand == 1) {
            line = -line;
        }
        // Columns split at ±6, and rows split by length as bounce does, giving a keypad zone 1..9.
        // markerY 100 with a crease x of 57 (line -8) gives 1 + 0, zone 1.
        int col = line < -6 ? 0 : (line > 6 ? 2 : 1);
        targetZone = (markerY > 90 ? 1 : (markerY >= 64 ? 4 : 7)) + col;
        quality = (markerY >= 62 && markerY <= 88) ? 4 : (markerY < 52 ? 3 : (markerY < 62 ? 1 : 0));
        int off = Math.abs(line);
        quality += off < 8 ? 3 : (off < 14 ? 2 : 0);
        quality += powerLevel >= 7 ? 2 : (powerLevel >= 5 ? 1 : (powerLevel <= 2 ? -2 : 0));
        quality += Math.abs(swingOffset) >= 2 ? 1 : 0;
    }

    static int creaseX() {
        // The marker's x plus 3 pixels per swing unit: marker 65 with swing -2 arrives at 59.
        // BowlerControl also uses it to line the striker up.
        return markerX + swingOffset * 3;
    }

    private void setBall(int height) {
        ballX = shadowX;
        ballY = shadowY - height;
    }

    // The opponent's striker, when the player bowls: he picks his shot and times it
    private void aiBat() {
        // Runs only when the player bowls (mode 2), and stops once a swing is under way.
        if (canvas.playMode != 2 || canvas.bowlerControl.swinging) {
            return;
        }
        if (aiShot == 0) {
            // A ball more than 20 pixels off the stumps at the crease is left alone.
            int line = Math.abs(creaseX() - STUMPS_X);
            if (line > 20) {
                aiShot = -1;
                return;
            }
            // The striker picks the ball's zone with a (100 - 4·quality)% chance, otherwise a
            // random zone in the same row; quality 5 gives 80%. A shot of 2 or 5 on a ball of
            // quality up to 5 turns into the neighbour on either side.
            aiShot = canvas.randomInt(100) < 100 - quality * 4 ? targetZone : (targetZone - 1) / 3 * 3 + 1 + canvas.randomInt(3);
            if ((aiShot == 2 || aiShot == 5) && quality <= 5) {
                aiShot += canvas.randomInt(2) * 2 - 1;
            }
            // He presses when the ball is 3 frames from the crease. With a (5 + 4·quality)% chance
            // that slips by one frame either way, or by two when r is a multiple of 3.
            int r = canvas.randomInt(100);
            aiPressAt = 3;
            if (r >= 95 - quality * 4) {
                aiPressAt += (canvas.randomInt(2) == 0 ? 1 : -1) * (r % 3 == 0 ? 2 : 1);
            }
        }
        if (aiShot > 0) {
            // Rounds the frames left to the crease up: shadowY 80 at speed 10 gives (40 + 9) / 10
            // = 4.
            if ((shadowY - CREASE + speed - 1) / speed <= aiPressAt) {
                canvas.bowlerControl.chooseShot(aiShot);
                aiShot = -1;
            }
        }
    }

    // The ball reaches the striker: left, missed, edged, blocked or hit into the field
    private void atCrease() {
        BowlerControl bat = canvas.bowlerControl;
        // The ball's centre is 2 pixels right of its shadow and the bat's centre 10 right of the
        // striker's x; the stumps are hit within 6 pixels.
        int ballCentre = shadowX + 2;
        boolean hitsStumps = Math.abs(ballCentre - STUMPS_X) <= 6;
        int shot = bat.swinging ? bat.shot : 0;
        // Contact needs a shot under way, the bat within 12 pixels of the ball and swing frame
        // 2..4; frame 3 counts as perfect timing.
        boolean contact = shot > 0 && Math.abs(ballCentre - (bat.x + 10)) <= 12 && bat.frame >= 2 && bat.frame <= 4;
        int timing = bat.frame == 3 ? 2 : 1;
        int zone = targetZone;
        if (contact) {
            // Shots 2 and 5 cannot score; they give a dot ball. One time in 4 they edge instead,
            // when shot 2 meets a ball outside zones 1..3, or shot 5 one inside them, and the ball
            // is not in the middle column.
            if (shot == 2 || shot == 5) {
                if ((shot == 2) != (zone <= 3) && zone % 3 != 2 && canvas.randomInt(4) == 0) {
                    edge();
                } else {
                    settle(0, 0, false);
                }
                return;
            }
            // match is 2 for the exact zone, 1 for sharing its row or column, and 0 otherwise;
            // shot 4 on zone 6 shares a row and gets 1.
            int match = shot == zone ? 2 : ((shot - 1) / 3 == (zone - 1) / 3 || (shot - 1) % 3 == (zone - 1) % 3 ? 1 : 0);
            // A wrong shot edges 35% of the time and misses 35%, after which the stumps check
            // below applies. The remaining 30% is a mishit at pace 8, lofted half the time.
            if (match == 0) {
                int r = canvas.randomInt(100);
                if (r < 35) {
                    edge();
                    return;
                }
                if (r < 70) {
                    contact = false;
                } else {
                    hit(shot, 8, canvas.randomInt(2) == 0 ? 8 : 0);
                    return;
                }
            } else {
                // Power 2..4 gives pace 21, 25 or 30. Shots 7 and 9 always go in the air, and
                // power 4 does so a third of the time, for 4 + 4·power frames (20 at power 4).
                int power = match + timing;
                boolean lofted = shot == 7 || shot == 9 || (power == 4 && canvas.randomInt(3) == 0);
                hit(shot, 12 + power * 9 / 2, lofted ? 4 + power * 4 : 0);
                return;
            }
        }
        // A ball on the stumps that was not hit is LBW (out 2) half the time when the bat centre
        // is within 8 pixels of it; otherwise it is bowled (out 1) and the stumps are hit.
        if (hitsStumps) {
            if (Math.abs(bat.x + 10 - ballCentre) < 8 && canvas.randomInt(2) == 0) {
                settle(0, 2, false);
            } else {
                stumpsHit = true;
                settle(0, 1, false);
            }
            return;
        }
        // Any other ball carries on to the keeper.
        state = 7;
    }

    private void edge() {
        // The edged ball carries on to the keeper, and state 7 settles it as caught behind.
        edged = true;
        state = 7;
    }

    // The ball leaves the bat into the field: the camera view takes over
    private void hit(int shot, int pace, int air) {
        // Each direction component gets a jitter of -3..3 before it is mirrored for the striker's
        // hand.
        int dx = SHOT_DX[shot - 1] + canvas.randomInt(7) - 3;
        int dy = SHOT_DY[shot - 1] + canvas.randomInt(7) - 3;
        if (canvas.strikerHand == 1) {
            dx = -dx;
        }
        // The pitch point moves into the world by adding 384 and is stored in sixteenths.
        fx = (shadowX + 384) * 16;
        fy = (shadowY + 384) * 16;
        // Velocity is direction times pace in sixteenths per frame; since directions are about 16
        // long, pace is close to pixels per frame: 16 × 21 is 21 pixels a frame.
        vx = dx * pace;
        vy = dy * pace;
        flight = air;
        airLeft = air;
        // Quadrants follow placeFielders' numbering: 1 for negative dx and dy, 2 for negative dy
        // only, 3 for negative dx only, and 4 otherwise.
        quadrant = dy < 0 ? (dx < 0 ? 1 : 2) : (dx < 0 ? 3 : 4);
        // The chaser is the quadrant's fielder nearest where the ball lands (air frames ahead), or
        // nearest its point 16 frames ahead along the ground, with friction ignored.
        int reach = air > 0 ? air : 16;
        canvas.fielderControl.activeFielder = FielderControl.nearest(quadrant, (fx + vx * reach) / 16, (fy + vy * reach) / 16);
        FielderControl.fielderState[canvas.fielderControl.activeFielder] = 2;
        fieldResult = 0;
        showBoundary = true;
        state = 10;
        fieldBall();
    }

    // One frame of the ball in the field: it runs, is chased, caught or fielded and thrown back
    public void updateFielding() {
        animTick++;
        int f = canvas.fielderControl.activeFielder;
        if (state == 10) {
            // In the air the ball keeps its speed. On the ground it loses a sixteenth a frame in
            // integer steps: 336, 315, 295.
            fx += vx;
            fy += vy;
            if (airLeft > 0) {
                airLeft--;
            } else {
                vx = vx * 15 / 16;
                vy = vy * 15 / 16;
            }
            int dx = fx / 16 - CENTRE;
            int dy = fy / 16 - CENTRE;
            // Crossing the boundary circle in the air is a six; otherwise it is a four.
            if (dx * dx + dy * dy >= BOUNDARY * BOUNDARY) {
                fieldResult = airLeft > 0 ? 6 : 4;
                toPitch();
                return;
            }
            // The chaser runs 8 pixels a frame toward where the ball will be when it lands,
            // airLeft frames ahead.
            FielderControl.runTo(f, (fx + vx * airLeft) / 16, (fy + vy * airLeft) / 16, 8);
            // Within 10 pixels, an airborne ball at height 12 or less is caught and a grounded one
            // is gathered. With a flight of 20, airLeft 2 gives a height of 2·18/4 = 9, catchable,
            // while airLeft 10 gives 25, which is too high.
            if (near(f, 10)) {
                if (airLeft > 0 && height() <= 12) {
                    fieldResult = 1;
                    toPitch();
                    return;
                }
                if (airLeft == 0) {
                    state = 11;
                    deliveryTimer = 0;
                }
            }
        } else if (state == 11) {
            // The ball rides at the fielder's hands for three frames and is then thrown at about
            // 32 pixels a frame: dx is in sixteenths and d in pixels. The max of 1 keeps d nonzero
            // when he stands on the wicket.
            fx = (FielderControl.fielderX[f] + 10) * 16;
            fy = (FielderControl.fielderY[f] - 10) * 16;
            deliveryTimer++;
            if (deliveryTimer > 2) {
                int dx = WICKET_X * 16 - fx;
                int dy = WICKET_Y * 16 - fy;
                int d = Math.max(1, isqrt(sq(dx / 16) + sq(dy / 16)));
                vx = dx * 32 / d;
                vy = dy * 32 / d;
                airLeft = 0;
                state = 12;
            }
        } else if (state == 12) {
            fx += vx;
            fy += vy;
            int dx = WICKET_X - fx / 16;
            int dy = WICKET_Y - fy / 16;
            // Within one frame's travel the ball snaps to the wicket. If the batters are mid-run
            // it is a run out, and the keeper is marked as holding the ball.
            if (dx * dx + dy * dy <= 32 * 32) {
                fx = WICKET_X * 16;
                fy = WICKET_Y * 16;
                if (canvas.turningBack || canvas.runningOn) {
                    fieldResult = 3;
                }
                canvas.turningBack = false;
                canvas.runningOn = false;
                canvas.fielderControl.state = 9;
                toPitch();
                return;
            }
        }
        aiRun();
        fieldBall();
    }

    // The opponent's batters take a run while the ball is far enough from the keeper
    private void aiRun() {
        // Only the computer's batters run this way, and only when no run is in progress.
        if (canvas.playMode != 2 || canvas.turningBack || canvas.runningOn) {
            return;
        }
        int f = canvas.fielderControl.activeFielder;
        // Estimates the frames until the ball is back: the throw at 32 pixels a frame, plus in
        // state 10 the chase at 8 a frame and 3 to pick up. More than 24 sends them running; 640
        // pixels of throw alone counts 20.
        int toKeeper = isqrt(sq(WICKET_X - fx / 16) + sq(WICKET_Y - fy / 16)) / 32;
        int frames = toKeeper;
        if (state == 10) {
            frames += isqrt(fielderToBall(f)) / 8 + 3;
        }
        if (frames > 24) {
            canvas.runningOn = true;
            canvas.turningBack = false;
        }
    }

    private boolean near(int f, int d) {
        // Compares squared distances, so d is in pixels.
        return fielderToBall(f) <= d * d;
    }

    // The square of the distance from the fielder's feet to the ball's shadow
    private int fielderToBall(int f) {
        return sq(FielderControl.fielderX[f] + 10 - fx / 16) + sq(FielderControl.fielderY[f] - fy / 16);
    }

    // The ball's height over its shadow: a parabola over the flight, none on the ground
    private int height() {
        // Zero on the ground and at both ends of the flight, peaking at flight²/16 mid-way: 25 for
        // a flight of 20.
        return airLeft * (flight - airLeft) / 4;
    }

    private void fieldBall() {
        shadowX = fx / 16;
        shadowY = fy / 16;
        ballAirborne = airLeft > 0;
        ballX = shadowX;
        ballY = shadowY - height();
        // The camera keeps the shadow 64 right and 74 down from its corner, clamped to 0..768 on
        // each axis.
        moveCamera(Math.max(0, Math.min(768, shadowX - 64)), Math.max(0, Math.min(768, shadowY - 74)));
    }

    private void toPitch() {
        FielderControl.fielderState[canvas.fielderControl.activeFielder] = 1;
        ballAirborne = false;
        state = 13;
    }

    private void moveCamera(int x, int y) {
        cameraX = x;
        cameraY = y;
        // The camera is split into 128-pixel tiles and an offset: x 300 is tile 2, offset 44.
        tileCol = x / 128;
        tileRow = y / 128;
        tileOffsetX = x % 128;
        tileOffsetY = y % 128;
    }

    private static int clampStep(int d) {
        return Math.max(-96, Math.min(96, d));
    }

    private static int sq(int v) {
        return v * v;
    }

    static int isqrt(int v) {
        // Floor square root found by counting up, so 50 gives 7; the cost grows with the root.
        int r = 0;
        while ((r + 1) * (r + 1) <= v) {
            r++;
        }
        return r;
    }

    // Scores the ball through the canvas: runs, extras, the wicket, the strike and the umpire's signal
    private void settle(int runs, int out, boolean wide) {
        // Only a ball that is neither wide nor a no ball is legal.
        boolean legal = !wide && !noBall;
        // A free hit or a no ball cancels any dismissal except a run out (3).
        if (out > 0 && out != 3 && (freeHit || noBall)) {
            out = 0;
        }
        // A wide or a no ball is one extra, charged to the bowler.
        if (wide || noBall) {
            canvas.addExtras(1);
            canvas.addRunsConceded(1);
        }
        // A wide is not a ball faced; a no ball is.
        if (!wide) {
            canvas.addBallFaced();
        }
        if (legal) {
            ballsInOver++;
        }
        int before = canvas.totalRuns;
        if (runs > 0) {
            canvas.addRuns(runs);
            canvas.addRunsConceded(runs);
        }
        // Announces on crossing a multiple of 50: going from 48 to 52 takes the quotient from 0 to
        // 1.
        if (canvas.totalRuns / 50 > before / 50) {
            canvas.announceScored = true;
        }
        if (out > 0) {
            // Kinds line up with notes: 1 bowled, 2 LBW, 3 run out, 4 caught.
            MatchCanvas.dismissalKind[canvas.strikerIndex] = (short) out;
            String[] notes = {"BOWLED", "LBW", "RUN OUT", "CAUGHT"};
            canvas.strikerNote = notes[out - 1];
            // Run outs are not credited to the bowler and do not extend his run. Two wickets in a
            // row offer a hat-trick, and three make one.
            if (out != 3) {
                canvas.addWicketTaken();
                canvas.wicketsInARow++;
                if (canvas.wicketsInARow == 2) {
                    canvas.hatTrickOffer = true;
                } else if (canvas.wicketsInARow >= 3) {
                    canvas.hatTrickOffer = false;
                    canvas.hatTrick = true;
                }
            }
            canvas.batterOut();
            showBatterSummary = true;
            shotResult = 1;
        } else {
            // A legal ball without a wicket breaks the run; wides and no balls leave it.
            if (legal) {
                canvas.wicketsInARow = 0;
                canvas.hatTrickOffer = false;
            }
            // The six and four signals need both the runs and the matching boundary result.
            shotResult = runs == 6 && fieldResult == 6 ? 4 : (runs == 4 && fieldResult == 4 ? 5 : (wide ? 2 : (noBall ? 3 : 0)));
        }
        // Odd runs, such as 1 or 3, leave the batters at the other ends.
        if (runs % 2 == 1) {
            swapStrike();
        }
        // The next ball is a free hit exactly when this one was a no ball.
        freeHit = noBall;
        fieldResult = 0;
        // The striker takes pose state 13 after a wicket and 10 otherwise; the ball pauses in 16
        // or 15.
        canvas.bowlerControl.state = out > 0 ? 13 : 10;
        state = out > 0 ? 16 : 15;
        deliveryTimer = 0;
        arrowColumnForStriker();
    }

    private void swapStrike() {
        // The strike alternates between the two batting slots.
        canvas.strikerIndex = canvas.strikerIndex == canvas.batterSlotA ? canvas.batterSlotB : canvas.batterSlotA;
        arrowColumnForStriker();
    }

    private void arrowColumnForStriker() {
        // Reloads the batting side (the home team in mode 1, the opponent otherwise) to read the
        // striker's hand: 2 right, 1 left.
        MatchCanvas.loadTeam(canvas.teamNames[canvas.playMode == 1 ? canvas.homeTeam : canvas.opponentTeam]);
        canvas.strikerHand = (byte) (MatchCanvas.rightHanded[canvas.strikerIndex] ? 2 : 1);
    }

    // Ten wickets, the last over, or the target passed end the innings, or in the second innings the match
    private void checkInningsEnd() {
        // The chase needs strictly more than targetScore.
        boolean chased = canvas.secondInnings && canvas.totalRuns > canvas.targetScore;
        // The innings ends at ten wickets, a passed target, or the sixth legal ball of the over
        // that brings oversCompleted + 1 to oversLimit.
        if (canvas.wickets < 10 && !chased && !(ballsInOver == 6 && oversCompleted + 1 >= canvas.oversLimit)) {
            return;
        }
        // The last over is completed here, since no further press of 5 will end it.
        if (ballsInOver == 6) {
            completeOver();
        }
        canvas.gameActive = false;
        MatchCanvas.showBattingStats = false;
        MatchCanvas.showBowlingStats = false;
        // In the second innings the match ends with the scoreboard deferred; the first innings
        // goes straight to the scoreboard.
        if (canvas.secondInnings) {
            MatchCanvas.showScoreboard = false;
            canvas.scoreboardPending = true;
            canvas.inningsEnded = true;
            canvas.matchWon = chased;
        } else {
            MatchCanvas.showScoreboard = true;
            canvas.inningsOver = true;
        }
        canvas.gameMidlet.screen = "stats";
        canvas.repaint();
    }
}
