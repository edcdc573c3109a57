// The striker at the top of the pitch: his stance, his position, his shots; and the non-striker's run
public final class BowlerControl {

    // Cells of 20x40 over batsmanFrames, eleven to a row: 0 stance, 1-6 the swing, 10 non-striker,
    // 13 out, 15 running, 32 the non-striker in the field view
    public static int[] cellX = new int[33];
    public static int[] cellY = new int[33];
    public static int[] cellWidths = new int[33];
    public static int[] cellHeights = new int[33];
    public static int[] frameCells = {1, 2, 3, 4, 5, 6};
    public static int[] frameOffsetX = {0, -1, -2, -2, -1, 0};
    public static int[] frameOffsetY = {0, 0, 1, 1, 0, 0};

    static {
        for (int k = 0; k < 33; k++) {
            // Cell k sits at column k % 11, row k / 11, so cell 13 starts at (40, 40).
            cellX[k] = k % 11 * 20;
            cellY[k] = k / 11 * 40;
            cellWidths[k] = 20;
            cellHeights[k] = 40;
        }
    }

    public int x;
    public int y;
    public int state;
    public int frame = -1;
    public int pose = -1;
    public boolean visible = true;
    public boolean hidden;
    public boolean swinging;
    public boolean movingLeft;
    public boolean movingRight;
    int shot;

    private MatchCanvas canvas;

    public BowlerControl(MatchCanvas canvas) {
        this.canvas = canvas;
    }

    public void placeAt(int x, int y) {
        this.x = x;
        this.y = y;
    }

    // Keys 1-9: the shot as the INSTRUCTIONS page names it
    public void chooseShot(int n) {
        shot = n;
        swinging = true;
        state = 1;
        frame = 0;
    }

    public void update() {
        if (swinging) {
            frame++;
            if (frame > 5) {
                swinging = false;
                frame = -1;
                // Only a swing still in state 1 turns to 10, so an out (13) set while the bat was
                // moving stays.
                if (state == 1) {
                    state = 10;
                }
            }
        }
        int ball = canvas.ballState.state;
        if (ball >= 1 && ball <= 4 && !swinging) {
            if (canvas.playMode == 2 || canvas.autoMode) {
                // Auto batting walks toward the crease line less 8, kept within 47..71, at most 2
                // a frame; creaseX 65 gives target 57.
                int target = Math.max(47, Math.min(71, GameState.creaseX() - 8));
                x += Math.max(-2, Math.min(2, target - x));
            } else if (movingLeft && x > 40) {
                x -= 2;
            } else if (movingRight && x < 76) {
                x += 2;
            }
        }
        if (canvas.turningBack || canvas.runningOn) {
            // Pose flips between 0 and 1 every frame while a run is on, and is -1 otherwise.
            pose = pose == 0 ? 1 : 0;
        } else {
            pose = -1;
        }
    }
}
