/*
 * Checks that the exit button at (305, 436) opens the exit ad, and that the right soft key on that
 * ad ends the MIDlet, which leaves it with no emulator context.
 */
package SolvaNex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

class ExitTest extends GameTest
{
    @Test
    void exitShowsTheExitAdThenEnds()
    {
        toMenu();
        tap(305, 436);
        assertEquals(M.Gamead2, M.GameScreen);
        assertEquals(colourOf("/ExitAD.png"), pixel(280, 465));
        game.keyPressed(-7);
        waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null, 2000);
    }
}
