/*
 * Drives the running program through the campaign with emulated keys and checks its model after
 * each step, then tests prize, cup, promotion and end-of-campaign rules directly on a fresh model.
 * newCampaign and openMap are the shared path: the emulated tests start from the main menu with
 * campaignStarted cleared, so the hub opens with the starting 1000 money and no places played.
 * Because all emulated tests share one running program, they write model fields such as money,
 * markers, blind level and stacks directly before pressing keys. The model-only test builds its
 * own model and calls finish once per table, in table order.
 */
package temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static temp.Emulator.*;

import org.junit.Test;

/** The career: hub, maps, buy-ins, tables, results; and its rules on the model alone. */
public class CampaignTest
{
    /** A new campaign from the main menu, which ends on the hub. */
    static void newCampaign()
    {
        home();
        // With the flag cleared, entry 1 opens screen 20 before the hub; GameFlowTest sets it and
        // lands on 19 directly. FIRE on screen 20 then starts the campaign afresh.
        prefs().campaignStarted = false;
        menu(1);
        assertEquals(20, screen());
        key(FIRE);
    }

    /** The map of the continent in the hub's column (1 Asia, 2 Europe, 3 America). */
    static void openMap(int column)
    {
        // Steps right one column per key until the hub's cursor index equals the wanted column.
        while (getInt("cursorIndex") != column)
        {
            key(RIGHT);
        }
        key(FIRE);
        assertEquals(17, screen());
    }

    @Test
    public void aNewCampaignReachesTheHub()
    {
        newCampaign();
        assertEquals(19, screen());
        assertTrue(prefs().campaignStarted);
        assertEquals(1000, prefs().money);
        assertEquals(0, prefs().placesPlayed[0] + prefs().placesPlayed[1] + prefs().placesPlayed[2]);
        // -1 means no result on that place yet; the other tests show 0 for a gold cup, 1 silver, 3
        // no cup and 4 abandoned.
        assertEquals(-1, prefs().markers[0]);
        paint();
    }

    @Test
    public void theMapMovesBetweenNeighbouringPlaces()
    {
        newCampaign();
        openMap(1);
        assertEquals(2, prefs().mapIndex);
        // Asia opens on selection 27, written 22 + 5 for its middle place; Europe below opens on
        // 5.
        assertEquals("the middle place of Asia", 22 + 5, prefs().selected);
        // SOFT_LEFT returns to the hub, so openMap can move the cursor again.
        key(SOFT_LEFT);
        openMap(2);
        assertEquals(0, prefs().mapIndex);
        assertEquals(5, prefs().selected);
        // From place 5, right, down and left end on place 9, yet a single UP leads back to 5, so
        // moves follow the map's neighbours rather than undoing keys one by one.
        keys(RIGHT, DOWN, LEFT);
        assertEquals(9, prefs().selected);
        key(UP);
        assertEquals(5, prefs().selected);
        paint();
    }

    @Test
    public void aBuyInIsRefusedWithoutMoneyOrWhereACupWasWon()
    {
        newCampaign();
        openMap(2);
        // 10 is too little for a buy-in, so FIRE shows the not-enough-money notice instead of
        // opening a table.
        prefs().money = 10;
        key(FIRE);
        assertTrue("NOT ENOUGH MONEY", getBoolean("notEnoughMoneyShown"));
        paint();
        key('1');
        assertFalse(getBoolean("notEnoughMoneyShown"));
        prefs().money = 1000;
        // A gold cup on place 5 blocks a second buy-in there even with money enough.
        prefs().markers[5] = 0;
        key(FIRE);
        assertTrue("ALREADY PLAYED", getBoolean("alreadyPlayedShown"));
        // Dismissing the notice keeps the map open; unchanged money and a cleared in-progress flag
        // show no buy-in was taken.
        key(FIRE);
        assertEquals(17, screen());
        assertEquals(1000, prefs().money);
        assertFalse(prefs().campaignInProgress);
    }

    @Test
    public void aCampaignTablePlaysToItsEnd()
    {
        newCampaign();
        openMap(2);
        keys(LEFT, LEFT);
        key(FIRE);
        assertEquals(14, screen());
        // The 200 buy-in comes out of the 1000 starting money.
        assertEquals("the buy-in is paid", 800, prefs().money);
        assertEquals(1, prefs().placesPlayed[0]);
        assertEquals("a heads-up table", 2, prefs().playerCount);
        assertTrue(prefs().campaignInProgress);
        // The blinds are so high that the computer player is all-in with its blind at every hand.
        prefs().players[1].chips = 5;
        // Both writes happen before playUntil, so the very first hand is played with them.
        prefs().blindLevel = 11;
        // The hero calls or checks on each turn until screen 21 opens.
        playUntil(21);
        assertEquals(1, prefs().rankValue);
        // The prize is 4 × 200 = 800, held in buyIn after the table; money goes from 800 to 800 +
        // 800 = 1600.
        assertEquals("four times the buy-in at level 2", 800, prefs().buyIn);
        assertEquals(1600, prefs().money);
        assertEquals("a gold cup on the map", 0, prefs().markers[3]);
        assertEquals(1, prefs().placesPlayed[0]);
        assertEquals(1, prefs().totalStats[1]);
        assertFalse(prefs().campaignInProgress);
        paint();
        key(FIRE);
        assertEquals(19, screen());
    }

