package temp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;
import javax.microedition.rms.RecordStore;

/**
 * The model behind TemplateCanvas: the settings and statistics kept in a record store, the Texas
 * Hold'em engine with its computer players, and the campaign. The canvas runs the hand state
 * machine (gameStep) and its animations, and calls the methods below at each step.
 */
public class TemplatePrefClass
{
    // ------------------------------------------------------------------ settings and statistics

    /**
     * 0 English, 1 French, 2 German, 3 Spanish, 4 Italian, as ImageFont.loadLanguage reads it.
     */
    public static int languageIndex = 0;
    /**
     * True until the language screen has been shown once.
     */
    public boolean firstRun = true;
    public boolean soundOn = true;
    public int soundMode = 0;
    public boolean releaseOnExit = true;
    public Random random = new Random();
    /**
     * Index in the font's text table of the first campaign place name, set by ImageFont.
     */
    public int placeNameOffset;
    /**
     * One entry per campaign place, in table order; the language files end with their names.
     */
    public String[] placeNames = {
        "LONDON", "PARIS", "BERLIN", "MADRID", "ROME", "MONACO", "VIENNA", "AMSTERDAM", "PRAGUE", "DUBLIN", "LISBON",
        "LAS VEGAS", "ATLANTIC CITY", "NEW YORK", "LOS ANGELES", "CHICAGO", "MIAMI", "RENO", "TORONTO", "MEXICO CITY", "RIO", "BUENOS AIRES",
        "MACAU", "TOKYO", "SEOUL", "SINGAPORE", "MANILA", "BANGKOK", "HONG KONG", "SHANGHAI", "DUBAI", "MUMBAI", "SYDNEY"
    };
    /**
     * Places 0..5 of each quick-game tournament type.
     */
    public int[][] rankingStats = new int[3][6];
    /**
     * Campaign totals: tournaments, wins, podiums, finishes in the prizes.
     */
    public int[] totalStats = new int[4];
    /**
     * Campaign earnings: prizes won less the buy-ins paid.
     */
    public int campaignEarnings = 0;

    // ------------------------------------------------------------------ players and the hand

    public static final int START_CHIPS = 1000;
    public String[] avatarNames = {"ANNA", "BOB", "CARL", "DIANA", "ERIC", "FIONA", "GUS", "HELEN", "IVAN", "JULIA", "KARL", "LENA", "MAX", "NINA", "OSCAR"};
    public String[] suitSymbols = {"s", "h", "d", "c"};
    public PokerPlayer[] players = new PokerPlayer[6];
    public int playerCount;
    /**
     * Entrants still in the event; a campaign table is the whole event.
     */
    public int entrantsLeft;
    public int currentPlayer;
    /**
     * The dealer's seat.
     */
    public int dealerSeat = 0;
    /**
     * Players still in the hand, all-in players included.
     */
    public Vector activePlayers = new Vector();
    /**
     * Seat panel frame: 0 normal, 1..3 an action shown for a second, 4 acted.
     */
    public int[] actionDisplay = new int[6];
    public long[] actionTimes = new long[6];
    public boolean[] hasActed = new boolean[6];

    public int gameStep = 0;
    public boolean holeCardAnimating;
    public int dealtCards;
    public boolean flopAnimating;
    public boolean turnAnimating;
    public boolean riverAnimating;
    public int[] boardCardFrames = new int[5];
    public boolean chipsSliding;
    public boolean payoutAnimating;
    public boolean bettingOpen;
    public boolean bettingTurn;
    public boolean betSent;
    public boolean remoteBetPending = false;
    public boolean heroTurn;
    public boolean turnFinished;
    public boolean refreshNeeded;
    public int raiseCount;
    /**
     * No more betting is possible in this hand.
     */
    public boolean allIn;
    public boolean showCards;

    /**
     * Chips each seat has put in during the current betting round.
     */
    public int[] playerBets = new int[6];
    public int currentBet;
    public int minBet;
    public int roundBets;
    public int[] boardCards = {-1, -1, -1, -1, -1};
    public int pot;
    public int[] potAmounts = new int[6];
    /**
     * Seat digits of each pot's winners, or "-1" while undecided.
     */
    public String[] potWinners = {"-1", "-1", "-1", "-1", "-1", "-1"};
    public int potIndex;
    public int bonusTimer = 0;

    // ------------------------------------------------------------------ blinds and tables

    public int[][] blindLevels = {
        {5, 10}, {10, 20}, {15, 30}, {20, 40}, {30, 60}, {50, 100}, {75, 150}, {100, 200},
        {150, 300}, {200, 400}, {300, 600}, {400, 800}, {500, 1000}, {750, 1500}, {1000, 2000}
    };
    public int blindLevel;
    public int levelSeconds;
    public boolean timeUp;
    /**
     * Quick-game types SLOW, STANDARD, TURBO: first blind level, ante index, minutes index.
     */
    public int[][] tournamentSettings = {{0, 0, 2}, {0, 1, 1}, {1, 2, 0}};
    public int[] blindUpTimes = {3, 5, 8};
    public int[] anteValues = {0, 2, 5};
    public int tournamentIndex = 0;

    public int gameMode = 0;
    public boolean quickGameInProgress;
    public boolean campaignInProgress;
    public boolean campaignStarted;
    public int quickGameAvatar;
    public int campaignAvatar;

    // ------------------------------------------------------------------ campaign

