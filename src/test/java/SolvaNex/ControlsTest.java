/*
 * Tests steering by accelerometer readings, by keys and by touch, and tests pausing, on a
 * 400-pixel-wide screen. Each test starts from the menu and begins a round. A round counts as
 * paused when the Game's private frameCount stops advancing while the screen stays GamePlay.
 */
package SolvaNex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Steering and pause, on a screen wider than 320; what steers the ball keeps steering it into
 * the next round.
 */
class ControlsTest extends GameTest
{
    static
    {
        // The width is set in a static initializer so that it is in place before GameTest's setup
        // starts the emulator. The emulator starts only once per class, so a later change would
        // not take effect.
        screenWidth = 400;
    }

    @BeforeEach
    void fromMenu()
    {
        toMenu();
    }

    @Test
    void tiltingSteersTheBall() throws Exception
    {
        Ninja ball = startRound();
        tilt("-2 0 9.8");
        int x = ball.x;
        // Readings reach the accelerometer through the piped standard input and its reader thread,
        // so the test polls for the movement instead of checking at once. A negative x reading
        // moves the ball right.
        waitFor(() -> ball.x > x, 2000);
        tilt("2 0 9.8");
        int right = ball.x;
        waitFor(() -> ball.x < right, 2000);
    }

    @Test
    void keysAndTouchSteerTheBall()
    {
        Ninja ball = startRound();
        press(Canvas.RIGHT);
        int x = ball.x;
        waitFor(() -> ball.x > x, 2000);
        press(Canvas.LEFT);
        int afterRightKey = ball.x;
        waitFor(() -> ball.x < afterRightKey, 2000);
        // On this 400-wide screen, x 360 lies right of the centre at 200 and steers right, while x
        // 180 lies left of it.
        tap(360, 240);
        int afterLeftKey = ball.x;
        waitFor(() -> ball.x > afterLeftKey, 2000);
        tap(180, 240);
        int afterRightTouch = ball.x;
        waitFor(() -> ball.x < afterRightTouch, 2000);
    }

    @Test
    void pauseStopsAndRestartsTheRound()
    {
        startRound();
        // Key code -6 toggles pause: the first press stops the frames and the second resumes them.
        game.keyPressed(-6);
        assertStopped();
        game.keyPressed(-6);
        assertRunning();
        tap(15, 465);
        assertStopped();
        tap(15, 465);
        assertRunning();
        // pauseApp stops the round just as the pause key does. A tap away from the pause button,
        // at (250, 100), resumes it.
        midlet.pauseApp();
        assertStopped();
        tap(250, 100);
        assertRunning();
    }

    private static void assertStopped()
    {
        // The first sleep lets any frame in progress finish. The count must then stay unchanged
        // for 300 ms.
        sleep(150);
        int frame = getInt("frameCount");
        sleep(300);
        assertEquals(frame, getInt("frameCount"));
        assertEquals(M.GamePlay, M.GameScreen);
    }

    private static void assertRunning()
    {
        int frame = getInt("frameCount");
        waitFor(() -> getInt("frameCount") > frame, 1000);
    }
}
