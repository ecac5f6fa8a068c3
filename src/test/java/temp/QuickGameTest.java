/*
 * Drives a quick game through the emulated canvas with key presses and paints, checking the shared
 * settings object returned by prefs() after each step. One test rigs the stacks and blinds so a
 * tournament ends by itself, and then checks the win count and the final stack. Another works the
 * hero's fold, call and raise keys, including the raise panel and its amount keypad. A third
 * covers the held table-information key and the pause menu's sound toggle, resume and leave. It
 * also checks that a game that is left is offered again from the menu with the same seats.
 */
package temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static temp.Emulator.*;

import org.junit.Test;

/** A quick game from the main menu, through the canvas. */
public class QuickGameTest
{
    @Test
    public void quickGamePlaysToTheEndOfTheTournament()
    {
        // Row 2, column 0 of the ranking statistics is read before the start, so the end can check
        // that one first place in game type 2 adds exactly one.
        int wins = prefs().rankingStats[2][0];
        startQuickGame(2);
        assertEquals(14, screen());
        assertTrue(prefs().quickGameInProgress);
        // The computer players start with no more than the turbo ante, and the blinds are so high that
        // a short stack is all-in at each hand against a hero it cannot cover, so the game ends soon.
        for (int seat = 0; seat < 6; seat++)
        {
            if (seat != 4)
            {
                // Seat 4 is the hero, so every other seat is cut to 5 chips.
                prefs().players[seat].chips = 5;
            }
        }
        prefs().blindLevel = 11;
        prefs().players[4].chips += 100000;
        playUntil(21);
        assertEquals(0, prefs().rankIndex);
        assertEquals(wins + 1, prefs().rankingStats[2][0]);
        assertFalse(prefs().quickGameInProgress);
        assertEquals(1, prefs().playerCount);
        // Six stacks of 1000 are on the table, less the 995 taken from each of the five others,
        // plus the 100000 added. For example, 100000 + 6000 - 4975 = 101025, so the hero ends with
        // every chip in play.
        assertEquals(100000 + 6 * 1000 - 5 * 995, prefs().players[4].chips);
        paint();
        key(FIRE);
        assertEquals(6, screen());
    }

    @Test
    public void theHeroFoldsCallsAndRaises()
    {
        startQuickGame(0);
        TemplatePrefClass prefs = prefs();
        PokerPlayer hero = prefs.players[4];
        awaitHeroTurn();
        // More chips than all the others hold: no all-in can take the raise away or bust the hero.
        hero.chips += 100000;
        // Key 1 folds: the hero's card is cleared to -1, the hero leaves the active players and is
        // marked as having acted.
        key('1');
        assertEquals("FOLD", hero.actionLabel);
        assertEquals(-1, hero.firstCard);
        assertFalse(prefs.activePlayers.contains(hero));
        assertTrue(prefs.hasActed[4]);

        awaitHeroTurn();
        // Key 2 calls, which must leave the hero's bet level with the current bet.
        key('2');
        assertEquals(prefs.currentBet, prefs.playerBets[4]);
        assertTrue(prefs.hasActed[4]);

        awaitHeroTurn();
        key('3');
        assertTrue("the raise panel opens", getBoolean("raisePanelOpen"));
        paint();
        key(FIRE);
        assertTrue("the amount keypad opens", getBoolean("amountKeypadOpen"));
        // This FIRE and the moves and presses after it type three digits, 1 then 0 then 0, as the
        // assertion that follows checks.
        key(FIRE);
        keys(DOWN, DOWN, DOWN, RIGHT, FIRE, FIRE);
        assertEquals("1, 0, 0 typed", 100, getInt("raiseAmount"));
        keys(LEFT, FIRE);
        assertEquals("C drops a digit", 10, getInt("raiseAmount"));
        paint();
        keys(RIGHT, RIGHT, FIRE);
        assertFalse(getBoolean("amountKeypadOpen"));
        // The minimum raise is twice the amount still to call on top of what the hero has bet. For
        // example, a current bet of 20 with 10 already in gives 10 * 2 + 10 = 30.
        int minimum = (prefs.currentBet - prefs.playerBets[4]) * 2 + prefs.playerBets[4];
        // A typed 10 stays only if it is not below twice the current bet; otherwise the minimum
        // replaces it. Either way it is capped at the hero's stack plus bet.
        assertEquals("an amount below the minimum raise becomes the minimum raise",
            Math.min(10 < prefs.currentBet * 2 ? minimum : 10, hero.chips + prefs.playerBets[4]), getInt("raiseAmount"));
        keys(LEFT, LEFT, FIRE);
        assertEquals("ALL IN proposes the whole stack", hero.chips, getInt("raiseAmount"));
        keys(LEFT, FIRE);
        assertFalse("BACK leaves the panel", getBoolean("raisePanelOpen"));
        // Leaving with BACK must not count as the hero's action, so the hero still has to act on
        // this turn.
        assertFalse("without acting", prefs.hasActed[4]);

        int before = prefs.currentBet;
        key('3');
        // With the panel freshly open, LEFT then FIRE presses OK on the proposed amount, which
        // raises the current bet.
        keys(LEFT, FIRE);
        assertTrue(prefs.hasActed[4]);
        assertTrue("OK raised", prefs.currentBet > before);
        assertEquals(prefs.currentBet, prefs.playerBets[4]);
        assertTrue(hero.actionLabel.equals("RAISE") || hero.actionLabel.equals("BET"));
    }

    @Test
    public void thePauseMenuResumesTogglesMusicAndLeavesAGameToResume()
    {
        startQuickGame(0);
        // The avatars are recorded so that the resumed game can be checked to seat the same
        // players.
        int[] avatars = new int[6];
        for (int seat = 0; seat < 6; seat++)
        {
            avatars[seat] = prefs().players[seat].avatar;
        }
        // The key is pressed and released in two calls, so the flag can be checked while the key
        // is held.
        canvas().keyPressed('*');
        assertTrue("holding * shows the table information", getBoolean("showTableInfo"));
        canvas().keyReleased('*');
        assertFalse(getBoolean("showTableInfo"));

        key(SOFT_LEFT);
        assertTrue(getBoolean("gamePaused"));
        paint();
        boolean sound = prefs().soundOn;
        // From the first pause entry, DOWN reaches the sound row, and RIGHT flips the sound
        // setting; LEFT flips it back.
        keys(DOWN, RIGHT);
        assertEquals(!sound, prefs().soundOn);
        key(LEFT);
        assertEquals(sound, prefs().soundOn);
        keys(UP, FIRE);
        assertFalse("resumed", getBoolean("gamePaused"));

        key(SOFT_LEFT);
        // The third pause entry opens a confirmation. Confirming leaves for screen 6 but keeps the
        // game marked as in progress.
        keys(DOWN, DOWN, FIRE);
        assertTrue(getBoolean("confirmOpen"));
        paint();
        key(FIRE);
        assertEquals(6, screen());
        assertTrue(prefs().quickGameInProgress);

        menu(0);
        assertEquals("a game in progress is offered for resuming", 12, screen());
        key(FIRE);
        assertEquals(14, screen());
        for (int seat = 0; seat < 6; seat++)
        {
            assertEquals(avatars[seat], prefs().players[seat].avatar);
            // Chips plus the bet in front of each seat still add up to the starting 1000, so no
            // stack changed while the game was left and resumed.
            assertEquals(1000, prefs().players[seat].chips + prefs().playerBets[seat]);
        }
        home();
    }
}
