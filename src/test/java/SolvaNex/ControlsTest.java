package SolvaNex;

import org.junit.jupiter.api.Test;

class TiltTest extends GameTest
{
    @Test
    void tiltingSteersTheBall() throws Exception
    {
        toMenu();
        Ninja ball = startRound();
        tilt("-2 0 9.8");
        int x = ball.x;
        waitFor(() -> ball.x > x, 2000);
        tilt("2 0 9.8");
        int right = ball.x;
        waitFor(() -> ball.x < right, 2000);
    }
}
