package temp;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas view of the game; the state of the hand lives in prefs, and runGameStep advances it.
 */
public class TemplateCanvas extends FullCanvas implements Runnable {
    // MVC = VUE ! TemplateCanvas
    private TemplatePrefClass prefs; // L'objet preference MODEL
    public int screenState;
    public int menuIndex = 0;
    /**
     * Colours are packed 24-bit RGB ints; whiteColor 16777215 is 0xFFFFFF.
     */
    public int backgroundColor = 2765681;
    public int whiteColor = 16777215;
    public int greyColor = 13158600;
    public int yellowColor = 16634664;
    public int redColor = 16523291;
    public int lightBlueColor = 11055607;
    public int pinkColor = 16440794;
    public int tanColor = 14061161;
    public int navyColor = 1712472;
    public int cursorColor = 11055607;
    public int deepBlueColor = 1187447;
    public int borderColor = 11055607;
    /**
     * Field initializers run top to bottom, so navyColor is already set here; moving this line
     * above it would give 0.
     */
    public int fillColor = navyColor;
    public int[] chipColors = {14407168, 15986751, 15925200, 12631808, 8883456};
    public int avatarIndex = 0;
    public long lastBlinkTime;
    public boolean actionPending = false;
    /**
     * The drop arrays are parallel: index i of dropY, dropX and dropColor describes the same
     * decoration.
     */
    public int[] dropY = new int[30];
    public int[] dropX = new int[30];
    public int[] dropColor = new int[30];
    public int[] chipStackX = new int[5];
    public int[] actionX = new int[5];
    public int[] playerOffsets = new int[6];
    private Image[] images;
    private boolean awaitingInput = true;
    public int canvasWidth;
    public int canvasHeight;

    /**
     * Slides the fourth board card 65 px per call until it lands on actionX[3], then counts frames
     * up to 5 and clears turnAnimating. From 0 with a target of 150 it goes 65, 130, then clamps
     * to 150.
     */
    public final void animateTurn() {

        // Gestion du slide de la 4ème carte
        if (chipStackX[3] == actionX[3]) {
            // A frame count of 0 on arrival plays no frames and clears the flag at once.
            if (prefs.boardCardFrames[3] == 5) {
                prefs.boardCardFrames[3] = 0;
            } else if (prefs.boardCardFrames[3] > 0) {
                prefs.boardCardFrames[3] = prefs.boardCardFrames[3] + 1;
            }
            if (prefs.boardCardFrames[3] == 0) {
                prefs.turnAnimating = false;
            }
        } else {
            // The clamp makes the slide stop exactly on the target; a start already past the
            // target snaps straight onto it.
            if (chipStackX[3] + 65 < actionX[3]) {
                chipStackX[3] += 65;
            } else {
                chipStackX[3] = actionX[3];
            }
        }
    }

    /**
     * Same as animateTurn for the fifth board card at index 4, clearing riverAnimating.
     */
    public final void animateRiver() {

        // Gestion du slide de la 5ème carte
        if (chipStackX[4] == actionX[4]) {
            if (prefs.boardCardFrames[4] == 5) {
                prefs.boardCardFrames[4] = 0;
            } else if (prefs.boardCardFrames[4] > 0) {
                prefs.boardCardFrames[4] = prefs.boardCardFrames[4] + 1;
            }
            if (prefs.boardCardFrames[4] == 0) {
                prefs.riverAnimating = false;
            }
        } else {
            if (chipStackX[4] + 65 < actionX[4]) {
                chipStackX[4] += 65;
            } else {
                chipStackX[4] = actionX[4];
            }

        }
    }