    public int[] placesPerContinent = {11, 11, 11};
    /**
     * One row per place, continent by continent: price class, first blind level, unused, level,
     * table type, unused, x and y on the map, the places to the left, right, up and down, flag.
     */
    public int[][] tableConfigs = {
        {0, 0, 0, 0, 2, 0, 20, 20, 10, 1, 8, 4, 0},
        {0, 0, 0, 0, 1, 0, 55, 20, 0, 2, 9, 5, 1},
        {1, 1, 0, 0, 2, 0, 90, 20, 1, 3, 10, 6, 2},
        {1, 1, 0, 1, 0, 0, 125, 20, 2, 4, 10, 7, 3},
        {1, 2, 0, 1, 2, 0, 20, 50, 3, 5, 0, 8, 4},
        {2, 2, 0, 1, 1, 0, 55, 50, 4, 6, 1, 9, 5},
        {2, 3, 0, 1, 2, 0, 90, 50, 5, 7, 2, 10, 6},
        {2, 3, 0, 2, 0, 0, 125, 50, 6, 8, 3, 10, 7},
        {3, 4, 0, 2, 2, 0, 35, 80, 7, 9, 4, 0, 8},
        {3, 4, 0, 2, 1, 0, 75, 80, 8, 10, 5, 1, 9},
        {3, 5, 0, 2, 2, 0, 115, 80, 9, 0, 6, 2, 10},
        {1, 1, 0, 0, 2, 0, 20, 20, 21, 12, 19, 15, 11},
        {1, 1, 0, 0, 1, 0, 55, 20, 11, 13, 20, 16, 12},
        {2, 2, 0, 0, 2, 0, 90, 20, 12, 14, 21, 17, 13},
        {2, 2, 0, 1, 0, 0, 125, 20, 13, 15, 21, 18, 14},
        {2, 3, 0, 1, 2, 0, 20, 50, 14, 16, 11, 19, 15},
        {3, 3, 0, 1, 1, 0, 55, 50, 15, 17, 12, 20, 16},
        {3, 4, 0, 1, 2, 0, 90, 50, 16, 18, 13, 21, 17},
        {3, 4, 0, 2, 0, 0, 125, 50, 17, 19, 14, 21, 18},
        {4, 5, 0, 2, 2, 0, 35, 80, 18, 20, 15, 11, 19},
        {4, 5, 0, 2, 1, 0, 75, 80, 19, 21, 16, 12, 20},
        {4, 6, 0, 2, 2, 0, 115, 80, 20, 11, 17, 13, 21},
        {2, 2, 0, 0, 2, 0, 20, 20, 32, 23, 30, 26, 22},
        {2, 2, 0, 0, 1, 0, 55, 20, 22, 24, 31, 27, 23},
        {3, 3, 0, 0, 2, 0, 90, 20, 23, 25, 32, 28, 24},
        {3, 3, 0, 1, 0, 0, 125, 20, 24, 26, 32, 29, 25},
        {3, 4, 0, 1, 2, 0, 20, 50, 25, 27, 22, 30, 26},
        {4, 4, 0, 1, 1, 0, 55, 50, 26, 28, 23, 31, 27},
        {4, 5, 0, 1, 2, 0, 90, 50, 27, 29, 24, 32, 28},
        {4, 5, 0, 2, 0, 0, 125, 50, 28, 30, 25, 32, 29},
        {5, 6, 0, 2, 2, 0, 35, 80, 29, 31, 26, 22, 30},
        {5, 6, 0, 2, 1, 0, 75, 80, 30, 32, 27, 23, 31},
        {5, 7, 0, 2, 2, 0, 115, 80, 31, 22, 28, 24, 32}
    };
    public int[][] prices = {{0, 10}};
    public int priceRow = 0;
    public int[] unitPrices = {10, 20, 30, 50, 75, 100};
    /**
     * Table types: column 3 is the number of players, column 13 the number of paid places.
     */
    public int[][] tableTypes = {
        {0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1},
        {0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2},
        {0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3}
    };
    public int[] levels = {1, 2, 3};
    /**
     * Minutes per blind level, by a table's first blind level.
     */
    public int[] minutes = {10, 9, 8, 7, 6, 5, 4, 3};
    /**
     * First prize as a multiple of the buy-in, by level.
     */
    public int[] payoutRates = {3, 4, 5};
    public int tableIndex = 0;
    public int stake;
    public int stakeMultiplier;
    /**
     * The buy-in paid while a campaign table is played, the winnings once it is over.
     */
    public int buyIn;
    public int mapIndex = 0;
    public int selected = 0;
    /**
     * Per place: -1, or the frame of coupette.png drawn there (0 to 2 the cup won, 3 no cup,
     * 4 abandoned).
     */
    public int[] markers = new int[33];
    /**
     * Per continent: the places played (bought).
     */
    public int[] placesPlayed = new int[3];
    public int money;
    /**
     * World rank.
     */
    public int worldRank;
    public int statusLevel;
    public int finalScore;
    public int rankIndex;
    public int rankValue;
    public int rankFactor = 1;
    public boolean showDetails;
    public boolean showPromotion;

    // ------------------------------------------------------------------ private engine state

    private static final String STORE_NAME = "EXLHoldemPoker";
    private static final int STORE_VERSION = 2;
    private static final String RANKS = "23456789TJQKA";
    private static final String[] HAND_NAMES = {"HIGH CARD", "PAIR", "TWO PAIRS", "THREE", "STRAIGHT", "FLUSH", "FULL", "FOUR", "STR.FLUSH"};
    private int[] deck = new int[52];
    private int deckPos;
    private int dealSeat;
    private int smallBlind;
    private int bigBlind;
    private int ante;
    private int lastRaise;
    private boolean collectPending;
    private int thinkPasses;
    /**
     * Chips each seat has put in during the whole hand, antes included.
     */
    private int[] committed = new int[6];
    private boolean[] folded = new boolean[6];
    /**
     * The table at the last hand boundary, by mode (0 quick game, 1 campaign), for resuming:
     * chips (-1 for an empty seat), avatars, dealer, blind level, seconds left, quick-game type.
     */
    private int[][] savedChips = {{-1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1}};
    private int[][] savedAvatars = new int[2][6];
    private int[] savedTable = new int[2 * 4];
    private DataInputStream in;
    private DataOutputStream out;

