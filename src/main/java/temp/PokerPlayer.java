package temp;

/**
 * One player at the table. The canvas draws these fields directly; seat 4 holds the hero and the
 * other seats the computer players.
 */
public class PokerPlayer
{
    public String name;
    public int avatar;
    public int chips;
    /**
     * Last action of the hand or betting round, -1 for none; the seat panel is dimmed once it is
     * not -1.
     */
    public int action = -1;
    public String actionLabel = "";
    public boolean dealer = false;
    public boolean allIn = false;
    /**
     * Hole cards, -1 while not dealt or after a fold.
     */
    public int firstCard = -1;
    public int secondCard = -1;

    /**
     * A new seat starts with no cards, no action, not dealer and not all-in; chips is its whole
     * stack, START_CHIPS in a new game or the stack kept for resuming.
     */
    public PokerPlayer(String name, int avatar, int chips)
    {
        this.name = name;
        this.avatar = avatar;
        this.chips = chips;
    }
}
