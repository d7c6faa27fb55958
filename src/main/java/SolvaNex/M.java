/*
 * Holds the game's shared constants and static settings: screen-state codes from 0 to 12, a life
 * count, horizontal speed steps and tuning values. The non-final fields can be changed at run
 * time.
 */
package SolvaNex;

public class M
{
    public final static int GameStart = 0;
    public final static int GamePlay = 1;
    public final static int GameOver = 2;
    public static final int GameHightScore = 3;

    public static final int GameRetry2Start = 4;
    public static final int GameGoingtoStart = 5;
    public static final int GameGoingtoUp = 6;
    public final static int GamePause = 7;
    public final static int GameAboutus = 8;
    public final static int GameHelp = 9;
    public final static int GameLogo = 10;
    public final static int Gamead1 = 11;
    public final static int Gamead2 = 12;

    public final static int Life = 5;
    /**
     * Current screen, stored as one of the state codes above; it starts at GameStart.
     */
    public static int GameScreen = M.GameStart;

    public static int Diff = 200;
    public static int gapWidth = 20;
    public static int SJump = -20;
    public static int decMy = 10;

    public final static int xIncSlow = 1;
    public final static int xIncNormal = 2;
    public final static int xIncFast = 4;
    /**
     * Starts at the normal step of 2. The slow, normal and fast steps double each time: 1, 2, 4.
     */
    public static int xInc = xIncNormal;
    public final static int bounce = 8;

    public final static int Dc = 1;
}
