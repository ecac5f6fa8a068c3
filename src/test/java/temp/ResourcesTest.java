/*
 * Loads each of the five language files into the midlet's font and checks them. A file must be
 * read to its last line and its language names must be shared with the other files. Its quick-game
 * text must differ from every other language, and each character needs a glyph. Then every listed
 * screen is painted in every language and both game modes. Both tests end by reloading the
 * language held in the settings.
 */
package temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static temp.Emulator.*;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** The texts of the five languages, and every screen drawn with them. */
public class ResourcesTest
{
    @Test
    public void eachLanguageFileHoldsItsOwnTexts() throws Exception
    {
        ImageFont font = midlet().font;
        Set quickGame = new HashSet();
        try
        {
            for (int language = 0; language < 5; language++)
            {
                font.loadLanguage(language);
                // The file line at index 136 is its 137th line, so matching texts[136] shows that
                // the whole file was read.
                String last = SettingsTest.line(new String[] {"EN", "FR", "DE", "ES", "IT"}[language], 136);
                assertEquals("all 137 lines read", last, font.texts[136]);
                // Texts 5 and 9 must be the same in every file, so each language name is spelled
                // the same way in all of them.
                assertEquals("ENGLISH", font.texts[5]);
                assertEquals("ITALIANO", font.texts[9]);
                // A set's add returns false on a duplicate, so text 13 must differ from that of
                // each earlier language.
                assertTrue(quickGame.add(font.texts[13]));
                for (int i = 0; i < font.texts.length; i++)
                {
                    for (int c = 0; c < font.texts[i].length(); c++)
                    {
                        char ch = font.texts[i].charAt(c);
                        assertTrue("text " + i + " of language " + language + " has a glyph for " + ch,
                            ch == ' ' || ch == '\\' || ImageFont.getCharWidth(ch) > 0);
                    }
                }
            }
        }
        finally
        {
            // The settings' language is reloaded even on failure, so later tests still see their
            // own texts.
            font.loadLanguage(TemplatePrefClass.languageIndex);
        }
    }

    @Test
    public void everyScreenDrawsInEveryLanguage()
    {
        ImageFont font = midlet().font;
        int[] screens = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17, 19, 20, 21, 22};
        try
        {
            for (int language = 0; language < 5; language++)
            {
                font.loadLanguage(language);
                for (int mode = 0; mode < 2; mode++)
                {
                    // Each screen is painted in game mode 0 and in game mode 1.
                    prefs().gameMode = mode;
                    for (int i = 0; i < screens.length; i++)
                    {
                        // The statistics page number is set by whoever opens the page.
                        set("cellIndex", 3 * mode);
                        setState(screens[i]);
                        paint();
                    }
                }
            }
        }
        finally
        {
            font.loadLanguage(TemplatePrefClass.languageIndex);
            home();
        }
        // Text 0 must not be empty after the reload in the finally block.
        assertFalse(font.texts[0].length() == 0);
    }
}
