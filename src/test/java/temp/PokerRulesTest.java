/*
 * Tests the hold'em model directly, without the emulator: hand ranking, tied and side pots, bet
 * sizes, computer decisions, street dealing, blind levels and removing broke players. Cards are
 * written rank then suit, such as "Ah", and card turns them into suit × 13 + rank with suits in
 * the order s, h, d, c. table builds a six-seat slow quick game with chosen stacks and dealer and
 * readies a hand. The tests then post blinds, set hole and board cards and call the model's
 * betting methods in the order a hand would.
 */
package temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The hold'em rules the quick game and the campaign rest on, on the model alone. */
public class PokerRulesTest
{
    static int card(String text)
    {
        // "Ah" gives 1 × 13 + 12 = 25 and "2s" gives 0.
        return "shdc".indexOf(text.charAt(1)) * 13 + "23456789TJQKA".indexOf(text.charAt(0));
    }

    static int hand(String cards)
    {
        String[] names = cards.split(" ");
        int[] values = new int[names.length];
        for (int i = 0; i < names.length; i++)
        {
            values[i] = card(names[i]);
        }
        // A higher result is a better hand; the test below reads the category from the bits at 20
        // and up, 6 for a full house.
        return TemplatePrefClass.evaluate(values, values.length);
    }

    /** A slow quick game (blinds 5-10, no ante) with this dealer and these stacks by seat (-1 empty). */
    static TemplatePrefClass table(int dealer, int... chips)
    {
        TemplatePrefClass m = new TemplatePrefClass();
        m.tournamentIndex = 0;
        // Six seats with table -1 in place of a campaign table; seats given -1 are then emptied
        // and the others get the wanted stacks.
        m.setupGame(6, -1);
        for (int s = 0; s < 6; s++)
        {
            if (chips[s] < 0)
            {
                m.players[s] = null;
            }
            else
            {
                m.players[s].chips = chips[s];
            }
        }
        m.dealerSeat = dealer;
        // Readies the hand so a test can post blinds next.
        m.prepareHand(0);
        m.resetHand();
        m.shuffleDeck();
        return m;
    }

    static void cards(TemplatePrefClass m, int seat, String two)
    {
        m.players[seat].firstCard = card(two.substring(0, 2));
        // The two cards sit at offsets 0 and 3 of "Xx Yy".
        m.players[seat].secondCard = card(two.substring(3, 5));
    }

    static void board(TemplatePrefClass m, String five)
    {
        for (int i = 0; i < 5; i++)
        {
            // Board card i sits at offset 3i of the five space-separated cards.
            m.boardCards[i] = card(five.substring(3 * i, 3 * i + 2));
        }
    }

    @Test
    public void handsRankFromHighCardToStraightFlushWithKickers()
    {
        // Weakest to strongest; the fifth is the wheel, A-2-3-4-5, and the sixth the six-high
        // straight just above it, so an ace plays low in a straight.
        int[] ascending = {
            hand("Ah Kd 9s 7c 4h 3d 2c"),
            hand("9h 9d As Qc 7h 4d 2c"),
            hand("9h 9d 4s 4c Ah Kd 2c"),
            hand("9h 9d 9s Kc 7h 4d 2c"),
            hand("Ah 2d 3s 4c 5h 9d Kc"),
            hand("6h 2d 3s 4c 5h 9d Kc"),
            hand("Ah Kh Qh Jh 9h 3d 2c"),
            hand("9h 9d 9s 4c 4h Kd 2c"),
            hand("9h 9d 9s 9c Ah Kd 2c"),
            hand("Ah 2h 3h 4h 5h 9d Kc"),
        };
        for (int i = 1; i < ascending.length; i++)
        {
            assertTrue("hand " + i + " beats hand " + (i - 1), ascending[i] > ascending[i - 1]);
        }
        assertTrue("the kicker decides", hand("9h 9d As Qc 7h 4d 2c") > hand("9h 9d Ks Qc 7h 4d 2c"));
        // The 4, 2 and 5, 3 lie outside the best five, 9-9-A-K-Q, so the hands tie.
        assertTrue("the best five cards only", hand("9h 9d As Kc Qh 4d 2c") == hand("9h 9d As Kc Qh 5d 3c"));
        // With three pairs only the top two count, and the ace is the kicker over either lower
        // pair.
        assertTrue("the best two pairs of three", hand("9h 9d Ks Kc 2h 2d Ac") == hand("9h 9d Ks Kc 3h 3d Ac"));
        assertTrue("an ace-high straight beats the wheel", hand("Ah Kd Qs Jc Th 3d 2c") > hand("Ah 2d 3s 4c 5h Kd Qc"));
        assertEquals("trips and a pair from two trips", hand("9h 9d 9s Kc Kh Kd 2c") >> 20, 6);
    }

