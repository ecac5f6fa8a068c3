/*
 * Drives the options and statistics menus through key presses and reads the results back from the
 * settings object and the canvas. The options and chooseLanguage helpers reach a menu entry by
 * counting DOWN presses. The line helper reads a language file directly, so the loaded texts can
 * be compared with it. Two tests build a second settings object to show what a new start reads
 * back, after an exit or an unfinished game.
 */
package temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static temp.Emulator.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.junit.Test;

/** Language, sound, statistics and their persistence. */
public class SettingsTest
{
    static String line(String file, int index) throws Exception
    {
        // The file is read as US-ASCII and the first index lines are skipped, so the line returned
        // is the one at zero-based index. Past the end of the file, readLine returns null.
        BufferedReader reader = new BufferedReader(new InputStreamReader(SettingsTest.class.getResourceAsStream("/lang/" + file + ".txt"), "US-ASCII"));
        for (int i = 0; i < index; i++)
        {
            reader.readLine();
        }
        return reader.readLine();
    }

    /** Options, then the entry at row (0 sound, 1 language, 2 reset statistics). */
    static void options(int row)
    {
        menu(3);
        for (int i = 0; i < row; i++)
        {
            key(DOWN);
        }
        key(FIRE);
    }

    static void chooseLanguage(int language)
    {
        // Row 1 of the options opens the language list, with one DOWN for each step from the top.
        options(1);
        assertEquals(4, screen());
        for (int i = 0; i < language; i++)
        {
            key(DOWN);
        }
        key(FIRE);
    }

    @Test
    public void choosingALanguageReloadsTheTexts() throws Exception
    {
        chooseLanguage(1);
        assertEquals(1, TemplatePrefClass.languageIndex);
        assertEquals(10, screen());
        // Language 1 must load the FR file, as text 13 read straight from that file shows.
        assertEquals(line("FR", 13), midlet().font.texts[13]);
        chooseLanguage(0);
        assertEquals(line("EN", 13), midlet().font.texts[13]);
    }

    @Test
    public void theSoundAnswerStopsOrStartsTheMusic()
    {
        options(0);
        assertEquals(5, screen());
        // The second answer turns the sound off and releases the music player. The first answer,
        // chosen with FIRE alone below, turns it back on.
        keys(DOWN, FIRE);
        assertFalse(prefs().soundOn);
        assertNull(canvas().audioPlayer);
        assertEquals(10, screen());
        options(0);
        key(FIRE);
        assertTrue(prefs().soundOn);
        assertNotNull("the music was started", canvas().audioPlayer);
    }

    @Test
    public void exitSavesTheSettingsForTheNextStart()
    {
        chooseLanguage(2);
        options(0);
        keys(DOWN, FIRE);
        menu(7);
        assertEquals(7, screen());
        TemplateCanvas canvas = canvas();
        // FIRE on screen 7 quits, which clears the midlet's static instance.
        canvas.keyPressed(FIRE);
        assertNull("the MIDlet quit", EXLHoldemPoker.instance);
        // The static language index is set to 0 first, so the 2 found after construction must come
        // from the saved settings.
        TemplatePrefClass.languageIndex = 0;
        TemplatePrefClass next = new TemplatePrefClass();
        assertEquals(2, TemplatePrefClass.languageIndex);
        assertFalse(next.soundOn);
        assertFalse("the language screen is shown on the first start only", next.firstRun);
        // The static index is put back to 0, so later tests start in English.
        TemplatePrefClass.languageIndex = 0;
    }

    @Test
    public void anUnfinishedGameIsKeptForTheNextStart()
    {
        TemplatePrefClass prefs = prefs();
        prefs.quickGameInProgress = true;
        prefs.tournamentIndex = 1;
        // A six-seat table is set up and changed, and then a new hand is started. The new settings
        // object built next reads the game back from what was saved.
        prefs.setupGame(6, -1);
        prefs.players[2].chips = 777;
        prefs.blindLevel = 2;
        prefs.startNewHand();
        TemplatePrefClass next = new TemplatePrefClass();
        assertTrue(next.quickGameInProgress);
        // selectTable(-1) loads the saved table, bringing back its stacks, avatars, blind level
        // and tournament. The game step is 0.
        next.selectTable(-1);
        assertEquals(777, next.players[2].chips);
        assertEquals(prefs.players[0].avatar, next.players[0].avatar);
        assertEquals(2, next.blindLevel);
        assertEquals(1, next.tournamentIndex);
        assertEquals(0, next.gameStep);
        // The flag is cleared on the running settings, so later tests do not start with a game in
        // progress.
        prefs.quickGameInProgress = false;
    }

    @Test
    public void statisticsPagesTurnBothWays()
    {
        menu(2);
        assertEquals(11, screen());
        assertEquals(0, getInt("cellIndex"));
        for (int page = 1; page <= 4; page++)
        {
            key(RIGHT);
            // RIGHT turns the pages 1, 2, 3 and then wraps from 4 to 0 under % 4.
            assertEquals(page % 4, getInt("cellIndex"));
            paint();
        }
        // From page 0, LEFT wraps back to the last page, 3.
        key(LEFT);
        assertEquals(3, getInt("cellIndex"));
        key(SOFT_LEFT);
        assertEquals(6, screen());
    }

    @Test
    public void resettingTheStatisticsClearsThemAndTheCampaign()
    {
        // A nonzero count and a started campaign are planted, so the reset's effect can be seen.
        prefs().rankingStats[1][2] = 3;
        prefs().campaignStarted = true;
        options(2);
        assertEquals(16, screen());
        // DOWN then FIRE answers NO, which keeps the counts and returns to screen 10.
        keys(DOWN, FIRE);
        assertEquals("NO keeps them", 3, prefs().rankingStats[1][2]);
        assertEquals(10, screen());
        options(2);
        // FIRE on the first answer resets the counts and opens the statistics screen. All three
        // types by six places must read 0, and the campaign flag must be cleared.
        key(FIRE);
        assertEquals(11, screen());
        for (int type = 0; type < 3; type++)
        {
            for (int place = 0; place < 6; place++)
            {
                assertEquals(0, prefs().rankingStats[type][place]);
            }
        }
        assertFalse(prefs().campaignStarted);
    }
}
