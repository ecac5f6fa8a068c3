/*
 * Checks the start-up, the main menu and the screen each menu entry opens by pressing emulated
 * keys on the one shared running program. It also checks paging and scrolling of the help texts,
 * and that pausing the program releases the music player and starting it again creates a new one.
 */
package temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static temp.Emulator.*;

import org.junit.Test;

/** The start, the main menu and the screens it opens. */
public class GameFlowTest
{
    @Test
    public void startsThroughTheSplashScreensOnTheMainMenu()
    {
        midlet();
        home();
        assertEquals(6, screen());
        assertEquals("http://localhost:8080/", canvas().moreGamesUrl);
    }

    @Test
    public void eachMainMenuEntryOpensItsScreen()
    {
        // A started campaign with no table in progress makes entry 1 open the hub, 19, rather than
        // screen 20.
        prefs().campaignStarted = true;
        prefs().campaignInProgress = false;
        EXLHoldemPoker running = midlet();
        int[] expected = {20, 19, 11, 10, 9, 8, 6, 7};
        for (int position = 0; position < expected.length; position++)
        {
            // Cleared on each pass so a quick game left by an earlier pass cannot change where
            // entry 0 leads.
            prefs().quickGameInProgress = false;
            menu(position);
            assertEquals("entry " + position, expected[position], screen());
            paint();
        }
        // Entry 7 opened the quit confirm; DOWN then FIRE picks NO.
        keys(DOWN, FIRE);
        assertSame("NO keeps the program running", running, EXLHoldemPoker.instance);
        assertEquals("NO on the quit confirm returns to the menu", 6, screen());
    }

    @Test
    public void helpTextsPageAndScroll()
    {
        menu(4);
        assertEquals(9, screen());
        key(SOFT_RIGHT);
        assertEquals(15, screen());
        int first = getInt("firstVisibleLine");
        assertTrue("the keys text is longer than the screen", getInt("totalLines") > getInt("lastVisibleLine"));
        key(DOWN);
        assertEquals(first + 1, getInt("firstVisibleLine"));
        keys(UP, UP);
        assertEquals("it does not scroll above the first line", first, getInt("firstVisibleLine"));
        // Forty steps are more than the keys text needs, so the loop must end on the last line.
        for (int i = 0; i < 40; i++)
        {
            key(DOWN);
        }
        assertEquals("it stops at the last line", getInt("totalLines"), getInt("lastVisibleLine"));
        paint();
        key(SOFT_RIGHT);
        assertEquals(9, screen());
        key(SOFT_LEFT);
        assertEquals(6, screen());
    }

    @Test
    public void pausingTheMidletStopsTheMusicAndStartingItAgainResumes()
    {
        home();
        prefs().soundOn = true;
        // Music is started directly so pauseApp has a player to release.
        canvas().playMidi(0);
        midlet().pauseApp();
        assertTrue(getBoolean("gamePaused"));
        assertNull("the music is released", canvas().audioPlayer);
        midlet().startApp();
        assertFalse(getBoolean("gamePaused"));
        assertNotNull("the music plays again", canvas().audioPlayer);
        assertEquals(6, screen());
    }
}