    /**
     * Game state machine, one step per call: 0 new hand, 1 and 2 blinds, 3 and 12 hole cards, 4,
     * 6, 8 and 10 betting rounds, 5, 7 and 9 flop, turn and river, 11 payout, 13 a single player
     * left. The sleeps block the calling thread. Any exception ends the call silently, and the
     * next call resumes from whatever gameStep was set to by then.
     */
    public final void runGameStep() {
        // Advances the hand by one step according to the current game step.
        try {
            // Nouvelle main
            if (prefs.gameStep == 0) {
                actionPending = false;
                prefs.prepareHand(1);
                prefs.resetHand();
                System.out.println("/********************** Nouvelle main ******************************/");
                Thread.sleep(150);
                // gameStep is advanced before the model call, so if that call fails, the next call
                // moves on rather than retrying it.
                prefs.gameStep = 1;
                prefs.shuffleDeck();
                return;
            }
            if (prefs.gameStep == 1) {
                Thread.sleep(450);
                prefs.gameStep = 2;
                prefs.postSmallBlind();
                return;
            }
            if (prefs.gameStep == 2) {
                Thread.sleep(450);
                prefs.gameStep = 3;
                prefs.postBigBlind();
                return;
            }
            if (prefs.gameStep == 3) {
                Thread.sleep(450);
                prefs.gameStep = 12;
                resetSlideOffsets();
                prefs.dealHoleCard();
                return;
            }

            // Distribution des cartes des joueurs
            if (prefs.gameStep == 12) {
                if (prefs.holeCardAnimating) {
                    stepPlayerBars();
                    return;
                }
                // Each player gets two hole cards; dealing stops when all of them are out.
                if (prefs.dealtCards == prefs.playerCount * 2) {
                    Thread.sleep(1000);
                    prefs.bettingOpen = true;
                    // With two players, seat 1 acts first; otherwise seat 2 does.
                    prefs.setFirstPlayer(prefs.playerCount == 2 ? 1 : 2);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.gameStep = 4;
                    prefs.playBetTurn();
                    return;
                }
                prefs.dealHoleCard();
                return;
            }
            // Flop
            if (prefs.gameStep == 5) {
                actionPending = false;
                if (prefs.chipsSliding) {
                    runSlideStep();
                    return;
                }
                if (!prefs.flopAnimating) {
                    System.out.println(" - FLOP : [ " + prefs.rankLabel(prefs.boardCards[0]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[0])] + " " + prefs.rankLabel(prefs.boardCards[1]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[1])] + " " + prefs.rankLabel(prefs.boardCards[2]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[2])] + " ]");
                    Thread.sleep(1000);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.updateBettingStatus();
                    // When allIn is set, the betting round is skipped and the next card is dealt
                    // directly.
                    if (!prefs.allIn) {
                        prefs.gameStep = 6;
                        prefs.startBettingRound();
                        return;
                    }
                    prefs.gameStep = 7;
                    prefs.dealTurn();
                    return;
                }
                advanceDealCounters();
                return;
            }
            // Turn
            if (prefs.gameStep == 7) {
                actionPending = false;
                if (prefs.chipsSliding) {
                    runSlideStep();
                    return;
                }
                if (!prefs.turnAnimating) {
                    System.out.println(" - TURN : [ " + prefs.rankLabel(prefs.boardCards[0]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[0])] + " " + prefs.rankLabel(prefs.boardCards[1]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[1])] + " " + prefs.rankLabel(prefs.boardCards[2]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[2])] + " ]" + " [ " + prefs.rankLabel(prefs.boardCards[3]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[3])] + " ]");
                    Thread.sleep(1000);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.updateBettingStatus();
                    if (!prefs.allIn) {
                        prefs.gameStep = 8;
                        prefs.startBettingRound();
                        return;
                    }
                    prefs.gameStep = 9;
                    prefs.dealRiver();
                    return;
                }
                animateTurn();
                return;
            }
            // River
            if (prefs.gameStep == 9) {
                actionPending = false;
                if (prefs.chipsSliding) {
                    runSlideStep();
                    return;
                }
                if (!prefs.riverAnimating) {
                    System.out.println(" - RIVER : [ " + prefs.rankLabel(prefs.boardCards[0]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[0])] + " " + prefs.rankLabel(prefs.boardCards[1]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[1])] + " " + prefs.rankLabel(prefs.boardCards[2]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[2])] + " ]" + " [ " + prefs.rankLabel(prefs.boardCards[3]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[3])] + " ]" + " [ " + prefs.rankLabel(prefs.boardCards[4]) + prefs.suitSymbols[TemplatePrefClass.suitIndex(prefs.boardCards[4])] + " ]");
                    Thread.sleep(1000);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.updateBettingStatus();
                    if (!prefs.allIn) {
                        prefs.gameStep = 10;
                        prefs.startBettingRound();
                        return;
                    }
                    // Nobody can bet, so the river goes straight to finding the winners and
                    // starting the payout slide.
                    prefs.gameStep = 11;
                    prefs.findWinners();
                    snapScrollPositions();
                    prefs.chipsSliding = true;
                    return;
                }
                animateRiver();
                return;
            }

            // Fin de la main : paiement des gagnants
            if (prefs.gameStep == 11) {
                actionPending = false;
                if (prefs.chipsSliding) {
                    runSlideStep();
                    return;
                }
                if (!prefs.payoutAnimating) {
                    Thread.sleep(1000);
                    prefs.payWinners();
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.allIn = false;
                    // An empty playerSlots[4] ends the game, and the stats row is counted in the
                    // column for the current player count.
                    if (prefs.playerSlots[4] == null) {
                        awaitingInput = true;
                        prefs.rankingStats[prefs.statsRow][prefs.playerCount]++;
                        if (prefs.gameMode == 0) {
                            prefs.soloRunning = false;
                        } else {
                            prefs.multiRunning = false;
                        }
                        prefs.endGame();
                        setState(21);
                        return;
                    }
                    if (prefs.gameMode == 0) {
                        // Solo mode ends when one player or fewer remains, and that is counted in
                        // column 0.
                        if (prefs.playerCount <= 1) {
                            awaitingInput = true;
                            prefs.soloRunning = false;
                            prefs.rankingStats[prefs.statsRow][0]++;
                            prefs.endGame();
                            setState(21);
                            return;
                        }
                        prefs.gameStep = 0;
                        prefs.startNewHand();
                        return;
                    }
                    // Multi mode ends only when one player is left and humanCount is 1; otherwise
                    // the next hand is prepared.
                    if (prefs.playerCount <= 1 && prefs.humanCount == 1) {
                        awaitingInput = true;
                        prefs.multiRunning = false;
                        prefs.endGame();
                        setState(21);
                        return;
                    }
                    prefs.prepareNextHand();
                    prefs.gameStep = 0;
                    prefs.startNewHand();
                    return;
                }
                runPayoutStep();
                return;
            }
            // Un seul joueur restant
            if (prefs.gameStep == 13) {
                actionPending = false;
                if (prefs.winnerIds[0] == "-1") prefs.findWinners();

                if (prefs.chipsSliding) {
                    runSlideStep();
                    return;
                }
                if (!prefs.payoutAnimating) {
                    Thread.sleep(500);
                    for (int i = 0; i < prefs.hasActed.length; i++) {
                        prefs.hasActed[i] = false;
                    }
                    prefs.allIn = false;
                    prefs.gameStep = 0;
                    prefs.startNewHand();
                    return;
                }
                runPayoutStep();
                return;
            }

            // Tours de mise
            if (prefs.gameStep == 4 || prefs.gameStep == 6
                    || prefs.gameStep == 8 || prefs.gameStep == 10) {
                if (prefs.bettingTurn) {
                    actionPending = true;
                    // If only one player is still active, jump to step 13 and start the chip slide
                    // instead of asking for a bet.
                    if (prefs.activePlayers.size() == 1) {
                        prefs.gameStep = 13;
                        snapSlideTargets();
                        snapScrollPositions();
                        for (int i = 0; i < prefs.hasActed.length; i++) {
                            prefs.hasActed[i] = false;
                        }
                        prefs.chipsSliding = true;
                    } else {
                        if (prefs.bettingOpen) {
                            prefs.playBetTurn();
                            // While a bet is being sent or a remote bet is awaited, the turn is
                            // held, and this branch runs again on the next call.
                            if (!prefs.betSent && !prefs.remoteBetPending) {
                                prefs.updateBettingStatus();
                                if (prefs.bettingOpen) prefs.nextPlayer();
                                else finishBettingRound();
                            }
                        } else finishBettingRound();
                    }
                } else if (prefs.remoteBetPending) actionPending = true;
                // Clignotement toutes les 250 ms
                if (System.currentTimeMillis() - lastBlinkTime > 250) {
                    lastBlinkTime = System.currentTimeMillis();
                    // Toggles between 0 and 1; this holds only while avatarIndex starts at 0 or 1.
                    avatarIndex = Math.abs(avatarIndex - 1);
                }
                return;
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public final void finishBettingRound() {
        actionPending = false;
        System.out.println("fin du tour de mise");
        snapSlideTargets();
        // Every other player has folded, so the hand goes to the winners at step 13 instead of the
        // next street.
        if (prefs.activePlayers.size() == 1) {
            // Le joueur courant est le seul RESTANT ON TREAT WINNER !
            prefs.gameStep = 13;        // go to Treat winner
            prefs.findWinners();
            snapSlideTargets();
            snapScrollPositions();
            for (int i = 0; i < prefs.hasActed.length; i++) {
                prefs.hasActed[i] = false;
            }
            prefs.chipsSliding = true;                    // start slide (HAND)
        } else {
            // Move on to the step that follows the finished betting round.
            if (prefs.gameStep == 4) {
                // Each betting round leads to the deal that follows it: 4 to the flop, 6 to the
                // turn, 8 to the river, 10 to the showdown. Only the flop resets the step
                // counters.
                prefs.gameStep = 5;
                resetStepCounters();
            } else if (prefs.gameStep == 6) {
                prefs.gameStep = 7;
            } else if (prefs.gameStep == 8) {
                prefs.gameStep = 9;
            } else if (prefs.gameStep == 10) {
                prefs.gameStep = 11;
                snapScrollPositions();
            }
            // Clear betting state so the next round starts fresh.
            for (int i = 0; i < prefs.hasActed.length; i++) prefs.hasActed[i] = false;
            // Deal the next board cards, or start the showdown slide.
            if (prefs.gameStep == 5) prefs.dealFlop();
            else if (prefs.gameStep == 7) prefs.dealTurn();
            else if (prefs.gameStep == 9) prefs.dealRiver();
            else if (prefs.gameStep == 11) {
                prefs.chipsSliding = true;
            }
        }
    }

    /**
     * Moves the falling decorations one step down and respawns those that
     * left the screen at a random position and color.
     */
    public final void updateDrops() {
        for (int i = 0; i < dropY.length; ++i) {
            if (dropY[i] > canvasWidth + 10) {
                // Respawns between 0 and 9 pixels above the top, so the drops don't all re-enter
                // on the same row.
                dropY[i] = -(Math.abs(prefs.random.nextInt()) % 10);
                // canvasHeight must exceed the height of images[24]; a divisor of zero throws
                // ArithmeticException.
                dropX[i] = Math.abs(prefs.random.nextInt()) % (canvasHeight - images[24].getHeight());
                dropColor[i] = chipColors[Math.abs(prefs.random.nextInt()) % chipColors.length];
            } else {
                dropY[i]++;
            }
        }
    }
}
