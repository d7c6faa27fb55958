/*
 * Checks start-up: the logo shows for 3.5 to 7 seconds, then the ad screen. With no ad server,
 * adImage stays null and the bundled /add0.jpg is drawn. Tapping it requests the store link, and
 * the right soft key moves on to the menu.
 */
package SolvaNex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest
{
    @Test
    void logoThenAdThenMenu()
    {
        // This runs straight after setup starts the emulator, so the logo must still be showing.
        assertEquals(M.GameLogo, M.GameScreen);
        long start = System.currentTimeMillis();
        waitForScreen(M.Gamead1);
        long shown = System.currentTimeMillis() - start;
        assertTrue(shown > 3500 && shown < 7000, "logo shown for " + shown + " ms");

        // No ad server here: the placeholder ad and the store link.
        assertNull(get("adImage"));
        assertEquals(colourOf("/add0.jpg"), pixel(160, 240));
        tap(10, 470);
        waitFor(() -> requests.contains("http://store.ovi.com/content/269939"), 2000);

        game.keyPressed(-7);
        waitForScreen(M.GameStart);
    }
}