    /**
     * Every place starts unplayed (-1). A store with no record, or with a record of another
     * version, leaves every default as it is; a read that fails partway keeps the values read
     * before the failure.
     */
    public TemplatePrefClass()
    {
        for (int i = 0; i < markers.length; i++)
        {
            markers[i] = -1;
        }
        try
        {
            // Record 1 is the only record. It opens with STORE_VERSION and is loaded only when
            // that number matches.
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0)
            {
                in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                if (in.readInt() == STORE_VERSION)
                {
                    persist();
                }
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
        in = null;
    }

    // ------------------------------------------------------------------ persistence

    /**
     * Writes the settings, statistics, campaign and the tables to resume into the record store.
     */
    public void save()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            out = new DataOutputStream(bytes);
            // The version goes first; the constructor reads it before calling persist and skips a
            // record whose version differs.
            out.writeInt(STORE_VERSION);
            persist();
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // The first save adds record 1; every later save overwrites it.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
        }
        // sync reads whenever out is null, so out is set only for the length of a save.
        out = null;
    }

    /**
     * Writes every kept value when saving, or reads it back in the same order when loading.
     */
    private void persist() throws IOException
    {
        // This order is the record layout, shared by save and by the constructor's load. Moving,
        // adding or dropping a line changes how an existing record of the same version is read.
        // Arrays are filled in place, so their lengths (3x6, 4, 33, 3, 2x6 twice, 8) are part of
        // the layout.
        languageIndex = sync(languageIndex);
        firstRun = sync(firstRun);
        soundOn = sync(soundOn);
        for (int i = 0; i < rankingStats.length; i++)
        {
            sync(rankingStats[i]);
        }
        sync(totalStats);
        campaignEarnings = sync(campaignEarnings);
        campaignStarted = sync(campaignStarted);
        campaignAvatar = sync(campaignAvatar);
        money = sync(money);
        worldRank = sync(worldRank);
        statusLevel = sync(statusLevel);
        mapIndex = sync(mapIndex);
        sync(markers);
        sync(placesPlayed);
        quickGameInProgress = sync(quickGameInProgress);
        campaignInProgress = sync(campaignInProgress);
        tableIndex = sync(tableIndex);
        quickGameAvatar = sync(quickGameAvatar);
        for (int m = 0; m < 2; m++)
        {
            sync(savedChips[m]);
            sync(savedAvatars[m]);
        }
        sync(savedTable);
    }

    /**
     * While saving this writes value and returns it; while loading it ignores value and returns
     * the next int read.
     */
    private int sync(int value) throws IOException
    {
        if (out != null)
        {
            out.writeInt(value);
            return value;
        }
        return in.readInt();
    }

    private boolean sync(boolean value) throws IOException
    {
        // Stored as the int 1 or 0; any other value read back loads as false.
        return sync(value ? 1 : 0) == 1;
    }

    private void sync(int[] values) throws IOException
    {
        for (int i = 0; i < values.length; i++)
        {
            values[i] = sync(values[i]);
        }
    }

    // ------------------------------------------------------------------ games and tables

    /**
     * Seats a new game: the hero in seat 4 and count - 1 computer players. table is -1 for a quick
     * game, else the campaign place being played.
     */
    public void setupGame(int count, int table)
    {
        // mode 0 is the quick game and 1 the campaign; each keeps its own saved table.
        int mode = table < 0 ? 0 : 1;
        if (table >= 0)
        {
            tableIndex = table;
        }
        int hero = mode == 0 ? quickGameAvatar : campaignAvatar;
        // Seats fill in this order, hero first: 2 players take seats 4 and 1, and 4 players take
        // seats 4, 1, 3 and 5.
        int[] seatOrder = {4, 1, 3, 5, 0, 2};
        // Computer avatars start from a random one and step forward. With 15 names and at most 5
        // computer players, the search always ends.
        int avatar = random.nextInt(avatarNames.length);
        for (int i = 0; i < 6; i++)
        {
            players[i] = null;
        }
        for (int i = 0; i < count; i++)
        {
            if (i > 0)
            {
                // Computer players take the other avatars, each once.
                while (avatar == hero || seated(avatar))
                {
                    avatar = (avatar + 1) % avatarNames.length;
                }
            }
            int a = i == 0 ? hero : avatar;
            players[seatOrder[i]] = new PokerPlayer(avatarNames[a], a, START_CHIPS);
        }
        // The dealer is drawn among the occupied seats only.
        dealerSeat = seatOrder[random.nextInt(count)];
        blindLevel = 0;
        startTable(mode);
        // The snapshot comes after startTable, so the saved clock is a full level.
        snapshot(mode);
        if (table >= 0)
        {
            totalStats[0]++;
            // The buy-in set by startTable counts against the campaign earnings.
            campaignEarnings -= buyIn;
        }
    }

    private boolean seated(int avatar)
    {
        for (int i = 0; i < 6; i++)
        {
            if (players[i] != null && players[i].avatar == avatar)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Brings back the table saved at the last hand boundary: -1 the quick game, else the campaign
     * table. The hand in play when the game was left starts again.
     */
    public void selectTable(int table)
    {
        int mode = table < 0 ? 0 : 1;
        for (int i = 0; i < 6; i++)
        {
            // A saved chip count below zero marks an empty seat.
            players[i] = savedChips[mode][i] < 0 ? null : new PokerPlayer(avatarNames[savedAvatars[mode][i]], savedAvatars[mode][i], savedChips[mode][i]);
        }
        dealerSeat = savedTable[mode * 4];
        blindLevel = savedTable[mode * 4 + 1];
        if (mode == 0)
        {
            // Restored before startTable, because startTable reads the quick-game type for the
            // blinds and the level length.
            tournamentIndex = savedTable[3];
        }
        startTable(mode);
        // Set after startTable, which starts a full level, so the resumed level keeps only the
        // seconds it had left.
        levelSeconds = savedTable[mode * 4 + 2];
    }

    private void startTable(int mode)
    {
        gameMode = mode;
        if (mode == 1)
        {
            // Campaign buy-in is the unit price of the place's price class times the multiplier;
            // class 2 gives 30 * 10 = 300.
            stake = unitPrices[tableConfigs[tableIndex][0]];
            stakeMultiplier = prices[priceRow][1];
            buyIn = stake * stakeMultiplier;
        }
        // A STANDARD quick game uses blindUpTimes[1], 5 minutes, so 300 seconds; a campaign table
        // whose first blind level is 3 gets 7 minutes.
        levelSeconds = levelMinutes() * 60;
        timeUp = false;
        playerCount = countPlayers();
        entrantsLeft = playerCount;
        gameStep = 0;
        resetHand();
    }

    private void snapshot(int mode)
    {
        for (int i = 0; i < 6; i++)
        {
            savedChips[mode][i] = players[i] == null ? -1 : players[i].chips;
            savedAvatars[mode][i] = players[i] == null ? 0 : players[i].avatar;
        }
        savedTable[mode * 4] = dealerSeat;
        savedTable[mode * 4 + 1] = blindLevel;
        savedTable[mode * 4 + 2] = levelSeconds;
        // Slot 3 is written for both modes but read back only for the quick game.
        savedTable[mode * 4 + 3] = tournamentIndex;
    }

    private int blindBase()
    {
        // Index of the first row of blindLevels for this table; blindLevel counts the steps above
        // it.
        return gameMode == 0 ? tournamentSettings[tournamentIndex][0] : tableConfigs[tableIndex][1];
    }

    private int levelMinutes()
    {
        return gameMode == 0 ? blindUpTimes[tournamentSettings[tournamentIndex][2]] : minutes[tableConfigs[tableIndex][1]];
    }

    private int countPlayers()
    {
        int n = 0;
        for (int i = 0; i < 6; i++)
        {
            if (players[i] != null)
            {
                n++;
            }
        }
        return n;
    }

    /**
     * The next occupied seat clockwise after seat.
     */
    private int nextSeat(int seat)
    {
        // k runs to 6, so the search wraps back to seat itself; a lone player gets his own seat.
        for (int k = 1; k <= 6; k++)
        {
            if (players[(seat + k) % 6] != null)
            {
                return (seat + k) % 6;
            }
        }
        return seat;
    }

    /**
     * The next seat after seat whose player is still in the hand and has chips to bet.
     */
    private int nextActor(int seat)
    {
        // Empty, folded and all-in seats are passed. When no seat qualifies, seat comes back
        // unchanged, even if it cannot bet itself.
        for (int k = 1; k <= 6; k++)
        {
            int s = (seat + k) % 6;
            if (players[s] != null && !folded[s] && players[s].chips > 0)
            {
                return s;
            }
        }
        return seat;
    }

    private int seatOf(PokerPlayer p)
    {
        for (int i = 0; i < 6; i++)
        {
            if (players[i] == p)
            {
                return i;
            }
        }
        // A player not at the table maps to the hero's seat 4.
        return 4;
    }

    // ------------------------------------------------------------------ the hand

    /**
     * Table set-up before each hand: a blind level whose time is up is raised, the dealer moves
     * n occupied seats on, and the blinds and ante of the level are taken.
     */
    public void prepareHand(int n)
    {
        if (timeUp)
        {
            // The level rises only while base + level + 2 stays inside blindLevels, so the index
            // used never passes 13; from base 1 the level stops at 12.
            if (blindBase() + blindLevel + 2 < blindLevels.length)
            {
                blindLevel++;
            }
            // A new level always gets a full clock, even when the level could not rise.
            levelSeconds = levelMinutes() * 60;
            timeUp = false;
        }
        for (int k = 0; k < n; k++)
        {
            dealerSeat = nextSeat(dealerSeat);
        }
        for (int i = 0; i < 6; i++)
        {
            if (players[i] != null)
            {
                players[i].dealer = i == dealerSeat;
            }
        }
        smallBlind = blindLevels[blindBase() + blindLevel][0];
        bigBlind = blindLevels[blindBase() + blindLevel][1];
        // Antes exist only in the quick game: 0, 2 or 5 for SLOW, STANDARD and TURBO.
        ante = gameMode == 0 ? anteValues[tournamentSettings[tournamentIndex][1]] : 0;
        playerCount = countPlayers();
    }

    public void resetHand()
    {
        activePlayers.removeAllElements();
        for (int i = 0; i < 5; i++)
        {
            boardCards[i] = -1;
            boardCardFrames[i] = 0;
        }
        for (int i = 0; i < 6; i++)
        {
            actionDisplay[i] = 0;
            playerBets[i] = 0;
            committed[i] = 0;
            hasActed[i] = false;
            potAmounts[i] = 0;
            potWinners[i] = "-1";
            // Empty seats count as folded, so every later loop that skips folded seats skips them
            // too.
            folded[i] = players[i] == null;
            if (players[i] != null)
            {
                players[i].firstCard = -1;
                players[i].secondCard = -1;
                players[i].allIn = false;
                players[i].action = -1;
                players[i].actionLabel = "";
                activePlayers.addElement(players[i]);
            }
        }
        roundBets = 0;
        currentBet = 0;
        pot = 0;
        potIndex = 0;
        dealtCards = 0;
        // bigBlind still holds the value set by the last prepareHand.
        lastRaise = bigBlind;
        allIn = false;
        showCards = false;
        heroTurn = false;
        betSent = false;
        bettingOpen = false;
        bettingTurn = true;
        holeCardAnimating = false;
        flopAnimating = false;
        turnAnimating = false;
        riverAnimating = false;
        chipsSliding = false;
        payoutAnimating = false;
        collectPending = false;
        // Dealing and the blinds count on from the dealer.
        dealSeat = dealerSeat;
    }

    public void shuffleDeck()
    {
        for (int i = 0; i < 52; i++)
        {
            deck[i] = i;
        }
        // Fisher-Yates shuffle. Card c is rank c % 13 (0 a deuce, 12 an ace) of suit c / 13.
        for (int i = 51; i > 0; i--)
        {
            int j = random.nextInt(i + 1);
            int card = deck[i];
            deck[i] = deck[j];
            deck[j] = card;
        }
        deckPos = 0;
    }

    /**
     * Takes the antes into the pot, then the small blind from the seat after the dealer (the
     * dealer itself heads-up).
     */
    public void postSmallBlind()
    {
        for (int i = 0; i < 6; i++)
        {
            // Antes go straight into pot and committed, never into playerBets, so they never count
            // toward a call.
            if (players[i] != null && ante > 0)
            {
                int amount = Math.min(ante, players[i].chips);
                players[i].chips -= amount;
                committed[i] += amount;
                pot += amount;
                players[i].allIn = players[i].chips == 0;
            }
        }
        // Heads-up, the dealer posts the small blind and the other seat the big one.
        dealSeat = playerCount == 2 ? dealerSeat : nextSeat(dealerSeat);
        putIn(dealSeat, smallBlind, "BLIND", -1, 2);
    }

    public void postBigBlind()
    {
        dealSeat = nextSeat(dealSeat);
        putIn(dealSeat, bigBlind, "BLIND", -1, 2);
        currentBet = bigBlind;
        minBet = bigBlind;
        lastRaise = bigBlind;
        // The first hole card goes to the seat after the dealer.
        dealSeat = dealerSeat;
    }

    /**
     * Moves up to amount chips from a seat to its bet, and shows the action on its panel.
     */
    private void putIn(int seat, int amount, String label, int action, int display)
    {
        PokerPlayer p = players[seat];
        // A short stack puts in what it has and is marked all-in, with its label replaced by ALL
        // IN.
        amount = Math.min(amount, p.chips);
        p.chips -= amount;
        playerBets[seat] += amount;
        committed[seat] += amount;
        roundBets += amount;
        if (p.chips == 0)
        {
            p.allIn = true;
            label = "ALL IN";
        }
        show(seat, label, action, display);
    }

    private void show(int seat, String label, int action, int display)
    {
        players[seat].actionLabel = label;
        players[seat].action = action;
        actionDisplay[seat] = display;
        actionTimes[seat] = System.currentTimeMillis();
    }

    /**
     * One hole card to the next occupied seat: first cards in the first round, second cards in
     * the second.
     */
    public void dealHoleCard()
    {
        dealSeat = nextSeat(dealSeat);
        PokerPlayer p = players[dealSeat];
        // A seat that already holds its first card gets the second, so two rounds of calls give
        // everybody two cards.
        if (p.firstCard < 0)
        {
            p.firstCard = deck[deckPos++];
        }
        else
        {
            p.secondCard = deck[deckPos++];
        }
        currentPlayer = dealSeat;
        dealtCards++;
        holeCardAnimating = true;
    }

    // ------------------------------------------------------------------ betting

    /**
     * The big blind is the offset-th occupied seat after the dealer; the first seat after it that
     * can bet acts first.
     */
    public void setFirstPlayer(int offset)
    {
        // offset 2 reaches the big blind with three or more players; offset 1 does heads-up, where
        // the dealer posts the small blind.
        int seat = dealerSeat;
        for (int k = 0; k < offset; k++)
        {
            seat = nextSeat(seat);
        }
        currentPlayer = nextActor(seat);
        bettingTurn = true;
        betSent = false;
        thinkPasses = 0;
    }

    /**
     * The current seat's turn: the hero's panel opens and the turn waits for him; a computer
     * player thinks for a few passes, then acts. A seat that cannot or need not act is passed.
     */
    public void playBetTurn()
    {
        int s = currentPlayer;
        PokerPlayer p = players[s];
        // A seat that is empty, folded, all-in, or has acted since the last raise is passed
        // without acting.
        if (p == null || folded[s] || p.chips == 0 || hasActed[s])
        {
            betSent = false;
            if (s == 4)
            {
                heroTurn = false;
            }
            return;
        }
        if (s == 4)
        {
            // betSent true keeps the turn on the hero until his choice is taken.
            heroTurn = true;
            betSent = true;
            return;
        }
        // A computer player's turn spans 16 calls: the first 15 only count, and the 16th acts.
        if (thinkPasses++ < 15)
        {
            betSent = true;
            return;
        }
        thinkPasses = 0;
        playComputer(s);
        hasActed[s] = true;
        betSent = false;
    }

    /**
     * A computer player's decision, from the strength of its hand against the price to call.
     */
    private void playComputer(int s)
    {
        PokerPlayer p = players[s];
        int toCall = currentBet - playerBets[s];
        // The strength is moved by a random -10..+10.
        int strength = handStrength(p) + random.nextInt(21) - 10;
        // Raises to the current bet plus the larger of the last raise and half of everything bet
        // so far, e.g. 20 + max(20, (30 + 30) / 2) = 50.
        int raiseTo = currentBet + Math.max(lastRaise, (pot + roundBets) / 2);
        if (toCall <= 0)
        {
            if (strength > 60 && canRaise(p))
            {
                raise(p, raiseTo);
            }
            else
            {
                check(p);
            }
        }
        else if (strength > 75 && canRaise(p))
        {
            raise(p, raiseTo);
        }
        else if (strength > toCall * 100 / (pot + roundBets + toCall) + 10)
        {
            // Calls when strength beats the call's share of the resulting pot plus 10: 20 to call
            // into 60 gives 20 * 100 / 80 = 25, so strength must exceed 35. The divisor is at
            // least toCall, which is positive on this branch.
            call(p);
        }
        else
        {
            fold(p);
        }
    }

    /**
     * 0..100: before the flop from the two cards, after it from the best hand made with the
     * board, less when the board alone makes it.
     */
    private int handStrength(PokerPlayer p)
    {
        int high = Math.max(p.firstCard % 13, p.secondCard % 13);
        int low = Math.min(p.firstCard % 13, p.secondCard % 13);
        if (boardCards[0] < 0)
        {
            if (high == low)
            {
                // Pairs score from 50 (deuces) to 98 (aces).
                return 50 + 4 * high;
            }
            // Unpaired hands: ace-king suited scores 36 + 22 + 6 + 4 = 68, seven-deuce offsuit 15.
            return 3 * high + 2 * low + (p.firstCard / 13 == p.secondCard / 13 ? 6 : 0) + (high - low == 1 ? 4 : 0);
        }
        int boardCategory = handValue(null) >> 20;
        int category = handValue(p) >> 20;
        // A pair with an ace in hand scores 25 + 15 + 12 = 52, or 32 when the board alone already
        // makes a pair.
        return Math.min(100, 25 + 15 * category + high - (category == boardCategory ? 20 : 0));
    }

    /**
     * After a turn: who is still in the hand, whether betting is over for the hand (allIn), and
     * whether somebody must still act in this round (bettingOpen).
     */
    public void updateBettingStatus()
    {
        activePlayers.removeAllElements();
        int withChips = 0;
        for (int i = 0; i < 6; i++)
        {
            if (players[i] != null && !folded[i])
            {
                activePlayers.addElement(players[i]);
                if (players[i].chips > 0)
                {
                    withChips++;
                }
            }
        }
        // Betting is over for the hand when at least two players are still in and at most one of
        // them can still put in chips.
        allIn = activePlayers.size() >= 2 && withChips <= 1;
        bettingOpen = false;
        for (int i = 0; i < 6; i++)
        {
            // A player must still act when he is short of the current bet, or when he has not
            // acted while another player can still bet against him.
            if (players[i] != null && !folded[i] && players[i].chips > 0
                && (playerBets[i] < currentBet || (!hasActed[i] && withChips >= 2)))
            {
                // With one player left, nobody needs to act.
                bettingOpen = activePlayers.size() >= 2;
            }
        }
        if (allIn && !bettingOpen)
        {
            // Nothing more can be bet or matched, so the hands are turned up.
            showCards = true;
        }
    }

    public void nextPlayer()
    {
        currentPlayer = nextActor(currentPlayer);
        betSent = false;
        thinkPasses = 0;
    }

    /**
     * Flop, turn or river betting: the first seat after the dealer that can bet acts first.
     */
    public void startBettingRound()
    {
        currentBet = 0;
        lastRaise = bigBlind;
        bettingOpen = true;
        bettingTurn = true;
        betSent = false;
        heroTurn = false;
        thinkPasses = 0;
        for (int i = 0; i < 6; i++)
        {
            if (players[i] != null && !folded[i])
            {
                // Players still in lose the dimmed panel of the last round; folded seats stay
                // dimmed.
                players[i].action = -1;
                actionDisplay[i] = 0;
            }
        }
        // The first seat after the dealer that is in with chips acts first.
        currentPlayer = nextActor(dealerSeat);
    }

    public void fold(PokerPlayer p)
    {
        int s = seatOf(p);
        folded[s] = true;
        activePlayers.removeElement(p);
        // The folder's chips stay in committed, so findWinners still adds them to the pots.
        p.firstCard = -1;
        p.secondCard = -1;
        show(s, "FOLD", 0, 1);
    }

    public void check(PokerPlayer p)
    {
        show(seatOf(p), "CHECK", 3, 2);
    }

    public void call(PokerPlayer p)
    {
        int s = seatOf(p);
        // A call larger than the stack puts the player all-in for less.
        putIn(s, currentBet - playerBets[s], "CALL", 1, 2);
    }

    /**
     * Raises the seat's bet to the level to, at least by the last raise and at most all-in; a
     * player who cannot raise goes all-in. A full raise reopens the betting; a smaller all-in
     * still makes the others match it.
     */
    public void raise(PokerPlayer p, int to)
    {
        int s = seatOf(p);
        int max = p.chips + playerBets[s];
        // Clamped between a minimum raise and the whole stack. With a bet of 40 and a last raise
        // of 20, asking for 50 raises to 60; a player worth 45 in all goes all-in to 45.
        to = Math.min(max, Math.max(to, currentBet + lastRaise));
        // The label is RAISE whenever a bet stands, the blinds included; putIn may replace it with
        // ALL IN.
        String label = currentBet == 0 ? "BET" : "RAISE";
        putIn(s, to - playerBets[s], label, 2, 3);
        if (to > currentBet)
        {
            // Only a raise of at least the last one sets a new minimum; in the 45 case, lastRaise
            // stays 20 and currentBet becomes 45.
            if (to - currentBet >= lastRaise)
            {
                lastRaise = to - currentBet;
            }
            currentBet = to;
            // Every other seat must act again.
            for (int j = 0; j < 6; j++)
            {
                if (j != s)
                {
                    hasActed[j] = false;
                }
            }
        }
    }

    public boolean canCheck(PokerPlayer p)
    {
        return playerBets[seatOf(p)] >= currentBet;
    }

    /**
     * The player can put in more than a call.
     */
    public boolean canRaise(PokerPlayer p)
    {
        // A player with 30 chips and 10 already in, against a bet of 40, gets false: he can only
        // call all-in.
        return p.chips + playerBets[seatOf(p)] > currentBet;
    }

    public boolean hasChips(PokerPlayer p)
    {
        return p.chips > 0;
    }

    /**
     * Ends the hero's turn after a fold; the game thread moves to the next seat.
     */
    public void advanceTurn()
    {
        betSent = false;
        heroTurn = false;
    }

    // ------------------------------------------------------------------ the board

    public void dealFlop()
    {
        dealStreet(0, 3);
    }

    public void dealTurn()
    {
        dealStreet(3, 1);
    }

    public void dealRiver()
    {
        dealStreet(4, 1);
    }

    /**
     * Called when the betting ends, and again once the bets have slid into the pot: with bets on
     * the table the first call only starts the slide; the next collects them and deals. A street
     * is dealt once.
     */
    private void dealStreet(int first, int n)
    {
        // Once a street is dealt, further calls do nothing.
        if (boardCards[first] >= 0)
        {
            return;
        }
        // When everyone checked there is nothing to slide, and the street is dealt at once.
        if (!collectPending && roundBets > 0)
        {
            collectPending = true;
            chipsSliding = true;
            return;
        }
        collectPending = false;
        collectBets();
        for (int k = first; k < first + n; k++)
        {
            boardCards[k] = deck[deckPos++];
            boardCardFrames[k] = 1;
        }
        flopAnimating = first == 0;
        turnAnimating = first == 3;
        riverAnimating = first == 4;
    }

    private void collectBets()
    {
        for (int i = 0; i < 6; i++)
        {
            // Seats without bets add 0; empty seats keep 0 from resetHand.
            pot += playerBets[i];
            playerBets[i] = 0;
        }
        roundBets = 0;
        currentBet = 0;
        lastRaise = bigBlind;
    }

    // ------------------------------------------------------------------ pots and winners

    /**
     * Splits what each seat put in into the main pot and the side pots, and names each pot's
     * winners among the players still in the hand who are eligible for it.
     */
    public void findWinners()
    {
        for (int k = 0; k < 6; k++)
        {
            potAmounts[k] = 0;
            potWinners[k] = "-1";
        }
        int[] values = new int[6];
        for (int i = 0; i < 6; i++)
        {
            // With one player left every value stays 0, and he wins each pot he reaches.
            if (!folded[i] && activePlayers.size() > 1)
            {
                values[i] = handValue(players[i]);
            }
        }
        int level = 0;
        for (int k = 0; k < 6; k++)
        {
            // The next pot goes up to the smallest stake above the last level among the players
            // still in the hand.
            int next = Integer.MAX_VALUE;
            for (int i = 0; i < 6; i++)
            {
                if (!folded[i] && committed[i] > level && committed[i] < next)
                {
                    next = committed[i];
                }
            }
            if (next == Integer.MAX_VALUE)
            {
                break;
            }
            int best = -1;
            for (int i = 0; i < 6; i++)
            {
                // Each seat, folded or not, pays in the part of its commitment between level and
                // next. With an all-in at 100, two players at 300 and a folded 50, the main pot is
                // 350 for all three, and the side pot is 400 for the two at 300.
                potAmounts[k] += Math.min(committed[i], next) - Math.min(committed[i], level);
                if (!folded[i] && committed[i] >= next && values[i] > best)
                {
                    best = values[i];
                }
            }
            // Winners are seat digits, one per tied seat; "14" splits the pot between seats 1 and
            // 4.
            potWinners[k] = "";
            for (int i = 0; i < 6; i++)
            {
                if (!folded[i] && committed[i] >= next && values[i] == best)
                {
                    potWinners[k] += i;
                }
            }
            level = next;
        }
    }

    /**
     * After the river's bets have slid in: the pots are paid from the highest, and the winners
     * show their hand.
     */
    public void showdown()
    {
        collectBets();
        // The pots are split here only while potWinners[0] still holds "-1".
        if (potWinners[0] == "-1")
        {
            findWinners();
        }
        potIndex = 0;
        for (int k = 0; k < 6; k++)
        {
            if (potAmounts[k] > 0)
            {
                // potIndex ends at the highest non-empty pot, where the payment starts.
                potIndex = k;
            }
            for (int j = 0; potAmounts[k] > 0 && j < potWinners[k].length(); j++)
            {
                int seat = potWinners[k].charAt(j) - '0';
                // Passing the seat's own action keeps its panel dimmed or not, as it was.
                show(seat, handName(seat), players[seat].action, 3);
            }
        }
        payoutAnimating = true;
    }

    private String handName(int seat)
    {
        return HAND_NAMES[handValue(players[seat]) >> 20];
    }

    /**
     * The value of the best hand made of the board dealt so far and p's hole cards (the board
     * alone for null).
     */
    private int handValue(PokerPlayer p)
    {
        int[] cards = new int[7];
        int n = 0;
        // The board is read up to the first undealt card, so 3, 4 or 5 board cards plus the two
        // hole cards give 5 to 7 cards.
        while (n < 5 && boardCards[n] >= 0)
        {
            cards[n] = boardCards[n];
            n++;
        }
        if (p != null)
        {
            cards[n++] = p.firstCard;
            cards[n++] = p.secondCard;
        }
        return evaluate(cards, n);
    }

    /**
     * Everybody else folded: the one player left takes the whole pot.
     */
    public void payout()
    {
        collectBets();
        for (int k = 0; k < 6; k++)
        {
            potAmounts[k] = 0;
            potWinners[k] = "-1";
        }
        potAmounts[0] = pot;
        // Only one player is left in activePlayers here; he takes the whole pot as pot 0.
        potWinners[0] = "" + seatOf((PokerPlayer) activePlayers.elementAt(0));
        potIndex = 0;
        payoutAnimating = true;
    }

    /**
     * After the pots were paid: the odd chips of a split go to the first winner of the main pot,
     * and the players left without chips leave the table.
     */
    public void payWinners()
    {
        if (pot > 0)
        {
            // Whatever pot still holds goes to the first seat digit of the main pot's winners.
            players[potWinners[0].charAt(0) - '0'].chips += pot;
            pot = 0;
        }
        for (int i = 0; i < 6; i++)
        {
            // A seat at zero chips is emptied; players[4] null then means the hero is out.
            if (players[i] != null && players[i].chips == 0)
            {
                players[i] = null;
            }
        }
        playerCount = countPlayers();
        entrantsLeft = playerCount;
        // Refreshes activePlayers and the betting flags for the seats left.
        updateBettingStatus();
    }

    /**
     * Between two hands of a campaign table: the hero's standing is the number of entrants left.
     */
    public void prepareNextHand()
    {
        rankValue = entrantsLeft;
    }

    /**
     * Between two hands (the pots are already paid; resetHand clears the rest): the table is kept
     * for resuming.
     */
    public void startNewHand()
    {
        // This runs at a hand boundary, so resuming restarts at the next hand with these stacks.
        snapshot(gameMode);
        save();
    }

    /**
     * The game is over: the hero's place, and in a campaign the prize, the marker, the
     * world rank, a promotion or the end of the campaign.
     */
    public void endGame()
    {
        // An eliminated hero places one behind the players left: with 3 left he is 4th.
        int place = players[4] == null ? playerCount + 1 : 1;
        rankIndex = place - 1;
        rankValue = place;
        rankFactor = 1;
        showDetails = false;
        showPromotion = false;
        if (gameMode == 1)
        {
            int[] table = tableConfigs[tableIndex];
            int entry = stake * stakeMultiplier;
            // The prize halves with each place: a 300 buy-in at level 1 (rate 4) pays 1200, 600
            // and 300. Past the paid places of the table type, it pays nothing.
            buyIn = place <= tableTypes[table[4]][13] ? (entry * payoutRates[table[3]]) >> (place - 1) : 0;
            money += buyIn;
            campaignEarnings += buyIn;
            totalStats[1] += place == 1 ? 1 : 0;
            totalStats[2] += place <= 3 ? 1 : 0;
            totalStats[3] += buyIn > 0 ? 1 : 0;
            // Paid places are at most 3, so the cup frame place - 1 is 0 to 2; an unpaid finish
            // gets frame 3.
            markers[tableIndex] = buyIn > 0 ? place - 1 : 3;
            int cups = 0;
            int played = 0;
            for (int t = 0; t < markers.length; t++)
            {
                cups += markers[t] >= 0 && markers[t] <= 2 ? 1 : 0;
                played += markers[t] != -1 ? 1 : 0;
            }
            // worldRank drops 3 per cup, from 100 down to 1 with all 33; status rises one step per
            // 4 cups, capped at 4.
            worldRank = 100 - 3 * cups;
            int status = Math.min(4, cups / 4);
            // The campaign ends when every place is played, or when money no longer covers the
            // cheapest unplayed place. With no place left, cheapestBuyIn is Integer.MAX_VALUE, so
            // the second test holds too.
            boolean over = played == markers.length || money < cheapestBuyIn();
            showPromotion = status > statusLevel && !over;
            showDetails = status > statusLevel || over;
            statusLevel = status;
            if (over)
            {
                campaignStarted = false;
                finalScore = money;
            }
        }
        save();
    }

    private int cheapestBuyIn()
    {
        int cheapest = Integer.MAX_VALUE;
        for (int t = 0; t < tableConfigs.length; t++)
        {
            // Only places not yet played count.
            if (markers[t] == -1)
            {
                cheapest = Math.min(cheapest, unitPrices[tableConfigs[t][0]] * prices[priceRow][1]);
            }
        }
        return cheapest;
    }

    /**
     * Starts a new campaign with the avatar campaignAvatar; keepTotals false also clears the
     * campaign totals.
     */
    public void applySelection(boolean keepTotals)
    {
        campaignStarted = true;
        campaignInProgress = false;
        // A campaign starts with START_CHIPS (1000) as money, world rank 100 and every place
        // unplayed.
        money = START_CHIPS;
        worldRank = 100;
        statusLevel = 0;
        finalScore = 0;
        for (int i = 0; i < markers.length; i++)
        {
            markers[i] = -1;
        }
        for (int c = 0; c < 3; c++)
        {
            placesPlayed[c] = 0;
        }
        if (!keepTotals)
        {
            for (int i = 0; i < totalStats.length; i++)
            {
                totalStats[i] = 0;
            }
            campaignEarnings = 0;
        }
        save();
    }

    // ------------------------------------------------------------------ cards

    public static int suitIndex(int card)
    {
        return card / 13;
    }

    public String rankLabel(int card)
    {
        return RANKS.substring(card % 13, card % 13 + 1);
    }

    /**
     * The value of the best five-card hand among n cards: the category (0 high card .. 8
     * straight flush) in bits 20 and up, then the ranks that decide ties, four bits each.
     */
    public static int evaluate(int[] cards, int n)
    {
        // Higher values are better hands, so hands compare as plain ints, and a tie is exact
        // equality.
        int[] count = new int[13];
        int[] suits = new int[4];
        int[] suitCount = new int[4];
        int mask = 0;
        for (int i = 0; i < n; i++)
        {
            count[cards[i] % 13]++;
            suitCount[cards[i] / 13]++;
            suits[cards[i] / 13] |= 1 << (cards[i] % 13);
            mask |= 1 << (cards[i] % 13);
        }
        int flush = 0;
        for (int s = 0; s < 4; s++)
        {
            // With at most seven cards only one suit can reach five, so flush holds that suit's
            // ranks; a straight inside it is a straight flush.
            if (suitCount[s] >= 5)
            {
                flush = suits[s];
                int high = straightHigh(flush);
                if (high >= 0)
                {
                    return (8 << 20) | (high << 16);
                }
            }
        }
        int quads = -1;
        int trips = -1;
        int pair = -1;
        int pair2 = -1;
        // Ranks are scanned from the ace down. The highest trips wins; a second trips falls to the
        // pair test (count >= 2) and fills a full house. pair2 takes only the next true pair, so a
        // third pair is ignored.
        for (int r = 12; r >= 0; r--)
        {
            if (count[r] == 4)
            {
                quads = r;
            }
            else if (count[r] == 3 && trips < 0)
            {
                trips = r;
            }
            else if (count[r] >= 2 && pair < 0)
            {
                pair = r;
            }
            else if (count[r] == 2 && pair2 < 0)
            {
                pair2 = r;
            }
        }
        if (quads >= 0)
        {
            return ranks(7, quads, mask & ~(1 << quads), 1);
        }
        if (trips >= 0 && pair >= 0)
        {
            // Full house: the trips rank goes in bits 16 and the pair rank in bits 12, with no
            // kickers.
            return (6 << 20) | (trips << 16) | (pair << 12);
        }
        if (flush != 0)
        {
            // The five highest ranks of the flush suit.
            return ranks(5, -1, flush, 5);
        }
        int high = straightHigh(mask);
        if (high >= 0)
        {
            return (4 << 20) | (high << 16);
        }
        if (trips >= 0)
        {
            return ranks(3, trips, mask & ~(1 << trips), 2);
        }
        if (pair2 >= 0)
        {
            // Two pairs: the top pair goes in bits 16, the second pair in bits 12, and one kicker
            // in bits 8.
            return ranks(2, pair, mask & ~(1 << pair) & ~(1 << pair2), 1) | (pair2 << 12);
        }
        if (pair >= 0)
        {
            return ranks(1, pair, mask & ~(1 << pair), 3);
        }
        return ranks(0, -1, mask, 5);
    }

    /**
     * The category, then the made rank if any, then the highest kickers of mask, which go after
     * the second pair's place for two pairs.
     */
    private static int ranks(int category, int made, int mask, int kickers)
    {
        int value = category << 20;
        int shift = 16;
        if (made >= 0)
        {
            value |= made << shift;
            // Two pairs skip 8 bits, so the caller can put the second pair in bits 12.
            shift -= category == 2 ? 8 : 4;
        }
        for (int r = 12; r >= 0 && kickers > 0; r--)
        {
            if ((mask & (1 << r)) != 0)
            {
                value |= r << shift;
                shift -= 4;
                kickers--;
            }
        }
        return value;
    }

    /**
     * The top rank of the best straight in a rank mask, the ace also counting low (3 for five
     * high), or -1.
     */
    private static int straightHigh(int mask)
    {
        // Shifted so bit b + 1 holds rank b, with the ace copied into bit 0. Rank high tops a
        // straight when bits high - 3 to high + 1 are all set; A-2-3-4-5 fills bits 0 to 4 and
        // returns 3.
        int bits = (mask << 1) | ((mask >> 12) & 1);
        for (int high = 12; high >= 3; high--)
        {
            if (((bits >> (high - 3)) & 0x1f) == 0x1f)
            {
                return high;
            }
        }
        return -1;
    }
}