    @Test
    public void tiedHandsSplitThePotAndFoldedPlayersWinNothing()
    {
        // Dealer seat 1, so seat 3 posts 5 and seat 4 posts 10; seat 3 calls up to 10, seat 1
        // calls 10 and seat 4 folds, leaving 30.
        TemplatePrefClass m = table(1, -1, 1000, -1, 1000, 1000, -1);
        m.postSmallBlind();
        m.postBigBlind();
        cards(m, 1, "2c 3d");
        cards(m, 3, "2s 3h");
        cards(m, 4, "Ac Ad");
        m.call(m.players[1]);
        m.call(m.players[3]);
        m.fold(m.players[4]);
        board(m, "Ts Jh Qd Kc 9s");
        m.findWinners();
        // Winners are written as seat digits: "13" means seats 1 and 3 split, both playing the
        // nine-to-king straight on the board, while seat 4's folded aces win nothing.
        assertEquals("13", m.potWinners[0]);
        assertEquals(30, m.potAmounts[0]);
        // "-1" marks that no second pot exists.
        assertEquals("-1", m.potWinners[1]);
    }

    @Test
    public void allInPlayersWinOnlyThePotsTheyCovered()
    {
        // All three go all in: the main pot 3 × 50 = 150 goes to seat 3's aces, the side pot 2 ×
        // 50 = 100 to seat 4's kings, and seat 1's unmatched 200 returns to it.
        TemplatePrefClass m = table(1, -1, 300, -1, 50, 100, -1);
        m.postSmallBlind();
        m.postBigBlind();
        cards(m, 3, "Ac Ad");
        cards(m, 4, "Kc Kd");
        cards(m, 1, "2c 7d");
        m.raise(m.players[3], 1000);
        m.raise(m.players[4], 1000);
        m.raise(m.players[1], 1000);
        assertEquals(0, m.players[1].chips + m.players[3].chips + m.players[4].chips);
        board(m, "3s 8h 9d Jc 4s");
        m.findWinners();
        assertEquals("main pot, all three", 150, m.potAmounts[0]);
        assertEquals("3", m.potWinners[0]);
        assertEquals("side pot, seats 1 and 4", 100, m.potAmounts[1]);
        assertEquals("4", m.potWinners[1]);
        assertEquals("the uncalled rest", 200, m.potAmounts[2]);
        assertEquals("1", m.potWinners[2]);
        // Pots total 150 + 100 + 200 = 450; potIndex is left on the last pot, 2, with the payout
        // animating and round bets cleared.
        m.showdown();
        assertEquals(450, m.pot);
        assertEquals(2, m.potIndex);
        assertTrue(m.payoutAnimating);
        assertEquals(0, m.roundBets);
    }

    @Test
    public void whatAPlayerMayBet()
    {
        // Dealer 4, so seat 5 posts the 5 small blind and seat 1 the 10 big blind; the hero in
        // seat 4 faces 10 and cannot check.
        TemplatePrefClass m = table(4, -1, 1000, -1, 30, 1000, 65);
        m.postSmallBlind();
        m.postBigBlind();
        PokerPlayer hero = m.players[4];
        assertFalse(m.canCheck(hero));
        assertTrue(m.canRaise(hero));
        m.hasActed[1] = true;
        // 12 is below a full raise, so the bet is lifted to 10 + 10 = 20.
        m.raise(hero, 12);
        assertEquals("raised to at least the minimum raise", 20, m.playerBets[4]);
        assertFalse("a full raise reopens the betting", m.hasActed[1]);
        // Seat 1 raises to 50, a full raise of 30.
        m.raise(m.players[1], 50);
        assertEquals(50, m.currentBet);
        m.call(m.players[3]);
        assertEquals("a call for less puts in the whole stack", 30, m.playerBets[3]);
        assertTrue(m.players[3].allIn);
        assertEquals("ALL IN", m.players[3].actionLabel);
        // Seat 5's whole 65 is only 15 over 50, less than a full raise.
        m.raise(m.players[5], 60);
        assertEquals("an all-in raise for less", 65, m.currentBet);
        // So the last full raise, 30, still sets the minimum: 65 + 30 = 95.
        m.raise(hero, 60);
        assertEquals("the minimum raise stays the last full raise", 95, m.playerBets[4]);
        m.raise(m.players[1], 5000);
        assertEquals("never more than the stack", 1000, m.playerBets[1]);
        // Seat 1's bet of 1000 equals the hero's whole stack, so he cannot raise and calling uses
        // up every chip.
        assertFalse(m.canRaise(hero));
        m.call(hero);
        assertTrue(m.canCheck(hero));
        assertEquals(0, hero.chips);
    }

