// The wicket-keeper and the nine fielders: the field preset, the chase and the keeper taking the ball
public final class FielderControl {

    public static int keeperX;
    public static int keeperY;
    public static int[] keeperFrames = {1, 3, 2};

    public static int[] fielderDistance = new int[9];
    public static int[] fielderAngle = new int[9];
    public static int[] fielderQuadrant = new int[9];
    public static int[] fielderX = new int[9];
    public static int[] fielderY = new int[9];
    public static int[] fielderState = new int[9];

    // Fielders over fielderSprites: cells of 20x30, 0 and 6 standing, 1-4 running
    public static int[] frameCells = {1, 2, 3, 4};
    public static int[] frameOffsetX = {0, 0, 0, 0};
    public static int[] frameOffsetY = {0, 0, 0, 0};
    public static int[] cellX = {0, 20, 40, 60, 80, 100, 120};
    public static int[] cellY = {0, 0, 0, 0, 0, 0, 0};
    public static int[] cellWidths = {20, 20, 20, 20, 20, 20, 20};
    public static int[] cellHeights = {30, 30, 30, 30, 30, 30, 30};

    // Attacking, Aggressive, Defensive: slip, gully, point, cover, mid-off, mid-on, midwicket, square leg, fine leg
    private static final int[][] DISTANCES = {
        {110, 130, 160, 190, 200, 200, 180, 160, 240},
        {150, 220, 230, 260, 280, 280, 250, 230, 300},
        {200, 360, 380, 390, 400, 400, 390, 370, 400}
    };
    private static final int[][] ANGLES = {
        {60, 30, 10, 40, 70, 70, 40, 10, 50},
        {60, 30, 10, 40, 70, 70, 40, 10, 50},
        {60, 20, 10, 40, 70, 70, 40, 20, 50}
    };
    private static final int[] QUADRANTS = {1, 1, 3, 3, 3, 4, 4, 2, 2};
    // Sine table (x1000) in 10-degree steps, as the field-setting screen has it
    private static final int[] SINES = {0, 173, 342, 500, 643, 766, 866, 940, 985, 1000};

    public int state;
    public int frame = -1;
    public int pose;
    public boolean visible = true;
    public int activeFielder;
    public int fielderFrame;

    private MatchCanvas canvas;

    public FielderControl(MatchCanvas canvas) {
        this.canvas = canvas;
    }

    public void placeAt(int x, int y) {
        keeperX = x;
        keeperY = y;
    }

    // 1 Attacking, 2 Aggressive, 3 Defensive
    public void setFieldPreset(int preset) {
        // preset must be 1 to 3; any other value falls outside the tables and throws
        // ArrayIndexOutOfBoundsException.
        for (int f = 0; f < 9; f++) {
            fielderDistance[f] = DISTANCES[preset - 1][f];
            fielderAngle[f] = ANGLES[preset - 1][f];
            fielderQuadrant[f] = QUADRANTS[f];
        }
        placeFielders();
    }

    // Each fielder back on his spot in the world (centre 448, 448), from distance, angle and quadrant
    static void placeFielders() {
        for (int f = 0; f < 9; f++) {
            // SINES[9 - a / 10] is the cosine of a, truncated to 10 degrees; distance 160 at angle
            // 10 gives dx 157, dy 27.
            int dx = fielderDistance[f] * SINES[9 - fielderAngle[f] / 10] / 1000;
            int dy = fielderDistance[f] * SINES[fielderAngle[f] / 10] / 1000;
            // Odd quadrants lie left of the centre and quadrants 1 and 2 above it, the same
            // numbering hit() gives the ball's quarter.
            fielderX[f] = fielderQuadrant[f] % 2 == 1 ? 448 - dx : 448 + dx;
            fielderY[f] = fielderQuadrant[f] <= 2 ? 448 - dy : 448 + dy;
            fielderState[f] = 1;
        }
    }

    // The fielder of the ball's quarter nearest to it
    static int nearest(int quadrant, int x, int y) {
        // Returns -1 when no fielder stands in that quarter.
        int best = -1;
        int bestDistance = 0;
        for (int f = 0; f < 9; f++) {
            // +10 puts the point in the middle of the 20-wide cell.
            int dx = fielderX[f] + 10 - x;
            int dy = fielderY[f] - y;
            int d = dx * dx + dy * dy;
            if (fielderQuadrant[f] == quadrant && (best < 0 || d < bestDistance)) {
                best = f;
                bestDistance = d;
            }
        }
        return best;
    }

    static void runTo(int f, int x, int y, int step) {
        int dx = x - fielderX[f] - 10;
        int dy = y - fielderY[f];
        int d = GameState.isqrt(dx * dx + dy * dy);
        // Within one step he lands on the point, so he never overshoots and d is never 0 in the
        // division below.
        if (d <= step) {
            fielderX[f] = x - 10;
            fielderY[f] = y;
        } else {
            fielderX[f] += dx * step / d;
            fielderY[f] += dy * step / d;
        }
    }

    public void update() {
        if (state == 8) {
            frame++;
            // Three catch frames, then state 9 tells GameState the keeper holds the ball.
            if (frame >= keeperFrames.length) {
                frame = -1;
                state = 9;
            }
        }
        // Only the active fielder animates, cycling run frames 0-3 while chasing; standing resets
        // him to 0.
        if (fielderState[activeFielder] != 1) {
            fielderFrame = (fielderFrame + 1) % frameCells.length;
        } else {
            fielderFrame = 0;
        }
    }
}
