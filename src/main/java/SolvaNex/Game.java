/*
 * Runs a full-screen MIDP game in which a ball rides steps that scroll upward, steered by tilt,
 * keys or touch, with an ad screen before play and another before exit. A separate thread in run()
 * calls repaint about every 60 ms, and for screens 0 to 9 paint both draws and advances the state
 * chosen by M.GameScreen, so frame rate and game speed are tied together. The constructor loads
 * every image and sound, opens the record store and fetches an ad over HTTP. The flow then goes
 * logo, first ad screen, startGame, menu, scroll-out, short pause, play, game over, and back to
 * the menu through resetGame. Key, pointer and sensor callbacks only change shared fields such as
 * tilt, paused, menuSel and M.GameScreen, which the next paint acts on, and the best score is kept
 * as decimal text in the "db2" record store.
 */
package SolvaNex;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

public class Game
        extends Canvas

        implements Runnable, DataListener {

    /**
     * Compared directly against raw key codes in keyPressed, not against game actions.
     */
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;

    /**
     * Needed for platformRequest when opening the ad link and for notifyDestroyed when the player
     * exits.
     */
    private MIDlet midlet;

    private RecordStore recordStore = null;

    public int mContext = 0;

    public Random mRand = new Random();

    private int spareB = 0;
    /**
     * 1 while the retry button on the game-over screen is drawn highlighted, 0 otherwise;
     * pointerPressed sets it, and a release or the end of play clears it.
     */
    private int retrySelected = 0;

    /**
     * Same highlight flag for the shared back button of the score, about and help screens;
     * keyPressed clears it on every key.
     */
    private int backSelected = 0;
    /**
     * Written by UI callbacks and read by the repaint thread in run(), hence volatile. While it is
     * true run() stops repainting, which freezes the game because paint drives the updates.
     */
    volatile boolean paused = false;
    /**
     * When it equals 1, any touch strictly inside the screen clears it and unpauses before the
     * touch is otherwise handled.
     */
    int resumePending = 0;

    /**
     * Only its sign matters to updateGame: positive moves the ball left, negative moves it right,
     * zero holds it. It is set by keys, touch halves, sensor data and onAccelerationChanged.
     */
    private float tilt;

    /**
     * Last raw readings from the first, second and third sensor channels in dataReceived.
     */
    public double sx;
    public double sy;
    public double sz;
    /**
     * Shared frame counter reused by the wall walk, the scroll-out, the pre-play pause and the
     * play timers; resetGame and the end of scrollOutScene set it back to 0.
     */
    private int frameCount;
    private int bgOffset;
    private int width;
    private int height;
    private int spareI;
    /**
     * Top y of the wall image; it moves with the menu during scroll-out and retry, and it anchors
     * the top bar that paint draws last.
     */
    private int wallTop;
    /**
     * 0 draws the sound-on icon and 1 the sound-off icon; it is always toggled together with
     * muteSound.
     */
    private int soundOff;
    private int spareL;
    private int spareM;
    private int spareN;
    private int spareO;
    /**
     * Index into goStopImages; set to 1 when play is chosen from the menu and back to 0 by
     * resetGame.
     */
    private int goState;
    /**
     * Menu layout coordinates computed in resetGame from the screen size. Drawing in paint and hit
     * tests in the pointer handlers add the same fixed offsets to them, so both must change
     * together.
     */
    private int playBtnX;
    private int scoreBtnX;
    private int helpBtnX;
    private int aboutBtnX;
    private int exitBtnX;
    private int ballBalanceY;
    private int stopGoX;
    private int birdX;
    private int menuY;
    private int playBtnY;
    private int stopGoY;
    private int leftBranchY;
    private int rightBranchY;
    private int birdY;
    private int score = 0;
    private int bestScore = 0;
    /**
     * Pixels per frame that steps move up: 2 normally, 4 or 1 after a speed pickup, and back to 2
     * once recoverTicks reaches 50.
     */
    private int scrollSpeed = 2;
    /**
     * Counts up once every 5 play frames since the last pickup; at 50 the speed effect ends, so an
     * effect lasts 250 frames.
     */
    private int recoverTicks = 50;
    /**
     * For each x column of the wall image, the screen y at which the ball rests on the wall's top
     * edge; built by buildFloorProfile.
     */
    private int[] floorProfile;
    /**
     * Y positions of five decorative branch rows that scroll up and wrap during play.
     */
    private int[] branchRows;
    private int blastX;
    private int blastY;
    /**
     * Current blast animation frame; values of 4 or more hide the blast, and resetGame uses 50 so
     * a round starts with it hidden.
     */
    private int blastFrame;
    /**
     * Lives left in this round, refilled from M.Life; each bomb takes one, and reaching 0 ends the
     * round.
     */
    private int lives;
    /**
     * Highlighted menu button: 0 none, 1 play, 2 sound, 3 about, 4 score, 5 help, 6 exit, matching
     * the cases in paint and the key wrap from 6 back to 1.
     */
    private int menuSel = 0;
    /**
     * 1 makes mp3play stop every player instead of starting one.
     */
    private int muteSound = 0;
    /**
     * Seconds shown so far on the logo screen, taken from timer; at 5 the logo gives way to the
     * first ad screen.
     */
    private int logoSeconds;

    /**
     * Indexed by use: 0 on landing, 1 on a pickup, 2 when play begins, 3 on a bomb.
     */
    public Player[] soundplay;

    // Graphics
    private Image fontStrip;

    private Image background;
    private Image logoImage;
    /**
     * Four-frame sets indexed by player.frame % 4; fadeFrames is used during scroll-out and pause,
     * ballFrames otherwise.
     */
    private Image[] fadeFrames;
    private Image[] ballFrames;
    /**
     * Index 0 holds the branch image and index 1 its mirror, drawn at the left and right screen
     * edges.
     */
    private Image[] branchImages;
    private Image wallImage;
    private Image highScorePopup;
    private Image gameOverPopup;
    private Image ballBalance;
    private Image scoreHud;
    private Image stepImage;
    private Image[] playButtons;
    private Image[] scoreButtons;
    private Image[] helpButtons;
    private Image[] aboutButtons;
    private Image[] exitButtons;
    private Image[] soundButtons;
    private Image[] backButtons;
    private Image[] playPauseImages;
    private Image[] retryButtons;
    /**
     * Indices 0 and 1 hold clouds and 2 and 3 birds; each cloud picks one by type % 4.
     */
    private Image[] cloudImages;
    /**
     * Indexed by a step's type 0 to 6; a type of 20 marks a step with no pickup, which is never
     * drawn from here.
     */
    private Image[] pickupImages;
    /**
     * Indexed by a popup's frame, which is set to the type of the pickup taken; types 2 to 5 line
     * up with the four point images, matching the 50 to 200 points awarded.
     */
    private Image[] effectImages;
    private Image[] goStopImages;
    private Image[] snowImages;
    private Image topBar;
    private Image helpScreen;
    private Image aboutScreen;
    private Image[] blastFrames;
    private Image[] ballStateImages;
    private Ninja player;
    private Ninja[] effectSprites;
    private Sweet[] fruits;
    private Sweet[] clouds;
    private Snow[] snowflakes;
    /**
     * Its elapsedSeconds feeds the logo timeout; the constructor resets it before loading
     * resources.
     */
    private TimerPuzzle timer = new TimerPuzzle();
    private float refWidth;
    private float refHeight;
    /**
     * Filled by ADNetworkLoad: a short hex nonce from the clock, the link and image addresses
     * found in the reply, and the request address.
     */
    private String adNonce;
    private String adZoneId;
    private String adImageUrl;
    private String adLinkUrl;
    /**
     * Stays null when the fetch or decode fails, in which case GameAD shows adPlaceholder and
     * adlink uses its fixed fallback address.
     */
    private Image adImage;
    private Image adPlaceholder;
    private String adRequestUrl;
    private Image downloadImage;
    private Image skipAdImage;
    private Image exitAdImage;
    /**
     * Result of the last platformRequest call in adlink.
     */
    public boolean morelink;
    public boolean Adlink;
    /**
     * Set by startGame and cleared by pointerPressed on each menu touch, so a menu press followed
     * by a release lets the exit button reach the exit ad screen.
     */
    private boolean gameStarted;

    /**
     * Builds the ad request from adZoneId and a nonce made of the last six hex digits of the
     * current time; a clock value that is ten hex digits long keeps only its final six. The reply
     * is split on single quotes: the first fragment that starts with a fixed server prefix becomes
     * adLinkUrl, the second becomes adImageUrl, and later matches are ignored. Any exception,
     * including a non-200 reply, returns early and leaves adImage as it was.
     */
    public void ADNetworkLoad() {
        adNonce = Long.toString(System.currentTimeMillis(), 16);
        if (adNonce.length() > 6)
            adNonce = adNonce.substring(adNonce.length() - 6);
        adRequestUrl = "http://aditute.com/openx-server/www/delivery/afr.php?zoneid=" + adZoneId + "&n=" + adNonce;
        try {
            String getdata = getDataFromUrl(adRequestUrl);
            String[] content_get = split(getdata, "'");
            int con_no = 0;
            for (int i = 0; i < content_get.length; i++) {
                if (content_get[i].startsWith("http://www.aditute.com/openx-server/www/")) {
                    if (con_no == 0)
                        adLinkUrl = content_get[i];
                    if (con_no == 1)
                        adImageUrl = content_get[i];
                    con_no++;
                }
            }
            adImage = loadImage(adImageUrl);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns the pieces that follow each separator and drops any text before the first one, so
     * the array length equals the number of separators. For "a'b'c" split on "'", there are two
     * separators, so the length is 2. The first pass finds index 1 and next 3, stores "b" and
     * keeps "'c". The second pass finds no next separator, stores "c" and leaves "c", which ends
     * the loop. Input without the separator yields an empty array.
     */
    public String[] split(String original, String separator) {
        // Count the separators to size the result
        int count = 0;
        String rest = original;
        int index;
        while ((index = rest.indexOf(separator)) != -1) {
            rest = rest.substring(index + separator.length());
            count++;
        }
        String[] result = new String[count];
        int n = 0;
        String remaining = original;
        // Each entry is the text following a separator, up to the next one
        while ((index = remaining.indexOf(separator)) != -1) {
            int next;
            if ((next = remaining.indexOf(separator, index + 1)) != -1) {
                result[n++] = remaining.substring(index + separator.length(), next);
                // Keeping the text from the next separator onward lets the following pass find it
                // at index 0.
                remaining = remaining.substring(next);
                continue;
            }
            result[n++] = remaining.substring(index + separator.length());
            remaining = remaining.substring(index + 1);
        }
        return result;
    }

    /**
     * Reads the whole HTTP response body into memory in 1024-byte chunks and then decodes it with
     * Image.createImage. Errors from opening, reading or decoding reach the caller after the
     * connection and stream are closed.
     */
    public Image loadImage(String imageurl) throws IOException

    {
        HttpConnection hc = null;
        DataInputStream dis = null;
        try {
            hc = (HttpConnection) Connector.open(imageurl);
            dis = new DataInputStream(hc.openInputStream());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = dis.read(chunk)) != -1) {
                bytes.write(chunk, 0, n);
            }
            byte[] raw = bytes.toByteArray();
            Image image = Image.createImage(raw, 0, raw.length);
            return image;
        }
        finally

        {
            if (hc != null)
                hc.close();
            if (dis != null)
                dis.close();
        }
    }

    /**
     * Fetches a URL body as a string, one byte per char with no charset decoding, so only
     * single-byte text arrives intact. A 200 reply is read for Content-Length bytes when the
     * length is known and otherwise until end of stream. Any other response code throws an
     * IOException naming it, and the stream and connection are closed in every case.
     */
    public String getDataFromUrl(String url) throws IOException {
        HttpConnection c = null;
        InputStream is = null;

        StringBuffer buffer = new StringBuffer();

        try {
            c = (HttpConnection) Connector.open(url);
            is = c.openInputStream();
            int ch;

            long len = c.getLength();
            int responseCode = c.getResponseCode();

            if (responseCode == 200) {
                if (len != -1) {
                    // Read exactly Content-Length bytes
                    for (int i = 0; i < len; i++)
                        if ((ch = is.read()) != -1)
                            buffer.append((char) ch);


                } else {
                    while ((ch = is.read()) != -1) {
                        is.available();

                        buffer.append((char) ch);
                    }
                }
            } else {
                throw new IOException("HTTP response code: " + responseCode);
            }
        } finally {
            if (is != null)
                is.close();
            if (c != null)
                c.close();
        }

        return (buffer.toString());
    }

    /**
     * Asks the platform to open the fetched ad link when an ad image was loaded, and a fixed store
     * page otherwise. Any exception is ignored and leaves Adlink unchanged.
     */
    public void adlink() {

        try {
            if (adImage != null) {
                Adlink = midlet.platformRequest(adLinkUrl);
            } else {
                Adlink = midlet.platformRequest("http://store.ovi.com/content/269939");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prefixes "/" so the name resolves from the root of the application's resources; returns null
     * instead of throwing when the image is missing or unreadable.
     */
    private static Image loadResourceImage(String resourceName) {
        try {
            String resourcePath = '/' + resourceName;
            return Image.createImage(resourcePath);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the ad fetch synchronously, then puts the logo screen up and loads the four ad overlay
     * images. It is called at the end of the constructor, so construction finishes only after the
     * network attempt ends.
     */
    public void LoadADImg() {
        ADNetworkLoad();
        M.GameScreen = M.GameLogo;

        downloadImage = loadResourceImage("download.png");
        skipAdImage = loadResourceImage("skipAD.png");
        adPlaceholder = loadResourceImage("add0.jpg");
        exitAdImage = loadResourceImage("ExitAD.png");
    }

    /**
     * Draws the ad screen for both M.Gamead1 and M.Gamead2: a black fill, the fetched ad or the
     * bundled placeholder centred, the download button at bottom left and, depending on the
     * screen, the skip or exit button at bottom right. pointerReleased tests the same corners.
     */
    public void GameAD(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        if (adImage != null) {
            drawCentered(g, adImage, width / 2, height / 2);
        } else {
            drawCentered(g, adPlaceholder, width / 2, height / 2);
        }
        drawTopLeft(g, downloadImage, 0, height - downloadImage.getHeight());
        if (M.GameScreen == M.Gamead1)
            drawTopLeft(g, skipAdImage, width - skipAdImage.getWidth(),
                    height - skipAdImage.getHeight());
        if (M.GameScreen == M.Gamead2)
            drawTopLeft(g, exitAdImage, width - skipAdImage.getWidth(),
                    height - skipAdImage.getHeight());
    }

    private static void drawCentered(Graphics g, Image img, int x, int y) {
        g.drawImage(img, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    private static void drawTopLeft(Graphics g, Image img, int x, int y) {
        g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Shows the logo centred on black until timer reports 5 seconds. logoSeconds is sampled before
     * drawing, so the switch to the first ad screen happens on the paint after the count reaches
     * 5, and that paint draws nothing.
     */
    public void Logo(Graphics g) {
        if (logoSeconds < 5) {
            logoSeconds = timer.elapsedSeconds();
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        M.GameScreen = M.Gamead1;
    }

    // Rendering of game screens
    protected void paint(Graphics g) {
        // Screens 10 to 12 are drawn statically. Screens 0 to 9 share one scene pass that draws
        // the backdrop, runs the per-frame update for the current screen, and then layers the
        // wall, menu, clouds, steps, ball, effects, overlay screens and HUD in that order, so
        // later draws cover earlier ones. Because the updates happen here, every state change made
        // in the input handlers takes effect on the next paint.
        switch (M.GameScreen) {

            case 12:
            case 11: {
                GameAD(g);
                break;
            }
            case 10: {
                Logo(g);
                break;
            }
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // The light blue fill covers any area the background image does not reach.
                g.setColor(0xc6e2ff);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(branchImages[0], 0, leftBranchY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(branchImages[1], width - branchImages[1].getWidth(),
                        rightBranchY, Graphics.TOP | Graphics.LEFT);
                // On the menu only the two anchored branches show; the five scrolling rows appear
                // on every other scene screen.
                if (M.GameScreen != M.GameStart) {
                    for (int i = 0; i < branchRows.length; i++) {
                        g.drawImage(branchImages[0], 0, branchRows[i], Graphics.TOP | Graphics.LEFT);
                        g.drawImage(branchImages[1], width - branchImages[1].getWidth(),
                                branchRows[i], Graphics.TOP | Graphics.LEFT);
                    }
                }
                g.drawImage(ballBalance, getWidth() - ballBalance.getWidth(), ballBalanceY,
                        Graphics.TOP | Graphics.LEFT);

                g.drawImage(cloudImages[2], birdX, birdY - snowImages[2].getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                // Snow advances during paint on every scene screen, not only in play; a flake
                // below the bottom edge jumps to y -20 and re-enters from above.
                for (int i = 0; i < 50; i++) {
                    snowflakes[i].y = snowflakes[i].y + snowflakes[i].speed;
                    g.drawImage(snowImages[snowflakes[i].type],
                            (int) snowflakes[i].x, (int) snowflakes[i].y,
                            Graphics.TOP | Graphics.LEFT);
                    // If snow flake hits ground, reset it to the top.
                    if (snowflakes[i].y > height) {
                        snowflakes[i].y = -20;
                    }
                }

                if (M.GameScreen == M.GameGoingtoUp) {
                    scrollOutScene();
                }
                // The pre-play pause lasts 50 paints, about 3 seconds at the 60 ms sleep, while
                // the fade sprite steps its frame every fifth paint up to 3.
                if (M.GameScreen == M.GamePause) {
                    frameCount++;
                    if (frameCount > 50) {
                        M.GameScreen = M.GamePlay;
                    }
                    if (frameCount % 5 == 0) {
                        if (player.frame < 3) {

                            player.frame++;


                        }
                    }
                }
                // The ball walks along the wall's top 15 columns per paint, taking its y from
                // floorProfile. With a 320-column profile, frameCount reaches 330 after 22 paints
                // and the scene starts scrolling out.
                if (M.GameScreen == M.GameGoingtoStart) {

                    frameCount = frameCount + 15;
                    if (frameCount < floorProfile.length) {
                        player.y = floorProfile[frameCount];
                    } else {
                        M.GameScreen = M.GameGoingtoUp;
                    }
                    // x is shifted left by half the ball frame's height from the column being
                    // read.
                    player.x = frameCount - ballFrames[0].getHeight() / 2;
                } else if (M.GameScreen == M.GamePlay) {
                    updateGame();
                } else if (M.GameScreen == M.GameRetry2Start) {
                    player.dir = 0;
                    // Parking the ball one frame height above the top keeps it off screen during
                    // the slide.
                    player.y = -ballFrames[0].getHeight();
                    playBtnY += M.decMy;
                    stopGoY += M.decMy;
                    leftBranchY += M.decMy;
                    menuY += M.decMy;
                    rightBranchY += M.decMy;
                    birdY += M.decMy;
                    wallTop += M.decMy;
                    ballBalanceY += M.decMy;

                    for (int i = 0; i < 50; i++) {
                        fruits[i].y += M.decMy;
                    }
                    if (menuY > height - exitButtons[0].getHeight()) {
                        M.GameScreen = M.GameStart;
                        resetGame();
                    }
                }
                // Draw the world and all its entities
                g.drawImage(wallImage, 0, wallTop, Graphics.TOP | Graphics.LEFT);
                // These button offsets must match the hit rectangles in pointerPressed and
                // pointerReleased, which repeat the same arithmetic.
                g.drawImage(scoreButtons[0], scoreBtnX + ballFrames[0].getWidth() + 4, menuY - 5,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(exitButtons[0], exitBtnX + 5, menuY - 4,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(playButtons[0], playBtnX + ballStateImages[0].getWidth() - 9, playBtnY + snowImages[0].getHeight() - ballFrames[3].getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(goStopImages[goState], stopGoX, stopGoY,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(helpButtons[0], helpBtnX + 6, menuY - 5,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(aboutButtons[0], aboutBtnX, menuY - 4,
                        Graphics.TOP | Graphics.LEFT);
                // When goState is 1, the second image is drawn again over the one just drawn;
                // state 0 needs no extra draw.
                switch (goState) {
                    case 1: {
                        g.drawImage(goStopImages[1], stopGoX, stopGoY,
                                Graphics.TOP | Graphics.LEFT);
                        break;
                    }


                }
                if (soundOff == 0) {
                    g.drawImage(soundButtons[0], 0, menuY - 5,
                            Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(soundButtons[2], 0, menuY - 5,
                            Graphics.TOP | Graphics.LEFT);
                }

                // The highlighted variant of the selected button is drawn over its normal image at
                // the same spot.
                switch (menuSel) {
                    case 1: {


                        g.drawImage(playButtons[1], playBtnX + ballStateImages[0].getWidth() - 9, playBtnY + snowImages[0].getHeight() - ballFrames[3].getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 2: {
                        if (soundOff == 0) {
                            g.drawImage(soundButtons[1], 0, menuY - 5,
                                    Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(soundButtons[3], 0, menuY - 5,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    }
                    case 3: {
                        g.drawImage(aboutButtons[1], aboutBtnX, menuY - 4,
                                Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 4: {
                        g.drawImage(scoreButtons[1], scoreBtnX + ballFrames[0].getWidth() + 4, menuY - 5,
                                Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 5: {


                        g.drawImage(helpButtons[1], helpBtnX + 6, menuY - 5,
                                Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                    case 6: {
                        g.drawImage(exitButtons[1], exitBtnX + 5, menuY - 5,
                                Graphics.TOP | Graphics.LEFT);
                        break;
                    }
                }
                // Clouds are hidden while the retry slide runs.
                for (int i = 0; i < 5; i++) {
                    if (M.GameScreen == M.GameRetry2Start) {
                        break;
                    }
                    g.drawImage(cloudImages[clouds[i].type % 4], clouds[i].x, clouds[i].y,
                            Graphics.TOP | Graphics.LEFT);
                }
                // Steps already below the bottom edge are skipped. A type of 7 or more, such as
                // the 20 used for empty steps, draws the step with no pickup.
                for (int i = 0; i < 50; i++) {
                    if (fruits[i].y >= height) {
                        continue;
                    }
                    g.drawImage(stepImage, fruits[i].x, fruits[i].y,
                            Graphics.TOP | Graphics.LEFT);
                    if (fruits[i].type < 7) {
                        // The pickup is centred on the step using pickupImages[0]'s width for
                        // every type, and it sits on the step's top edge using its own height.
                        g.drawImage(pickupImages[fruits[i].type], fruits[i].x + (stepImage.getWidth() - pickupImages[0].getWidth()) / 2,
                                fruits[i].y - pickupImages[fruits[i].type].getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Fade frames are used during scroll-out and pause. Animated frames are used
                // whenever the ball is not standing, outside the menu and the wall walk. Resting
                // frame 2 is used otherwise.
                if (M.GameScreen == M.GameGoingtoUp || M.GameScreen == M.GamePause) {
                    g.drawImage(fadeFrames[player.frame % 4], player.x, player.y - 5, Graphics.TOP | Graphics.LEFT);
                } else if (!player.active && M.GameScreen != M.GameStart && M.GameScreen != M.GameGoingtoStart) {
                    g.drawImage(ballFrames[player.frame % 4], player.x, player.y, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(ballFrames[2], player.x, player.y, Graphics.TOP | Graphics.LEFT);
                }
                // The blast advances on paints where frameCount is a multiple of 3 until
                // blastFrame reaches 4; it then stays hidden until a bomb sets it back to 0.
                if (blastFrame < 4) {
                    if (frameCount % 3 == 0) {
                        blastFrame++;
                    }
                    g.drawImage(blastFrames[blastFrame % 4], blastX, blastY, Graphics.TOP | Graphics.LEFT);
                }
                for (int i = 0; i < effectSprites.length; i++) {
                    // A popup whose frame lies outside 0 to 5, such as a bomb's type 6, is never
                    // drawn.
                    if (effectSprites[i].frame >= 0 && effectSprites[i].frame < 6) {
                        g.drawImage(effectImages[effectSprites[i].frame], effectSprites[i].x, effectSprites[i].y,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Draw the high score screen
                if (M.GameScreen == M.GameHightScore) {
                    // s only supplies the digit count used to centre the number.
                    String s = "" + readRecords1();
                    int highScore = readRecords1();
                    g.drawImage(background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(highScorePopup, (width - highScorePopup.getWidth()) / 2, height / 3 + (height / 2 - highScorePopup.getHeight()), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backButtons[0], (width - backButtons[0].getWidth()) / 2, height - backButtons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
                    // Each digit is a tenth of the strip's width, and half the string length times
                    // that is subtracted. A 200-pixel strip and a 3-digit score give an x of
                    // (width - 20) / 2 - 30.
                    drawNumber(g, highScore, (width - (fontStrip.getWidth() / 10)) / 2 - s.length() * (fontStrip.getWidth()) / 20, height / 2 + (height / 2 + fontStrip.getHeight()) / 3 + 20);
                    switch (backSelected) {
                        case 1: {
                            g.drawImage(backButtons[1], (width - backButtons[0].getWidth()) / 2,
                                    height - backButtons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                    }
                }
                if (M.GameScreen == M.GameAboutus) {
                    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);


                    g.drawImage(aboutScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backButtons[0], (width - backButtons[0].getWidth()) / 2, height - backButtons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
                    switch (backSelected) {
                        case 1: {
                            g.drawImage(backButtons[1], (width - backButtons[0].getWidth()) / 2,
                                    height - backButtons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                    }
                }
                if (M.GameScreen == M.GameHelp) {
                    g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);


                    g.drawImage(helpScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(backButtons[0], (width - backButtons[0].getWidth()) / 2, height - backButtons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
                    switch (backSelected) {
                        case 1: {
                            g.drawImage(backButtons[1], (width - backButtons[0].getWidth()) / 2,
                                    height - backButtons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                    }
                }
                // WinnerRes runs on every paint of this screen. Once the new best has been
                // written, readRecords1 returns it, and later paints write nothing more.
                if (M.GameScreen == M.GameOver) {
                    String s = "" + score;
                    String e = score + "";
                    WinnerRes(e);
                    g.drawImage(background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(gameOverPopup, (width - highScorePopup.getWidth()) / 2 - 50, height / 2 + (height / 2 - highScorePopup.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(retryButtons[0],
                            (width - retryButtons[0].getWidth()) / 2, height - retryButtons[0].getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                    drawNumber(g, score, (width + ballStateImages[0].getWidth() + 4 - (fontStrip.getWidth() / 10)) / 2 - s.length()
                            * (fontStrip.getWidth()) / 20,
                            height / 2 + (height / 2 + fontStrip.getHeight() - pickupImages[5].getHeight()) / 2 + 10);
                    switch (retrySelected) {
                        case 1: {
                            g.drawImage(retryButtons[1], (width - retryButtons[0].getWidth()) / 2,
                                    height - retryButtons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                    }
                }
                if (M.GameScreen == M.GamePlay) {
                    g.drawImage(scoreHud, 0, topBar.getHeight(), Graphics.TOP | Graphics.LEFT);
                    drawNumber(g, score, scoreHud.getWidth() + 10, topBar.getHeight());
                    // M.Life dead icons are laid out from the right edge, 1.25 icon widths apart,
                    // and then the live icons cover the leftmost of those slots. With M.Life 3 and
                    // 2 lives, slots 3 and 2 from the right show live icons and slot 1 stays dead.
                    for (int i = 0; i < M.Life; i++) {
                        g.drawImage(ballStateImages[0], width - (i + 1) * (ballStateImages[0].getWidth() * 5) / 4, topBar.getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                    }
                    int resOffset = M.Life;
                    for (int n = 0; n < lives; n++) {
                        g.drawImage(ballStateImages[1], width - resOffset * (ballStateImages[0].getWidth() * 5) / 4, topBar.getHeight(),
                                Graphics.TOP | Graphics.LEFT);
                        resOffset--;
                    }
                    // Draws image 1 while running and image 0 while paused, at bottom left where
                    // pointerPressed tests for the toggle.
                    if (paused == false) {
                        g.drawImage(playPauseImages[1], 0, height - playPauseImages[1].getHeight(), Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(playPauseImages[0], 0, height - playPauseImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
                }
                // The top bar follows the wall's bottom edge, so it moves with the wall during
                // scroll-out and retry; drawn last, it covers earlier layers where they overlap.
                g.drawImage(topBar, 0, wallImage.getHeight() + wallTop, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * All images and players are loaded in one try block, so a failed load leaves that one and
     * every later resource null. buildFloorProfile runs afterwards because it needs wallImage,
     * ballFrames and height. Construction ends with LoadADImg, which waits on the network.
     */
    public Game(MIDlet mainGame) {
        setFullScreenMode(true);
        refWidth = 320;
        refHeight = 480;
        adZoneId = "100";
        this.midlet = mainGame;
        M.GameScreen = M.GameLogo;
        openRecStore();
        timer.resetTime();
        // width and height are captured once here, and nothing in this class updates them later.
        width = getWidth();
        height = getHeight();
        try {
            logoImage = Image.createImage("/mano.jpg");
            fontStrip = Image.createImage("/fontstrip.png");
            scoreHud = Image.createImage("/dscore.png");
            background = Image.createImage("/bg.jpg");
            wallImage = Image.createImage("/wall.png");
            topBar = Image.createImage("/toppins.png");
            ballBalance = Image.createImage("/ballbalance.png");
            stepImage = Image.createImage("/step.png");
            ballFrames = new Image[4];
            ballFrames[0] = Image.createImage("/ball1.png");
            ballFrames[1] = Image.createImage("/ball2.png");
            ballFrames[2] = Image.createImage("/ball3.png");
            ballFrames[3] = Image.createImage("/ball4.png");
            fadeFrames = new Image[4];
            fadeFrames[0] = Image.createImage("/fade1.png");
            fadeFrames[1] = Image.createImage("/fade2.png");
            fadeFrames[2] = Image.createImage("/fade3.png");
            fadeFrames[3] = Image.createImage("/fade4.png");

            playButtons = new Image[2];
            playButtons[0] = Image.createImage("/play.png");
            playButtons[1] = Image.createImage("/playselect.png");
            scoreButtons = new Image[2];
            scoreButtons[0] = Image.createImage("/score.png");
            scoreButtons[1] = Image.createImage("/scoreselect.png");
            helpButtons = new Image[2];
            helpButtons[0] = Image.createImage("/helpbt.png");
            helpButtons[1] = Image.createImage("/helpbtselect.png");
            helpScreen = Image.createImage("/help.jpg");
            aboutButtons = new Image[2];
            aboutButtons[0] = Image.createImage("/aboutbt.png");
            aboutButtons[1] = Image.createImage("/aboutbtselect.png");
            aboutScreen = Image.createImage("/about.png");
            exitButtons = new Image[2];
            exitButtons[0] = Image.createImage("/exit.png");
            exitButtons[1] = Image.createImage("/exitselect.png");
            soundButtons = new Image[4];
            soundButtons[0] = Image.createImage("/soundon.png");
            soundButtons[1] = Image.createImage("/soundselect.png");
            soundButtons[2] = Image.createImage("/soundoff.png");
            soundButtons[3] = Image.createImage("/soundoffselect.png");
            backButtons = new Image[2];
            backButtons[0] = Image.createImage("/back.png");
            backButtons[1] = Image.createImage("/backselect.png");
            retryButtons = new Image[2];
            retryButtons[0] = Image.createImage("/retry.png");
            retryButtons[1] = Image.createImage("/retryselect.png");
            branchImages = new Image[2];
            branchImages[0] = Image.createImage("/branch.png");
            branchImages[1] = Image.createImage("/branch.png");
            // The right-hand branch is a mirrored copy of the same bitmap.
            branchImages[1] = Image.createImage(branchImages[1], 0, 0, branchImages[1].getWidth(), branchImages[1].getHeight(), Sprite.TRANS_MIRROR);
            cloudImages = new Image[4];
            cloudImages[0] = Image.createImage("/cloud0.png");
            cloudImages[1] = Image.createImage("/cloud1.png");
            cloudImages[2] = Image.createImage("/bird1.png");
            cloudImages[3] = Image.createImage("/bird2.png");
            pickupImages = new Image[7];
            pickupImages[0] = Image.createImage("/watch.png");
            pickupImages[1] = Image.createImage("/speed.png");
            pickupImages[2] = Image.createImage("/fruit1.png");
            pickupImages[3] = Image.createImage("/fruit2.png");
            pickupImages[4] = Image.createImage("/fruit3.png");
            pickupImages[5] = Image.createImage("/fruit4.png");
            pickupImages[6] = Image.createImage("/bomb.png");
            effectImages = new Image[6];
            effectImages[0] = Image.createImage("/speedup.png");
            effectImages[1] = Image.createImage("/speeddown.png");
            effectImages[2] = Image.createImage("/pt50.png");
            effectImages[3] = Image.createImage("/pt100.png");
            effectImages[4] = Image.createImage("/pt150.png");
            effectImages[5] = Image.createImage("/pt200.png");
            goStopImages = new Image[2];
            goStopImages[0] = Image.createImage("/stop.png");
            goStopImages[1] = Image.createImage("/go.png");
            snowImages = new Image[3];
            snowImages[0] = Image.createImage("/snow1.png");
            snowImages[1] = Image.createImage("/snow2.png");
            snowImages[2] = Image.createImage("/snow3.png");
            highScorePopup = Image.createImage("/highscorepopup.png");
            gameOverPopup = Image.createImage("/gameoverpopup.png");
            blastFrames = new Image[4];
            blastFrames[0] = Image.createImage("/blast1.png");
            blastFrames[1] = Image.createImage("/blast2.png");
            blastFrames[2] = Image.createImage("/blast3.png");
            blastFrames[3] = Image.createImage("/blast4.png");
            ballStateImages = new Image[2];
            ballStateImages[0] = Image.createImage("/balldead.png");
            ballStateImages[1] = Image.createImage("/balllive.png");
            floorProfile = new int[wallImage.getWidth()];
            playPauseImages = new Image[2];
            playPauseImages[0] = Image.createImage("/play1.png");
            playPauseImages[1] = Image.createImage("/pouse.png");

            // Each player is created from a bundled MP3 stream; none is started here, only by
            // mp3play.
            soundplay = new Player[4];
            soundplay[0] = Manager.createPlayer(getClass().getResourceAsStream("/bounce.mp3"), "audio/mpeg");
            soundplay[1] = Manager.createPlayer(getClass().getResourceAsStream("/taking.mp3"), "audio/mpeg");
            soundplay[2] = Manager.createPlayer(getClass().getResourceAsStream("/sprinkle.mp3"), "audio/mpeg");
            soundplay[3] = Manager.createPlayer(getClass().getResourceAsStream("/blast.mp3"), "audio/mpeg");
        } catch (Exception e) {
        }
        // Requires wallImage, ballFrames and height, all set above.
        buildFloorProfile();
        // Play starts highlighted on the menu, and the back button starts highlighted on the info
        // screens.
        menuSel = 1;
        backSelected = 1;

        LoadADImg();


    }

    /**
     * Opens the acceleration sensor and registers this object with a buffer size of 1, so
     * dataReceived receives each reading. Failures are ignored, leaving tilt to keys and touch.
     */
    public void SensorConn() {
        try {
            SensorConnection sensor = (SensorConnection) Connector.open("sensor:acceleration");
            sensor.setDataListener(this, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Scans records 1 to getNumRecords in order, growing the buffer when a record is longer than 5
     * bytes, and parses each one as a decimal integer; the last value parsed is kept in bestScore.
     * An empty store leaves bestScore unchanged, and any exception, such as a missing id or
     * non-numeric data, stops the scan and returns bestScore as it was, 0 before any save.
     */
    public int readRecords1() {
        try {
            byte[] recData;
            recData = new byte[5];

            int len;

            for (int i = 1; i <= recordStore.getNumRecords(); i++) {
                if (recordStore.getRecordSize(i) > recData.length) {
                    recData = new byte[recordStore.getRecordSize(i)];
                }
                len = recordStore.getRecord(i, recData, 0);
                String data = new String(recData, 0, len);
                bestScore = Integer.parseInt(data);
            }
        } catch (Exception e) {
        }
        return bestScore;
    }

    /**
     * Saves str only when the current score beats the stored best, by deleting and recreating the
     * store and then adding one record, so a successful save leaves a single record. Callers pass
     * score as text, so str and score must agree.
     */
    public void WinnerRes(String str) {
        String a = null;
        int lastScore = readRecords1();
        if (score > lastScore) {
            deleteRecStore();
            a = str;
            writeRecord(a);
        }

    }

    /**
     * Opens or creates "db2". On failure recordStore keeps its previous value, which starts as
     * null, and later record calls fail inside their own catch blocks.
     */
    public void openRecStore() {

        try {
            recordStore = RecordStore.openRecordStore("db2", true);
        } catch (Exception e) {
        }
    }

    /**
     * Closes, deletes and reopens the store, giving a fresh empty "db2"; the reopen runs even if
     * close or delete failed. Does nothing when listRecordStores reports no stores at all.
     */
    public void deleteRecStore() {

        if (RecordStore.listRecordStores() != null) {
            try {
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore("db2");
            } catch (Exception e) {
            }
            openRecStore();
        }
    }

    /**
     * Stores the string's bytes in the platform's default encoding as a new record; failures are
     * ignored.
     */
    public void writeRecord(String str) {
        byte[] rec = str.getBytes();
        try {
            recordStore.addRecord(rec, 0, rec.length);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the horizontal step M.xInc from the screen width: above 300 gives 3, above 400 gives 4,
     * and narrower screens keep the previous value. It then allocates the ball, five popups, 50
     * steps, five clouds, five branch rows and 50 snowflakes, and hands over to resetGame for
     * positions. It must run before any paint of screens 0 to 9, which dereference these arrays.
     */
    private void startGame() {
        gameStarted = true;
        if (width > 300)
            M.xInc = 3;

        if (width > 400)
            M.xInc = 4;

        player = new Ninja();
        effectSprites = new Ninja[5];
        for (int i = 0; i < effectSprites.length; i++) {
            effectSprites[i] = new Ninja();
        }
        fruits = new Sweet[50];
        wallTop = 0;
        spareI = 0;
        for (int i = 0; i < 50; i++) {
            fruits[i] = new Sweet();
        }
        clouds = new Sweet[5];
        for (int i = 0; i < 5; i++) {
            clouds[i] = new Sweet();
        }
        branchRows = new int[5];
        // Add some snow to the sky.
        snowflakes = new Snow[50];
        // Flakes are spread evenly from just above the bottom to the top, with y dropping by
        // height/50 per flake; height 480 puts the first at 470.4 and the fiftieth at 0. Each
        // flake gets a speed between 0.5 and 1.5 and an image chosen by x % 3.
        int x = 0;
        float y = height;
        float spd;
        int t;
        for (int i = 0; i < 50; i++) {
            snowflakes[i] = new Snow();
            x = Math.abs(mRand.nextInt()) % (width - 10);   // Random X
            y -= ((float) height) / 50;
            spd = Math.abs(mRand.nextFloat()) + 0.5f;
            t = x % 3;
            snowflakes[i].set(x, y, 0, spd, t);
        }
        resetGame();

    }

    /**
     * Restarts a round without reallocating: step spacing M.Diff becomes a third of the height,
     * the speed timer and blast are cleared, lives refill from M.Life, the ball sits at the wall's
     * left end and popups are parked above the screen. Steps start one and a half screens down;
     * height 480 gives a Diff of 160 and steps at 720, 880 and so on. The method ends on the menu
     * screen.
     */
    private void resetGame() {
        M.Diff = height / 3;
        recoverTicks = 50;
        // No blast animation running
        blastFrame = 50;
        lives = M.Life;

        player.reset(0, (height - wallImage.getHeight()) - ballFrames[0].getHeight(), 0, false);
        for (int i = 0; i < effectSprites.length; i++) {
            effectSprites[i].reset((width - effectImages[0].getWidth()) / 2, -height, 0, false);
        }
        M.gapWidth = ballFrames[0].getWidth() << 1;
        int nextFruit = height * 3 / 2;
        for (int i = 0; i < 50; i++) {

            int x = Math.abs(mRand.nextInt() % (width - stepImage.getWidth()));

            // The pickup type comes from x % 15: 0 picks type 0 or 1 at random, 2 to 6 keep that
            // type, and anything else, including 1, means 20, no pickup. An x of 34 gives type 4
            // and 37 gives 20. The first ten steps are always empty.
            int t = Math.abs(x % 15);
            if (t == 0) {
                t = Math.abs(mRand.nextInt() % 2);
            } else if (t != 2 && t != 3 && t != 4 && t != 5 && t != 6) {
                t = 20;
            }
            if (i < 10) {
                t = 20;
            }
            fruits[i].set(x, nextFruit, t, false);
            nextFruit += M.Diff;
        }
        //clouds
        int y = height;
        // Clouds start 50 pixels apart below the bottom edge, each with image type y % 4.
        for (int i = 0; i < 5; i++) {
            y += 50;
            int x = Math.abs(mRand.nextInt() % (width - cloudImages[1].getWidth()));

            boolean reversed = false;
            int p = 0;
            mRand.nextInt();

            if (p == 1) {
                reversed = true;
            }
            clouds[i].set(x, y, y % 4, reversed);
        }
        //branches
        int nextBranch = 0;

        // Branch rows start stacked from y 0, one branch height apart.
        for (int i = 0; i < branchRows.length; i++) {
            branchRows[i] = nextBranch;
            nextBranch += branchImages[0].getHeight();
        }

        // Menu x positions derive from the screen width; changing one requires matching the
        // offsets in paint and in the pointer handlers.
        int ox = width / 8 + (width / 4 - playButtons[1].getWidth()) / 2;
        scoreBtnX = width / 4 + ox;
        helpBtnX = width / 2 + ox + 10;
        aboutBtnX = width / 3 - ox - pickupImages[2].getWidth() - 4;
        exitBtnX = width * 3 / 4 + ox;
        playBtnX = width / 2;

        stopGoX = ballFrames[0].getWidth();
        birdX = width - 2 * (cloudImages[2].getWidth());
        menuY = (height - playButtons[1].getHeight());
        wallTop = height - wallImage.getHeight();
        playBtnY = (height - playButtons[0].getHeight()) / 2;
        stopGoY = height - wallImage.getHeight() - goStopImages[0].getHeight();
        birdY = ballBalance.getHeight() - cloudImages[2].getWidth();
        // The anchored branches sit on the wall's top at its first and last columns, taken from
        // floorProfile.
        leftBranchY = floorProfile[0] - branchImages[0].getHeight();
        rightBranchY = floorProfile[floorProfile.length - 1] - branchImages[0].getHeight();
        spareM = 0;
        spareO = 0;
        spareL = 0;
        spareN = 0;
        score = 0;
        ballBalanceY = 0;
        frameCount = 0;
        goState = 0;
        M.GameScreen = M.GameStart;
    }

    // Advances one frame of play: scrolling, pickups, landing on steps and game over.
    private void updateGame() {
        // A speed pickup's effect ends here: recoverTicks rises once per 5 frames from 0, so 50
        // ticks is 250 frames.
        if (recoverTicks >= 50) {
            scrollSpeed = 2;
        }
        // Steps move by this captured value for the whole frame, even if a pickup changes
        // scrollSpeed in the loop below; the standing checks compare player.dir against it.
        int sclPx = scrollSpeed;

        // Cleared each frame and set again only if the ball is found standing on a step below.
        player.active = false;
        frameCount++;

        // Background scrolling
        if (frameCount % 2 == 0) {     // BG slightly slower than fruits.
            // bgOffset steps one way or the other by the sign of tilt every second frame, wrapping
            // from below 0 to 2000.
            if (tilt > 0) {
                bgOffset += 1;
            } else {
                bgOffset -= 1;
            }
            if (bgOffset < 0) {
                bgOffset = 2000;
            }
        }
        // checking the score timer
        if (frameCount % 7 == 0) {
            // One point per 7 frames, at most about 2.4 points per second at the 60 ms sleep.
            score++;
        }
        if (frameCount % 5 == 0) {
            recoverTicks++;
        }
        // The ball moves M.xInc times the speed per frame, for example 3 × 2 = 6 pixels. Positive
        // tilt moves it left while x is above 0 and negative tilt moves it right while it fits;
        // the clamp below catches overshoot on the right.
        if ((player.x > 0) && (tilt > 0)) {
            player.x -= (M.xInc * scrollSpeed);
        }
        if (player.x < (width - ballFrames[0].getWidth())
                && (tilt < 0)) {
            player.x += (M.xInc * scrollSpeed);
        }

        if (player.x > width - ballFrames[0].getWidth()) {
            player.x = width - ballFrames[0].getWidth();
        }
        // A popup above -height/4 waits 10 frames and then rises 15 pixels per frame until it
        // passes that line, after which it is no longer updated.
        for (int i = 0; i < effectSprites.length; i++) {
            if (effectSprites[i].y > -height / 4) {
                if (effectSprites[i].timer > 10) {
                    effectSprites[i].y -= 15;
                } else {
                    effectSprites[i].timer++;
                }
            }
        }
        // Clouds rise by sclPx / 3 in integer math, so only speed 4 moves them, by 1 pixel per
        // frame. A cloud that leaves the top respawns at a random height in the top third, shifted
        // one cloud width left for the first cloud and right for the rest.
        for (int i = 0; i < 5; i++) {
            clouds[i].y -= (sclPx / 3);
            if (clouds[i].y < -cloudImages[1].getHeight()) {
                int x = Math.abs(mRand.nextInt() % (width - cloudImages[1].getWidth()));
                if (i == 0) {
                    clouds[i].y = Math.abs(mRand.nextInt() % (height / 3));
                    x -= cloudImages[1].getWidth();
                } else {
                    clouds[i].y = Math.abs(mRand.nextInt() % (height / 3));
                    x += cloudImages[1].getWidth();
                }
                clouds[i].x = x;
            }
        }
        for (int i = 0; i < branchRows.length; i++) {
            // keep the wall moving: if top is disappearing, add height to bottom

            if (frameCount % 2 == 0) {
                branchRows[i] -= 1;
            }

            // A row fully above the top moves to one branch height below the row before it in the
            // array, with row 0 following row 4, which keeps the five rows stacked as a ring.
            if (branchRows[i] < -branchImages[1].getHeight()) {
                int newY;
                if (i == 0) {
                    newY = branchRows[branchRows.length - 1];
                } else {
                    newY = branchRows[i - 1];
                }
                newY += branchImages[0].getHeight();
                branchRows[i] = newY;
            }
        }
        for (int i = 0; i < 50; i++) {
            fruits[i].y -= sclPx;

            int fruitTop = fruits[i].y - 1;     // to avoid gap

            // compX is half the ball width; it serves as the ball's radius and as the offset from
            // its top-left corner to its centre.
            int compX = ballFrames[0].getWidth() / 2;
            int fruitLeft = fruits[i].x + ballFrames[0].getWidth() / 2;
            // The pickup hit test uses pickupImages[0]'s size for every type and skips empty
            // steps. A 20-pixel pickup and a 24-pixel ball hit when their centres are within 22
            // pixels on each axis.
            if (collides(fruits[i].x + (stepImage.getWidth() - pickupImages[0].getWidth()) / 2,
                    fruits[i].y - pickupImages[0].getHeight(),
                    pickupImages[0].getWidth(),
                    pickupImages[0].getHeight(),
                    player.x + compX, player.y + compX,
                    compX)
                    && fruits[i].type != 20) {

                // The first popup with a negative y shows this pickup at mid-height; if none has a
                // negative y, no popup is shown.
                for (int n = 0; n < effectSprites.length; n++) {
                    if (effectSprites[n].y < 0) {
                        effectSprites[n].frame = fruits[i].type;
                        effectSprites[n].y = height / 2;
                        effectSprites[n].timer = 0;
                        break;
                    }
                }

                // Type 0 speeds steps to 4 pixels and type 1 slows them to 1 pixel. Types 2 to 5
                // add (type - 1) × 50 points, so type 5 adds 200, and type 6 starts the blast at
                // the step and costs one life.
                if (fruits[i].type == 0) {

                    scrollSpeed = 4;
                } else if (fruits[i].type == 1) {
                    scrollSpeed = 1;
                } else if (fruits[i].type == 2 || fruits[i].type == 3 || fruits[i].type == 4 || fruits[i].type == 5) {
                    score = score + ((fruits[i].type - 1) * 50);

                } else if (fruits[i].type == 6) {
                    blastX = fruits[i].x + (stepImage.getWidth() - blastFrames[0].getWidth()) / 2;
                    blastY = fruits[i].y - blastFrames[0].getHeight();
                    blastFrame = 0;
                    // Sound errors are swallowed so they never stop the frame.
                    try {
                        mp3play(3);
                    } catch (Exception e) {
                    }
                    if (lives > 0) {
                        lives--;
                    }
                }
                if (fruits[i].type != 6 && fruits[i].type != 20) {
                    try {
                        mp3play(1);
                    } catch (Exception e) {
                    }
                }
                // Any pickup restarts the speed timer, and clearing the type makes the step empty
                // so it cannot be collected twice.
                recoverTicks = 0;
                fruits[i].type = 20; // no pickup left on this step
            }


            // If ball is standing on the step, keep it there; the first touch bounces.
            if (collides(fruitLeft, fruitTop, stepImage.getWidth() - ballFrames[0].getWidth(), stepImage.getHeight(),
                    player.x + compX, player.y + compX,
                    compX)) {
                // visible records that the ball has already touched this step. The first contact
                // sets the upward speed M.bounce and plays the bounce sound; later contacts hold
                // the ball on the step as it moves.
                if (!fruits[i].visible) {
                    player.frame = 0;
                    fruits[i].visible = true;
                    player.dir = M.bounce;
                    try {
                        mp3play(0);
                    } catch (Exception e) {
                    }
                } else {
                    player.active = true;
                    player.dir = sclPx;
                }

                // The ball is snapped so its bottom sits 2 pixels into the step's top edge.
                player.y = fruits[i].y - ballFrames[0].getHeight() + 2;
            }
            // A step that has risen past the top by more than the step image's width is rebuilt
            // one M.Diff below the step before it in the array, with step 0 following step 49. It
            // gets a fresh type from the same x % 15 rule as resetGame.
            if (fruits[i].y < -stepImage.getWidth()) {
                int x = Math.abs(mRand.nextInt() % (width - stepImage.getWidth()));
                int t = Math.abs(x % 15);
                if (t == 0) {
                    t = Math.abs(mRand.nextInt() % 2);
                } else if (t != 2 && t != 3 && t != 4 && t != 5 && t != 6) {
                    t = 20;
                }

                int newY;
                if (i == 0) {
                    newY = fruits[49].y + M.Diff;
                } else {
                    newY = fruits[i - 1].y + M.Diff;
                }
                fruits[i].set(x, newY, t, false);

            }
        }
        // If the ball is on the wall, stay on the wall.
        if (player.active) {
            // While the ball is standing, dir equals the frame's speed, which lets the fall branch
            // tell that it has just left a step.
            player.dir = sclPx;

        } else {  // else fall
            // When falling, dir acts as upward speed: it resets to 0 on leaving a step and drops
            // by scrollSpeed each frame, so at speed 2 the ball falls 2, 4, then 6 pixels on
            // successive frames. On a bounce frame the ball rises by M.bounce minus the speed.
            if (player.frame < 3) {

                player.frame++;


            }
            if (player.dir == sclPx)
                player.dir = 0;
            player.dir -= scrollSpeed;
            player.y -= player.dir;
        }
        if (player.y < topBar.getHeight()
                // hit the top, fell off the bottom or out of lives
                || player.y > height
                || lives == 0) {
            // Popups are parked off screen so none show over the game-over screen, and the retry
            // button starts unhighlighted.
            for (int i = 0; i < effectSprites.length; i++) {
                effectSprites[i].y = -height;
            }
            retrySelected = 0;
            M.GameScreen = M.GameOver;               // Game over
        }
    }

    // Part of things that happen as the screen is transitioning to game play
    private void scrollOutScene() {
        // Each paint moves the menu, wall and steps up by M.decMy, while the ball, shown with fade
        // frames, is placed beside step 1.
        frameCount++;
        playBtnY -= M.decMy;
        stopGoY -= M.decMy;
        leftBranchY -= M.decMy;
        menuY -= M.decMy;
        rightBranchY -= M.decMy;
        birdY -= M.decMy;
        wallTop -= M.decMy;
        ballBalanceY -= M.decMy;
        player.frame = 0;
        player.x = fruits[1].x + fadeFrames[0].getWidth();
        player.y = fruits[1].y - fadeFrames[0].getHeight();
        for (int i = 0; i < 50; i++) {
            // First, scroll off menu
            fruits[i].y -= M.decMy;
            // Once the wall has fully left the top it is clamped there, which stops this test from
            // firing again, and play is staged. The start sound plays, speed becomes 1 with the
            // timer restarted so the slow start lasts until recoverTicks reaches 50, and
            // frameCount is set to 0 for the 50-paint pause.
            if (wallTop < -wallImage.getHeight()) {
                wallTop = -wallImage.getHeight();
                M.GameScreen = M.GamePause;
                try {
                    mp3play(2);
                } catch (Exception e) {
                }
                scrollSpeed = 1;
                recoverTicks = 0;
                frameCount = 0;
            }
        }
    }

    // Dispatch incoming sensor events.
    public void onAccelerationChanged(float ax, float ay, float az) {
        // Outside play, tilt is zeroed. During play the ball moves 2 pixels per unit of ax,
        // against its sign, and is clamped between 0 and the width less half a ball.
        if (M.GameScreen != M.GamePlay) {
            tilt = 0;
        } else {
            // Tilting the phone moves the ball sideways
            tilt = ax;
            player.x -= (int) (2 * tilt);
            if (player.x < 0) {
                player.x = 0;
            }
            if (player.x > width - ballFrames[0].getWidth() / 2) {
                player.x = width - ballFrames[0].getWidth() / 2;
            }
        }

    }

    /**
     * Accepts shake events without acting on them.
     */
    public void onShake(float intensity) {
    }

    /**
     * Each digit is cut from fontStrip as one tenth of its width and drawn left to right at that
     * width. A 200-pixel strip gives digit 7 the slice from x 140 to 160.
     */
    private void drawNumber(Graphics g, int number, int x, int y) {
        String tmp = "" + number;

        for (int i = 0; i < tmp.length(); i++) {
            char character = tmp.charAt(i);
            Image pieceResource = Image.createImage(fontStrip, (character - '0') * (fontStrip.getWidth()) / 10, 0, fontStrip.getWidth() / 10, fontStrip.getHeight(), 0);
            g.drawImage(pieceResource, x + i * pieceResource.getWidth(), y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * True when the point lies strictly inside the rectangle at (xs, ys) with width xe and height
     * ye; a point on an edge, such as x equal to xs or xs + xe, misses.
     */
    public boolean check_touch(int x, int y, int xs, int ys, int xe, int ye) {
        if ((x > xs) && (x < (xs + xe))) {
            if ((y > ys) && (y < (ys + ye))) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * A press only highlights the control under the finger; the action runs in pointerReleased,
     * which tests the release point on its own.
     */
    public void pointerPressed(int x, int y) {
        // The resume check runs first and does not consume the touch, so the current screen below
        // still handles it.
        if (check_touch(x, y, 0, 0, getWidth(), getHeight())&&(resumePending==1)){
        	resumePending=0;    
        	paused=false;
        	repaint();
        	}
        switch (M.GameScreen) {

            // Buttons are tested in a fixed order, so where rectangles overlap the last match
            // wins.
            case 0: {
                gameStarted = false;
                if (check_touch(x, y, playBtnX + ballStateImages[0].getWidth() - 9, playBtnY + snowImages[0].getHeight() - ballFrames[3].getHeight(),
                        playButtons[0].getWidth(), playButtons[0].getHeight())) {
                    menuSel = 1;
                }
                if (check_touch(x, y, scoreBtnX + ballFrames[0].getWidth() + 4, menuY - 5,
                        scoreButtons[0].getWidth(), scoreButtons[0].getHeight())) {
                    menuSel = 4;
                }
                if (check_touch(x, y, exitBtnX + 5, menuY - 4,
                        exitButtons[0].getWidth(), exitButtons[0].getHeight())) {
                    menuSel = 6;
                }
                if (check_touch(x, y, 0, menuY - 5,
                        soundButtons[0].getWidth(), soundButtons[0].getHeight())) {
                    menuSel = 2;
                }
                if (check_touch(x, y, helpBtnX + 6, menuY - 5,
                        helpButtons[0].getWidth(), helpButtons[0].getHeight())) {
                    menuSel = 5;
                }
                if (check_touch(x, y, aboutBtnX, menuY - 4,
                        aboutButtons[0].getWidth(), aboutButtons[0].getHeight())) {
                    menuSel = 3;
                }

                break;
            }
            case 1: {
                // The pause toggle sits at bottom left, where paint draws it.
                if (check_touch(x, y, 0, height - (playPauseImages[1].getHeight()),
                        playPauseImages[0].getWidth(), playPauseImages[0].getHeight())) {
                    if (paused == false) {
                        paused = true;
                    } else {
                        paused = false;
                    }
                }


                break;
            }
            case 2: {
                if (check_touch(x, y,
                        (width - retryButtons[0].getWidth()) / 2, height - retryButtons[0].getHeight(),
                        retryButtons[0].getWidth(), retryButtons[0].getHeight())) {
                    retrySelected = 1;
                }
                break;
            }
            // Cases 3, 8 and 9 share the back button; pressing off it clears the highlight.
            case 3: {
                if (check_touch(x, y,
                        (width - backButtons[0].getWidth()) / 2, height - backButtons[0].getHeight(),
                        backButtons[0].getWidth(), backButtons[0].getHeight())) {
                    backSelected = 1;
                } else {
                    backSelected = 0;
                }
                break;
            }
            case 8: {
                if (check_touch(x, y,
                        (width - backButtons[0].getWidth()) / 2, height - backButtons[0].getHeight(),
                        backButtons[0].getWidth(), backButtons[0].getHeight())) {
                    backSelected = 1;
                } else {
                    backSelected = 0;
                }
                break;
            }
            case 9: {
                if (check_touch(x, y,
                        (width - backButtons[0].getWidth()) / 2, height - backButtons[0].getHeight(),
                        backButtons[0].getWidth(), backButtons[0].getHeight())) {
                    backSelected = 1;
                } else {
                    backSelected = 0;
                }
                break;
            }
        }
    }

    public void pointerReleased(int x, int y) {
        // On the ad screens, the centred area sized like adPlaceholder and the download button
        // both open the link. The bottom-right skip area starts the game from the first ad screen
        // and ends the app from the second.
        if (M.GameScreen == M.Gamead1 || M.GameScreen == M.Gamead2) {
            if (check_touch(x, y, (width - adPlaceholder.getWidth()) / 2, (height - adPlaceholder.getHeight()) / 2,
                    adPlaceholder.getWidth(), adPlaceholder.getHeight())) {
                adlink();
            }
            if (check_touch(x, y, 0, height - downloadImage.getHeight(), downloadImage.getWidth(), downloadImage.getHeight())) {
                adlink();
            }
            if (check_touch(x, y, width - skipAdImage.getWidth(), height - skipAdImage.getHeight(),
                    skipAdImage.getWidth(), skipAdImage.getHeight())) {
                if (M.GameScreen == M.Gamead1) {
                    startGame();
                }
                if (M.GameScreen == M.Gamead2) {
                    midlet.notifyDestroyed();
                }
            }

        }
        switch (M.GameScreen) {
            case 0: {
                // A release runs the action of whichever button lies under the finger and clears
                // the highlight.
                menuSel = 0;
                if (check_touch(x, y, playBtnX + ballStateImages[0].getWidth() - 9, playBtnY + snowImages[0].getHeight() - ballFrames[3].getHeight(),
                        playButtons[0].getWidth(), playButtons[0].getHeight())) {

                    menuSel = 0;
                    goState = 1;
                    M.GameScreen = M.GameGoingtoStart;
                }
                if (check_touch(x, y, scoreBtnX + ballFrames[0].getWidth() + 4, menuY - 5,
                        scoreButtons[0].getWidth(), scoreButtons[0].getHeight())) {
                    menuSel = 0;
                    backSelected = 0;
                    M.GameScreen = M.GameHightScore;
                }
                if (check_touch(x, y, exitBtnX + 5, menuY - 4,
                        exitButtons[0].getWidth(), exitButtons[0].getHeight())) {

                    menuSel = 0;
                    // Exit leads to the second ad screen only while gameStarted is false.
                    if (gameStarted != true) {
                        M.GameScreen = M.Gamead2;
                    }
                }
                if (check_touch(x, y, 0, menuY - 5,
                        soundButtons[0].getWidth(), soundButtons[0].getHeight())) {

                    menuSel = 0;
                    // soundOff switches the icon and muteSound switches playback; the two are
                    // flipped together.
                    if (soundOff == 0) {
                        soundOff = 1;
                        muteSound = 1;
                    } else {
                        soundOff = 0;
                        muteSound = 0;
                    }
                }
                if (check_touch(x, y, helpBtnX + 6, menuY - 5,
                        helpButtons[0].getWidth(), helpButtons[0].getHeight())) {

                    menuSel = 0;
                    backSelected = 0;
                    M.GameScreen = M.GameHelp;
                }
                if (check_touch(x, y, aboutBtnX, menuY - 4,
                        aboutButtons[0].getWidth(), aboutButtons[0].getHeight())) {

                    menuSel = 0;
                    backSelected = 0;
                    M.GameScreen = M.GameAboutus;
                }
                break;
            }
            case 1: {
                // A touch sets a lasting direction: the left half gives tilt 1, moving the ball
                // left, and the right half gives -1. With width 240, a release at x 120 falls in
                // neither half and changes nothing.
                if (check_touch(x, y, 0, 0, width / 2, height)) {
                    tilt = 1;
                }
                if (check_touch(x, y, width / 2, 0, width / 2, height)) {
                    tilt = -1;
                }
                break;
            }
            case 2: {
                retrySelected = 0;
                if (check_touch(x, y,
                        (width - retryButtons[0].getWidth()) / 2, height - retryButtons[0].getHeight(),
                        retryButtons[0].getWidth(), retryButtons[0].getHeight())) {
                    retrySelected = 0;
                    // Retry starts the slide back to the menu.
                    M.GameScreen = M.GameRetry2Start;
                }
                break;
            }
            case 3: {
                backSelected = 0;
                if (check_touch(x, y,
                        (width - backButtons[0].getWidth()) / 2, height - backButtons[0].getHeight(),
                        backButtons[0].getWidth(), backButtons[0].getHeight())) {
                    backSelected = 0;
                    M.GameScreen = M.GameStart;
                }
            }
            case 9: {
                backSelected = 0;
                if (check_touch(x, y,
                        (width - backButtons[0].getWidth()) / 2, height - backButtons[0].getHeight(),
                        backButtons[0].getWidth(), backButtons[0].getHeight())) {
                    backSelected = 0;
                    M.GameScreen = M.GameStart;
                }
            }
            case 8: {
                backSelected = 0;
                if (check_touch(x, y,
                        (width - backButtons[0].getWidth()) / 2, height - backButtons[0].getHeight(),
                        backButtons[0].getWidth(), backButtons[0].getHeight())) {
                    backSelected = 0;
                    M.GameScreen = M.GameStart;
                }
                break;
            }
        }
    }

    public void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        // Any key clears the back highlight before the screen-specific handling.
        backSelected = 0;

        switch (M.GameScreen) {
            case 11:
            case 12: {
                // The left soft key opens the link and the right soft key skips into the game or
                // exits, matching the touch buttons.
                if (keyCode == LEFT_SOFT) {
                    adlink();
                }
                if (keyCode == RIGHT_SOFT) {
                    if (M.GameScreen == M.Gamead1) {
                        startGame();
                    }
                    if (M.GameScreen == M.Gamead2) {
                        midlet.notifyDestroyed();
                    }
                }
                break;
            }

            case 0: {

                switch (gameAction) {
                    // Up jumps to Play from any other button and Down goes from Play to Score.
                    // Left and Right cycle from 1 to 6 with wrap: Right on 6 gives 1, and Left on
                    // 0 or 1 gives 6.
                    case Canvas.UP: {
                        if ((menuSel == 2) || (menuSel == 3) || (menuSel == 4) || (menuSel == 5) || (menuSel == 6)) {
                            menuSel = 1;
                        }
                        break;
                    }

                    case Canvas.LEFT: {
                        if (menuSel <= 1) {
                            menuSel = 6;
                        } else {
                            menuSel--;
                        }
                        break;
                    }
                    case Canvas.RIGHT: {
                        if (menuSel == 6) {
                            menuSel = 1;
                        } else {
                            menuSel++;
                        }

                        break;
                    }
                    case Canvas.DOWN: {
                        if (menuSel == 1) {
                            menuSel = 4;
                        }
                        break;
                    }
                    // Fire acts on the highlighted button; only Play clears menuSel, so the other
                    // buttons stay highlighted for the return to the menu.
                    case Canvas.FIRE: {
                        if (menuSel == 1) {
                            M.GameScreen = M.GameGoingtoStart;
                            menuSel = 0;
                            goState = 1;
                        }
                        if (menuSel == 2) {
                            if (soundOff == 0) {
                                soundOff = 1;
                                muteSound = 1;
                            } else {
                                soundOff = 0;
                                muteSound = 0;
                            }
                        }
                        if (menuSel == 4) {
                            M.GameScreen = M.GameHightScore;
                        }
                        if (menuSel == 3) {
                            M.GameScreen = M.GameAboutus;
                        }
                        if (menuSel == 5) {
                            M.GameScreen = M.GameHelp;
                        }
                        if (menuSel == 6) {
                            M.GameScreen = M.Gamead2;
                        }
                    }
                    break;
                }

                // The right soft key on the menu ends the app directly, without the exit ad.
                if (keyCode == RIGHT_SOFT) {
                    midlet.notifyDestroyed();
                }
                break;
            }
            case 1: {
                switch (gameAction) {
                    // Left and Right set the same lasting tilt as the touch halves; the right soft
                    // key leaves play through the retry slide, and the left soft key toggles
                    // pause.
                    case Canvas.LEFT: {
                        tilt = 1;
                        break;
                    }
                    case Canvas.RIGHT: {
                        tilt = -1;
                        break;
                    }
                }
                if (keyCode == RIGHT_SOFT) {
                    M.GameScreen = M.GameRetry2Start;

                    menuSel = 1;
                }
                if (keyCode == LEFT_SOFT) {


                    if (paused == false) {
                        paused = true;
                    } else {
                        paused = false;
                    }
                }
                break;
            }

            case 2: {
                // Fire or the right soft key on the game-over screen starts the slide back to the
                // menu.
                switch (gameAction) {


                    case Canvas.FIRE: {

                        M.GameScreen = M.GameRetry2Start;

                        menuSel = 1;
                    }
                    break;
                }

                if (keyCode == RIGHT_SOFT) {
                    M.GameScreen = M.GameRetry2Start;

                    menuSel = 1;
                }
                break;
            }
            // Fire or the right soft key returns from the score, about or help screen to the menu
            // with Play highlighted.
            case 3: {
                switch (gameAction) {


                    case Canvas.FIRE: {
                        M.GameScreen = M.GameStart;
                        backSelected = 1;
                        menuSel = 1;
                    }
                    break;
                }

                if (keyCode == RIGHT_SOFT) {
                    M.GameScreen = M.GameStart;

                    menuSel = 1;
                }
                break;
            }
            case 9: {
                switch (gameAction) {


                    case Canvas.FIRE: {
                        M.GameScreen = M.GameStart;
                        backSelected = 1;
                        menuSel = 1;
                    }
                    break;
                }

                if (keyCode == RIGHT_SOFT) {
                    M.GameScreen = M.GameStart;

                    menuSel = 1;
                }
                break;
            }
            case 8: {
                switch (gameAction) {


                    case Canvas.FIRE: {
                        M.GameScreen = M.GameStart;
                        backSelected = 1;
                        menuSel = 1;
                    }
                    break;
                }

                if (keyCode == RIGHT_SOFT) {
                    M.GameScreen = M.GameStart;

                    menuSel = 1;
                }
                break;
            }
        }
    }

    /**
     * Use simple bounding-box calculations to determine if the fruit has hit
     * the ball.
     */
    private static boolean collides(int obstacleX, int obstacleY,
                                    int obsWidth, int obsHeight, int ballX, int ballY, int ballRadius) {
        // Note: this uses axis-aligned bounding boxes, not actual circles.

        int distX = Math.abs(ballX - (obstacleX + obsWidth / 2));
        // Compares centre distances with half-sizes, treating the ball as a square of side 2 ×
        // ballRadius around (ballX, ballY). A box centred at x 100 with width 40 and radius 12
        // hits for ballX from 68 to 132.
        int distY = Math.abs(ballY - (obstacleY + obsHeight / 2));
        if ((distX <= obsWidth / 2 + ballRadius)
                && (distY <= obsHeight / 2 + ballRadius)) {
            return true;
        } else {
            return false;
        }
    }

    // Compute the height of the wall at all X positions. Handles varying
    // terrain on the top of the wall.
    private void buildFloorProfile() {
        // For each column, the first row from the top whose pixel passes the sign test sets the
        // rest height: that row plus bottomY, which puts the ball's bottom on that pixel when the
        // wall sits at the screen bottom. With height 480, a 100-pixel wall and a 24-pixel ball,
        // row 10 gives 366. Columns with no such pixel stay 0.
        int imageWidth;

        int bottomY;

        int topY;
        int topX;
        // Build array of "floor profile": height of floor at each X position
        imageWidth = wallImage.getWidth();
        // getRGB fills pixels row by row with a scan length of imageWidth, so pixel (x, y) is at y
        // × imageWidth + x.
        int pixels[] = new int[imageWidth * wallImage.getHeight()];
        bottomY = (height - wallImage.getHeight())
                - ballFrames[0].getHeight();
        floorProfile = new int[imageWidth];
        wallImage.getRGB(pixels, 0, imageWidth, 0, 0, imageWidth, wallImage.getHeight());
        for (int x = 0; x < imageWidth; x++) {
            for (int y = 0; y < wallImage.getHeight(); y++) {
                topX = x;
                topY = y;
                int index = topY * imageWidth + topX;
                // a negative ARGB value means the pixel is mostly opaque
                if (pixels[index] < 0) {
                    floorProfile[x] = topY + bottomY;

                    break;
                }
            }
        }
    }

    /**
     * While running, the loop sleeps 60 ms and repaints, which drives every update in paint. While
     * paused, it only stops all four players on each pass, without sleeping or repainting. Any
     * exception, such as an interrupt or a null player, ends the thread.
     */
    public void run() {
        try {

            while (true) {
                if (paused == false) {
                    Thread.sleep(60);
                    repaint();
                    continue;
                }
                soundplay[0].stop();
                soundplay[1].stop();
                soundplay[2].stop();
                soundplay[3].stop();
            }
        } catch (Exception e) {
            return;
        }

    }


    /**
     * Starts player opt unless sound is muted, and stops all four players when it is. A
     * MediaException from start or stop reaches the caller, and every call site in this class
     * swallows it.
     */
    public void mp3play(int opt) throws MediaException {
        if (muteSound == 0) {
            soundplay[opt].start();
        }
        if (muteSound == 1) {
            soundplay[0].stop();
            soundplay[1].stop();
            soundplay[2].stop();
            soundplay[3].stop();
        }
    }

    /**
     * Takes the first value of channels 0, 1 and 2, so data must have at least three entries. tilt
     * becomes 1 when the first reading is positive and -1 otherwise, including 0.
     */
    public void dataReceived(SensorConnection conn, Data[] data, boolean value) {
        sx = data[0].getDoubleValues()[0];
        sy = data[1].getDoubleValues()[0];
        sz = data[2].getDoubleValues()[0];
        if (sx > 0) {
            tilt = 1;
        } else {
            tilt = -1;
        }
    }


}
