package SolvaNex;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeEach;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the real MainGame once per test class, before its first test, in MicroEmulator's
 * headless mode (each class runs in its own JVM) and drives its Game through its own handlers.
 */
abstract class GameTest
{
    static MainGame midlet;
    static Game game;
    /** URLs the game handed to platformRequest. */
    static final List<String> requests = new Vector<String>();
    /** The standard input that the stand-in accelerometer reads. */
    static final PipedOutputStream readings = new PipedOutputStream();
    /** The device's screen width; a test class may set another in its static initializer. */
    static int screenWidth = 320;

    @BeforeEach
    void startEmulator() throws Exception
    {
        // game is static and each test class has its own JVM, so only the first test starts the
        // emulator; the rest reuse its MIDlet.
        if (game != null)
        {
            return;
        }
        // Set before the emulator starts so that the accelerometer reads this pipe; tilt writes
        // into its other end.
        System.setIn(new PipedInputStream(readings));
        // The emulator reports a platformRequest as a message. The URL is whatever follows the
        // first ": ", which is where the prefix ends.
        Message.addListener((level, title, text, e) -> {
            if (text.startsWith("MIDlet requests that the device handle the following URL: "))
            {
                requests.add(text.substring(text.indexOf(": ") + 2));
            }
        });
        // "--rms memory" keeps records in memory, so each JVM starts with no stored scores.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--resizableDevice", String.valueOf(screenWidth), "480", "SolvaNex.MainGame"});
        midlet = (MainGame) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof Game, 5000);
        game = (Game) Display.getDisplay(midlet).getCurrent();
    }

    /** Brings the game back to the menu from wherever the last test left it. */
    static void toMenu()
    {
        // Every 20 ms, presses -7 on each listed screen and waits out the others, such as the
        // logo, until the menu shows.
        waitFor(() -> {
            int s = M.GameScreen;
            if (s == M.GamePlay || s == M.GameOver || s == M.GameHightScore || s == M.GameAboutus || s == M.GameHelp
                    || s == M.Gamead1)
            {
                game.keyPressed(-7);
            }
            return M.GameScreen == M.GameStart;
        }, 20000);
    }

    /** Taps the Play button in the menu. */
    static void tapPlay()
    {
        // Play sits 33 pixels right of the centre: x 193 at width 320, 233 at width 400.
        tap(screenWidth / 2 + 33, 220);
    }

    /** Taps Play in the menu and waits for the ball to fade in, before the round. */
    static void toFadeIn()
    {
        tapPlay();
        waitForScreen(M.GamePause);
    }

    /** Taps Play in the menu and waits for the round to begin. */
    static Ninja startRound()
    {
        toFadeIn();
        waitForScreen(M.GamePlay);
        return ball();
    }

    static Ninja ball()
    {
        return (Ninja) get("player");
    }

    /** The steps (the pickup on each is its type, 20 for none). */
    static Sweet[] steps()
    {
        return (Sweet[]) get("fruits");
    }

    /** Moves every step far below the screen, so that the ball falls out of the bottom. */
    static void removeSteps()
    {
        for (Sweet step : steps())
        {
            step.y = 5000;
        }
    }

    static void tilt(String xyz) throws IOException
    {
        readings.write((xyz + "\n").getBytes());
        readings.flush();
    }

    static void waitFor(BooleanSupplier condition, long millis)
    {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean())
        {
            // The condition is checked before the deadline, so one that is already true passes at
            // once.
            assertTrue(System.currentTimeMillis() < end, "timed out");
            sleep(20);
        }
    }

    static void waitForScreen(int screen)
    {
        waitFor(() -> M.GameScreen == screen, 10000);
    }

    static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    static void press(int gameAction)
    {
        game.keyPressed(game.getKeyCode(gameAction));
    }

    static void tap(int x, int y)
    {
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
    }

    /** The colours that the current screen shows in row y. */
    static int[] screenRow(int y)
    {
        // Paints at 320x480 whatever screenWidth is, so columns past 320 are never read.
        Image image = Image.createImage(320, 480);
        game.paint(image.getGraphics());
        int[] rgb = new int[320];
        image.getRGB(rgb, 0, 320, 0, y, 320, 1);
        for (int x = 0; x < rgb.length; x++)
        {
            // Drops alpha so that colours compare as 0xRRGGBB.
            rgb[x] &= 0xffffff;
        }
        return rgb;
    }

    /** The colour that the current screen shows at x, y. */
    static int pixel(int x, int y)
    {
        return screenRow(y)[x];
    }

    /** Colour of a placeholder resource, as the game loads it. */
    static int colourOf(String resource)
    {
        try
        {
            Image image = Image.createImage(resource);
            int[] rgb = new int[1];
            // Takes the centre pixel, as the placeholder resources are one colour.
            image.getRGB(rgb, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
            return rgb[0] & 0xffffff;
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** A private field of the Game. */
    static Object get(String name)
    {
        try
        {
            // getDeclaredField finds only fields declared in Game itself, not inherited ones.
            Field field = Game.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(game);
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
    }

    static int getInt(String name)
    {
        return ((Integer) get(name)).intValue();
    }
}
