/*
 * Tests the menu: selection by touch and keys, the help, about and high-score screens, the sound
 * toggle, and storing the best score in record store "db2". The emulator and game persist across
 * this class's tests, so each test first returns to the menu. Only the test that ends the MIDlet
 * has an @Order. The unannotated tests get JUnit's lower default order, so they all run before it.
 */
package SolvaNex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest extends GameTest
{
    @BeforeEach
    void fromMenu()
    {
        toMenu();
    }

    private static int menuSel()
    {
        return getInt("menuSel");
    }

    @Test
    void keysMoveTheSelectionAndTouchOpens()
    {
        // A press alone moves the selection to item 5 and shows its selected image. The screen
        // changes only on release.
        game.pointerPressed(246, 435);
        assertEquals(5, menuSel());
        assertEquals(colourOf("/helpbtselect.png"), pixel(246, 435));
        assertEquals(M.GameStart, M.GameScreen);
        game.pointerReleased(246, 435);
        assertEquals(M.GameHelp, M.GameScreen);
        press(Canvas.FIRE);
        assertEquals(M.GameStart, M.GameScreen);

        // Back from help, the selection is 1. Six RIGHTs give 2 to 6 and then wrap to 1. Two LEFTs
        // wrap to 6 and then 5. UP from 5 gives 1, and DOWN from 1 gives 4, which FIRE then opens
        // as the high-score screen.
        int[] actions = {Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT, Canvas.RIGHT,
                Canvas.LEFT, Canvas.LEFT, Canvas.UP, Canvas.DOWN};
        int[] selections = {2, 3, 4, 5, 6, 1, 6, 5, 1, 4};
        for (int i = 0; i < actions.length; i++)
        {
            press(actions[i]);
            assertEquals(selections[i], menuSel(), "after key " + i);
        }
        assertEquals(colourOf("/scoreselect.png"), pixel(178, 435));
        press(Canvas.FIRE);
        assertEquals(M.GameHightScore, M.GameScreen);
    }

    @Test
    void helpAndAboutOpenAndGoBack()
    {
        // Pressing without releasing over Play selects item 1 without opening it. The two LEFTs
        // then wrap to 6 and reach 5, the help item.
        game.pointerPressed(193, 220);
        press(Canvas.LEFT);
        press(Canvas.LEFT);
        press(Canvas.FIRE);
        assertEquals(M.GameHelp, M.GameScreen);
        assertEquals(colourOf("/help.jpg"), pixel(160, 240));
        game.keyPressed(-7);
        assertEquals(M.GameStart, M.GameScreen);

        tap(52, 436);
        assertEquals(M.GameAboutus, M.GameScreen);
        assertEquals(colourOf("/about.png"), pixel(160, 240));
        // A tap at the bottom centre leaves the about screen.
        tap(160, 460);
        assertEquals(M.GameStart, M.GameScreen);
    }

    @Test
    void soundButtonMutesAndUnmutesTheEffects()
    {
        List<String> calls = new Vector<String>();
        // Players that note what the game asks of them: the effects start, or (muted) stop.
        Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        // The game's players are replaced, so each call the game makes on them is recorded in
        // calls.
        game.soundplay = new Player[] {player, player, player, player};

        // The tap on the sound button mutes the effects. The off image appears, and no player is
        // started during the fade-in.
        tap(20, 435);
        assertEquals(colourOf("/soundoff.png"), pixel(20, 435));
        toFadeIn();
        sleep(200);
        assertFalse(calls.contains("start"));

        toMenu();
        // The same toggle by keys: the press selects Play (1), RIGHT moves to the sound item, and
        // FIRE switches sound back on.
        game.pointerPressed(193, 220);
        press(Canvas.RIGHT);
        press(Canvas.FIRE);
        assertEquals(colourOf("/soundselect.png"), pixel(20, 435));
        toFadeIn();
        waitFor(() -> calls.contains("start"), 1000);
    }

    private static int bestStored() throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("db2", false);
        // The newest record is the one with the ID just below getNextRecordID(). It is read as
        // decimal text.
        int best = Integer.parseInt(new String(store.getRecord(store.getNextRecordID() - 1)));
        return best;
    }

    @Test
    void higherScoreIsStoredAndShown() throws Exception
    {
        toFadeIn();
        // On the step the ball waits on, type 5 scores 200 a pickup ((5 - 1) * 50, as PlayTest
        // checks), so the score reaches 200 quickly.
        steps()[1].type = 5;
        waitFor(() -> getInt("score") >= 200, 5000);
        removeSteps();
        waitForScreen(M.GameOver);
        int best = getInt("score");
        // The store may be written after the game-over screen appears, so the record is polled.
        waitFor(() -> { try { return bestStored() == best; } catch (Exception e) { return false; } }, 1000);
        press(Canvas.FIRE);
        waitForScreen(M.GameStart);

        toFadeIn();
        // Removing the steps at once ends this round with a lower score. After 200 ms the stored
        // best must be unchanged.
        removeSteps();
        waitForScreen(M.GameOver);
        assertTrue(getInt("score") < best);
        sleep(200);
        assertEquals(best, bestStored());
        press(Canvas.FIRE);
        waitForScreen(M.GameStart);

        tap(178, 435);
        assertEquals(M.GameHightScore, M.GameScreen);
        assertEquals(best, game.readRecords1());
        // The best score in the digit strip's cells: ten pixels wide a digit.
        int digits = 0;
        for (int colour : screenRow(350))
        {
            // For example, a best of 215 has three digits, so row 350 must hold 30 black pixels.
            digits += colour == 0 ? 1 : 0;
        }
        assertEquals(String.valueOf(best).length() * 10, digits);
        tap(160, 460);
        assertEquals(M.GameStart, M.GameScreen);
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void rightSoftKeyInTheMenuEndsTheMidlet()
    {
        // Order Integer.MAX_VALUE runs this last, because no later test could drive a MIDlet that
        // has ended.
        game.keyPressed(-7);
        waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null, 2000);
    }
}