    @Test
    public void aCampaignTableIsResumedOrAbandoned()
    {
        newCampaign();
        openMap(2);
        key(FIRE);
        // Kept to check that the resumed table has the same opponent.
        int avatar = prefs().players[1].avatar;
        // Press and release go straight to the canvas with a paint in between, so the table is
        // painted while '*' is held.
        canvas().keyPressed('*');
        paint();
        canvas().keyReleased('*');
        key(SOFT_LEFT);
        // SOFT_LEFT, DOWN, DOWN, FIRE, FIRE leave the table for the main menu while it stays in
        // progress.
        keys(DOWN, DOWN, FIRE, FIRE);
        assertEquals(6, screen());
        // With a table in progress, entry 1 opens screen 12 instead of the hub; FIRE there resumes
        // place 5.
        menu(1);
        assertEquals(12, screen());
        paint();
        key(FIRE);
        assertEquals(14, screen());
        assertEquals(5, prefs().tableIndex);
        assertEquals(avatar, prefs().players[1].avatar);
        key(SOFT_LEFT);
        keys(DOWN, DOWN, FIRE, FIRE);
        menu(1);
        // DOWN then FIRE on screen 12 abandons the table instead and returns to the hub.
        keys(DOWN, FIRE);
        assertEquals(19, screen());
        // Abandoning marks place 5 with 4 and counts it as played, so a new buy-in there is
        // refused as for a won cup.
        assertEquals("abandoned", 4, prefs().markers[5]);
        assertEquals(1, prefs().placesPlayed[0]);
        assertEquals(1, prefs().totalStats[0]);
        assertFalse(prefs().campaignInProgress);
        openMap(2);
        assertEquals(5, prefs().selected);
        key(FIRE);
        assertTrue("ALREADY PLAYED", getBoolean("alreadyPlayedShown"));
        assertEquals(17, screen());
    }

    @Test
    public void theStatisticsSummaryOpensFromTheHub()
    {
        newCampaign();
        // Hub column 0 is the statistics entry, reached by stepping UP.
        while (getInt("cursorIndex") != 0)
        {
            key(UP);
        }
        key(FIRE);
        assertEquals(11, screen());
        assertEquals(3, getInt("cellIndex"));
        key(RIGHT);
        // Opened from the hub the summary stays on cell 3; RIGHT does not page.
        assertEquals("no paging from the hub", 3, getInt("cellIndex"));
        paint();
        key(SOFT_LEFT);
        assertEquals(19, screen());
    }

    /** A finished campaign table at place of players, on the model alone. */
    static TemplatePrefClass finish(TemplatePrefClass m, int table, int place)
    {
        // The table's config column 4 selects its table type, whose column 3 is passed to
        // setupGame as the first argument, the same argument the rules test sets to 6 for six
        // seats.
        m.setupGame(m.tableTypes[m.tableConfigs[table][4]][3], table);
        // The hero sits in seat 4; for place 1 he stays as the one player left, otherwise his seat
        // is emptied and place − 1 players remain, so place 2 leaves 1 and place 4 leaves 3.
        m.players[4] = place == 1 ? m.players[4] : null;
        m.playerCount = place == 1 ? 1 : place - 1;
        m.endGame();
        return m;
    }

    @Test
    public void prizesCupsPromotionAndTheEndOfTheCampaign()
    {
        TemplatePrefClass m = new TemplatePrefClass();
        m.applySelection(false);
        // Second at table 1, which pays two places: the prize is 150, half the first, and money
        // goes 1000 − 100 + 150 = 1150.
        finish(m, 1, 2);
        assertEquals("second of two paid places: half the first prize", 150, m.buyIn);
        assertEquals(1150, m.money);
        assertEquals("a silver cup", 1, m.markers[1]);
        finish(m, 3, 2);
        assertEquals("heads-up, only the first is paid", 0, m.buyIn);
        assertEquals("no cup", 3, m.markers[3]);
        assertEquals(2, m.totalStats[2]);
        assertEquals(1, m.totalStats[3]);
        // Earnings so far: prizes 150 + 0 less buy-ins 100 + 200 gives −150.
        assertEquals("prizes less buy-ins", 150 - 100 - 200, m.campaignEarnings);
        finish(m, 2, 1);
        finish(m, 4, 1);
        assertFalse(m.showDetails);
        // Table 5 brings the fourth cup (silver at 1, gold at 2, 4 and 5), which raises
        // statusLevel to 1 and turns on the promotion details.
        finish(m, 5, 1);
        assertEquals("four cups: promoted", 1, m.statusLevel);
        assertTrue(m.showDetails && m.showPromotion);
        // 100 less 4 for each of the three first places, 88.
        assertEquals(100 - 3 * 4, m.worldRank);
        m.money = 50;
        // Fourth place at table 6 with 50 money left leaves nothing for any buy-in, so the
        // campaign ends and the final score equals that 50.
        finish(m, 6, 4);
        assertFalse("no money left for any buy-in: the campaign is over", m.campaignStarted);
        assertTrue(m.showDetails && !m.showPromotion);
        assertEquals(50, m.finalScore);
    }
}
