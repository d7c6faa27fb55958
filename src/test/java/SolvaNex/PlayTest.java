/*
 * Plays rounds by changing the Game's private ball and steps through reflection. The tests cover
 * the path from the menu through the start animation into play, the effect of each pickup type,
 * and the ways a round ends. The step at index 1 is the one the ball waits on, so setting that
 * step's type or y decides what happens next. The game marks a pickup as taken by setting its type
 * to 20.
 */
package SolvaNex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayTest extends GameTest
{
    @BeforeEach
    void fromMenu()
    {
        toMenu();
    }

    @Test
    void playFallsBouncesAndRides()
    {
        List<Integer> screens = new ArrayList<Integer>();
        screens.add(M.GameScreen);
        tapPlay();
        // Each distinct screen is recorded as it is polled. A screen lasting less than one 20 ms
        // poll would be missed from the list.
        waitFor(() -> {
            if (M.GameScreen != screens.get(screens.size() - 1))
            {
                screens.add(M.GameScreen);
            }
            return M.GameScreen == M.GamePause;
        }, 10000);
        // The ball waits on the second step; lower that step, so that the ball falls onto it.
        Sweet step = steps()[1];
        // The step is lowered during the fade-in, before play begins, so the ball has to fall the
        // extra 100 pixels to reach it.
        step.y += 100;
        Ninja ball = ball();
        int top = ball.y;
        waitForScreen(M.GamePlay);
        screens.add(M.GameScreen);
        assertEquals(Arrays.asList(M.GameStart, M.GameGoingtoStart, M.GameGoingtoUp, M.GamePause, M.GamePlay), screens);

        // The ball must first drop more than 50 pixels below where it waited before the step
        // appears and the ball bounces.
        waitFor(() -> ball.y > top + 50, 3000);
        waitFor(() -> step.visible, 3000);
        // Riding, the ball stands 22 pixels above the step's top; bouncing, it rises well above that.
        waitFor(() -> step.y - ball.y > 32, 1000);
        // Riding means the ball is active and exactly 22 pixels above the step's top. The score
        // keeps rising while it rides.
        waitFor(() -> ball.active && ball.y == step.y - 22, 3000);
        int score = getInt("score");
        waitFor(() -> getInt("score") > score && ball.active, 2000);
    }

    @Test
    void pickupsScoreChangeSpeedAndBlast()
    {
        toFadeIn();
        Sweet step = steps()[1];
        waitForScreen(M.GamePlay);
        Ninja[] effects = (Ninja[]) get("effectSprites");
        // Each type from 0 to 6 is put on the ridden step in turn. Types 2 to 5 score (type - 1) *
        // 50, so type 3 gives 100, plus up to 2 from riding during the wait. The other types score
        // at most 2.
        for (int type = 0; type <= 6; type++)
        {
            int score = getInt("score");
            int lives = getInt("lives");
            step.type = type;
            waitFor(() -> step.type == 20, 1000);
            int gained = getInt("score") - score;
            if (type >= 2 && type <= 5)
            {
                assertTrue(gained >= (type - 1) * 50 && gained <= (type - 1) * 50 + 2, "gained " + gained);
            }
            else
            {
                assertTrue(gained <= 2, "gained " + gained);
            }
            if (type == 0)
            {
                assertEquals(4, getInt("scrollSpeed"));
            }
            if (type == 1)
            {
                assertEquals(1, getInt("scrollSpeed"));
            }
            // Type 6 starts a blast and costs a life. It is the last type, so the loop ends here.
            if (type == 6)
            {
                assertTrue(getInt("blastFrame") < 4);
                assertEquals(lives - 1, getInt("lives"));
                return;
            }
            assertEquals(lives, getInt("lives"));
            int shown = type;
            // Each taken pickup shows an effect sprite whose frame equals the pickup's type, with
            // y between 0 and 240.
            waitFor(() -> {
                for (Ninja effect : effects)
                {
                    if (effect.frame == shown && effect.y < 240 && effect.y > 0)
                    {
                        return true;
                    }
                }
                return false;
            }, 2000);
        }
    }

    @Test
    void roundEndsAtTopBottomOrLastLife()
    {
        // Top: a watch speeds the step the ball rides up and out of the top.
        toFadeIn();
        // Type 0 sets scroll speed 4, which carries the ridden step and the ball out through the
        // top, to a y below 20.
        steps()[1].type = 0;
        waitForScreen(M.GameOver);
        assertTrue(ball().y < 20);
        int score = getInt("score");
        assertTrue(score > 0);
        // The score stays frozen after game over. FIRE returns to the menu, which resets the score
        // to 0 and the lives to 5.
        sleep(200);
        assertEquals(score, getInt("score"));
        press(Canvas.FIRE);
        waitForScreen(M.GameStart);
        assertEquals(0, getInt("score"));
        assertEquals(5, getInt("lives"));

        // Bottom: no step under the ball.
        toFadeIn();
        removeSteps();
        waitForScreen(M.GameOver);
        assertTrue(ball().y > 480);
        // The right soft key also leaves the game-over screen for the menu.
        game.keyPressed(-7);
        waitForScreen(M.GameStart);

        // Last life: five bombs.
        toFadeIn();
        Sweet step = steps()[1];
        waitForScreen(M.GamePlay);
        // Five bombs use up all five lives. Each bomb is placed only after the previous one is
        // taken and while the round is still in play.
        for (int bomb = 0; bomb < 5; bomb++)
        {
            waitFor(() -> step.type == 20, 1000);
            assertEquals(M.GamePlay, M.GameScreen);
            step.type = 6;
        }
        waitForScreen(M.GameOver);
        assertEquals(0, getInt("lives"));
        // A tap at the bottom centre leaves game over for the menu, passing through
        // GameRetry2Start.
        tap(160, 460);
        waitForScreen(M.GameRetry2Start);
        waitForScreen(M.GameStart);

        // The right soft key ends a round without the game-over screen.
        startRound();
        game.keyPressed(-7);
        assertEquals(M.GameRetry2Start, M.GameScreen);
        waitForScreen(M.GameStart);
    }
}