    @Test
    public void computerPlayersFoldWeakHandsToBigBetsAndCallWithStrongOnes()
    {
        // Seat 4 bets 1000; each computer seat then plays turns until it has acted, and 7-2 folds
        // while aces call the full 1000.
        TemplatePrefClass m = table(1, -1, 1000, -1, 1000, 1000, -1);
        m.postSmallBlind();
        m.postBigBlind();
        cards(m, 1, "7c 2d");
        cards(m, 3, "As Ah");
        m.raise(m.players[4], 1000);
        for (int seat = 1; seat <= 3; seat += 2)
        {
            m.currentPlayer = seat;
            while (!m.hasActed[seat])
            {
                m.playBetTurn();
            }
        }
        assertEquals("FOLD", m.players[1].actionLabel);
        assertEquals(1000, m.playerBets[3]);
    }

    @Test
    public void streetsAreDealtOnceAfterTheBetsSlideIn()
    {
        TemplatePrefClass m = table(1, -1, 1000, -1, 1000, 1000, -1);
        m.postSmallBlind();
        m.postBigBlind();
        // The first call only starts the blinds sliding; once the slide is marked done the second
        // deals the flop and moves the 15 in blinds into the pot.
        m.dealFlop();
        assertTrue("the bets slide first", m.chipsSliding);
        assertEquals(-1, m.boardCards[0]);
        m.chipsSliding = false;
        m.dealFlop();
        assertTrue(m.boardCards[2] >= 0 && m.flopAnimating);
        assertEquals(15, m.pot);
        assertEquals(0, m.playerBets[4]);
        int flop = m.boardCards[0];
        // A flop already on the board, so nothing is dealt.
        m.dealFlop();
        assertEquals("never dealt twice", flop, m.boardCards[0]);
        // No bets since the flop, so the turn is dealt at once with no slide.
        m.dealTurn();
        assertFalse("nothing to slide", m.chipsSliding);
        assertTrue(m.boardCards[3] >= 0 && m.turnAnimating);
    }

    @Test
    public void blindsRiseWhenTheLevelTimeIsUp()
    {
        TemplatePrefClass m = table(1, -1, 1000, -1, 1000, 1000, -1);
        // With time up the level moves to 1 and the clock restarts at blindUpTimes[2] minutes in
        // seconds.
        m.timeUp = true;
        m.prepareHand(1);
        assertEquals(1, m.blindLevel);
        assertEquals(m.blindUpTimes[2] * 60, m.levelSeconds);
        assertFalse(m.timeUp);
        m.resetHand();
        m.postSmallBlind();
        m.postBigBlind();
        assertEquals(m.blindLevels[1][1], m.currentBet);
        // At index length − 2 the level stays when time is up; the final row is only ever shown as
        // the next level.
        m.blindLevel = m.blindLevels.length - 2;
        m.timeUp = true;
        m.prepareHand(1);
        assertEquals("the last level is kept, its next one still shown", m.blindLevels.length - 2, m.blindLevel);
    }

    @Test
    public void brokePlayersLeaveAndTheHeroGetsHisPlace()
    {
        // Seats 1 and 4 hold no chips; the one-chip pot split between seats 2 and 5 goes to seat
        // 2, then both broke seats are emptied, 6 players becoming 4.
        TemplatePrefClass m = table(0, 1000, 0, 1000, 1000, 0, 1000);
        m.pot = 1;
        m.potWinners[0] = "25";
        m.payWinners();
        assertEquals("the odd chip goes to the first winner", 1001, m.players[2].chips);
        assertNull(m.players[4]);
        assertNull(m.players[1]);
        assertEquals(4, m.playerCount);
        m.endGame();
        // The hero's seat was emptied with 4 players left, so he ranks 5th, rankIndex being
        // zero-based.
        assertEquals("5th of 6", 4, m.rankIndex);
        // Seats 1 and 5 hold no chips and leave, so the hero in seat 4 is the only player left and
        // ranks first.
        m = table(1, -1, 0, -1, -1, 900, 0);
        m.payWinners();
        assertEquals(1, m.playerCount);
        m.endGame();
        assertEquals("the last player left wins", 0, m.rankIndex);
    }
}
