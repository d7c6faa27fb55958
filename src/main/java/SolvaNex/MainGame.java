/*
 * Builds the game on first start, calls SensorConn, runs it on its own thread and shows it;
 * pausing sets its paused and resumePending fields.
 */
package SolvaNex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainGame extends MIDlet
{
    private Game game;

    protected void startApp()
    {
        // startApp runs again on each resume, so the game and its thread are created only once.
        if (game == null)
        {
            game = new Game(this);
            game.SensorConn();
            new Thread(game).start();
        }
        Display.getDisplay(this).setCurrent(game);
    }

    protected void pauseApp()
    {
        game.paused = true;
        game.resumePending = 1;
    }

    protected void destroyApp(boolean unconditional)
    {
    }
}
