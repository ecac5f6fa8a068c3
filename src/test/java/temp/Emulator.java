package temp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Test helper: starts the real MIDlet once in MicroEmulator's headless mode (in-memory record
 * store), drives its canvas with key codes and reads the canvas's private state.
 */
final class Emulator
{
    /**
     * Negative codes stand for the arrow, fire and soft keys. Digits and '*' are passed as their
     * character codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private Emulator()
    {
    }

    /** The running MIDlet; a new one is started (and taken past the first-launch screens) if none runs. */
    static synchronized EXLHoldemPoker midlet()
    {
        // The MIDlet starts only once, so the prefs and canvas state carry over from one test to
        // the next.
        if (EXLHoldemPoker.instance == null)
        {
            // The system class loader is asked for, so the static instance set by the MIDlet is
            // the one this class reads.
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad",
                "src/main/jad/EXLHoldemPoker.jad", "temp.EXLHoldemPoker"});
            waitFor("the language screen", new Condition() { public boolean holds() { return screen() == 4; } });
            key(FIRE);
            key(FIRE);
        }
        return EXLHoldemPoker.instance;
    }

    static TemplateCanvas canvas()
    {
        return midlet().MainCanvas;
    }

    static TemplatePrefClass prefs()
    {
        return midlet().pref;
    }

    /** The main menu, through the program's own setState, once no step of a game before is still running. */
    static void home()
    {
        midlet();
        setState(6);
        // Two changes of lastUpdateTime are awaited. The first pass may have begun before the
        // state change, but the second began after it.
        for (int pass = 0; pass < 2; pass++)
        {
            final Object before = get("lastUpdateTime");
            waitFor("a new pass of the game loop", new Condition() {
                public boolean holds()
                {
                    return !get("lastUpdateTime").equals(before);
                }
            });
        }
    }

    /** Opens the main menu entry at position (mainMenuItemsWithMoreGames, as the descriptor names a "more games" address). */
    static void menu(int position)
    {
        home();
        // Positions are counted as DOWN presses from where the cursor stands after home().
        for (int i = 0; i < position; i++)
        {
            key(DOWN);
        }
        key(FIRE);
    }

    static void key(final int code)
    {
        // Fetched on the test thread. Inside the runnable, canvas() would wait on the lock that
        // midlet() holds while the start presses keys.
        final TemplateCanvas canvas = canvas();
        onDisplay(new Runnable() {
            public void run()
            {
                // Press and release run in one display call, as a single tap.
                canvas.keyPressed(code);
                canvas.keyReleased(code);
            }
        });
    }

    static void keys(int... codes)
    {
        for (int i = 0; i < codes.length; i++)
        {
            key(codes[i]);
        }
    }

    static int screen()
    {
        return ((Integer) get("currentScreen")).intValue();
    }

    static void setState(final int state)
    {
        final TemplateCanvas canvas = canvas();
        onDisplay(new Runnable() {
            public void run()
            {
                try
                {
                    // getDeclaredMethod finds only a method declared in TemplateCanvas itself,
                    // private ones included.
                    Method m = TemplateCanvas.class.getDeclaredMethod("setState", new Class[] {int.class});
                    m.setAccessible(true);
                    m.invoke(canvas, new Object[] {Integer.valueOf(state)});
                }
                catch (Exception e)
                {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    static Object get(String field)
    {
        try
        {
            // Reads the instance field rather than calling midlet(), so it takes no lock and can
            // run inside waitFor conditions.
            return field(field).get(EXLHoldemPoker.instance.MainCanvas);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    static void set(String field, int value)
    {
        try
        {
            field(field).setInt(EXLHoldemPoker.instance.MainCanvas, value);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException
    {
        Field f = TemplateCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static int getInt(String field)
    {
        // Field.get boxes an int field into an Integer. A field of another type fails this cast.
        return ((Integer) get(field)).intValue();
    }

    static boolean getBoolean(String field)
    {
        return ((Boolean) get(field)).booleanValue();
    }

    /** Paints the current screen into an image, as the display would; fails on any exception. */
    static void paint()
    {
        final TemplateCanvas canvas = canvas();
        onDisplay(new Runnable() {
            public void run()
            {
                Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
                canvas.paint(image.getGraphics());
            }
        });
    }

    /**
     * Runs the call on the display's thread, where the program's keys and paints run, and waits for it;
     * rethrows whatever it threw. The call must not ask for midlet() or canvas(): the start holds their lock.
     */
    private static void onDisplay(Runnable call)
    {
        FutureTask<Object> task = new FutureTask<Object>(call, null);
        // callSerially queues the call behind pending display events, so it never runs alongside a
        // key or paint of the program.
        Display.getDisplay(midlet()).callSerially(task);
        try
        {
            task.get(180, TimeUnit.SECONDS);
        }
        catch (ExecutionException e)
        {
            // The cause is unwrapped so JUnit reports the call's own assertion or exception. A
            // Runnable cannot throw checked exceptions, so the cause is an Error or a
            // RuntimeException.
            if (e.getCause() instanceof Error)
            {
                throw (Error) e.getCause();
            }
            throw (RuntimeException) e.getCause();
        }
        catch (Exception e)
        {
            // Timeout or interrupt while waiting.
            throw new IllegalStateException(e);
        }
    }

    /** A quick game of the given type (0 slow, 1 standard, 2 turbo), started from the main menu. */
    static void startQuickGame(int type)
    {
        home();
        // Cleared so that menu entry 0 starts a new quick game.
        prefs().quickGameInProgress = false;
        menu(0);
        key(FIRE);
        // The loop ends only if RIGHT presses reach the type.
        while (prefs().tournamentIndex != type)
        {
            key(RIGHT);
        }
        key(FIRE);
    }

    static void awaitHeroTurn()
    {
        waitFor("the hero's turn", new Condition() { public boolean holds() { return prefs().heroTurn; } });
    }

    /** Lets the game run, the hero calling or checking whenever it is his turn, until screen opens. */
    static void playUntil(final int screen)
    {
        waitFor("screen " + screen, new Condition() {
            public boolean holds()
            {
                // '2' is pressed on every poll while it is the hero's turn.
                if (prefs().heroTurn)
                {
                    key('2');
                }
                return screen() == screen;
            }
        });
    }

    interface Condition
    {
        boolean holds();
    }

    static void waitFor(String what, Condition condition)
    {
        // At most 180 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 180000;
        while (!condition.holds())
        {
            if (System.currentTimeMillis() > end)
            {
                // An AssertionError, so JUnit counts a timeout as a test failure.
                throw new AssertionError("timed out waiting for " + what);
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
