package torlara;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.lwjgl.opengl.Display;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.util.InputAdapter;

/**
 * Test helper: starts the game in this JVM as TorlaRa.main does, runs code on the game's thread
 * between two frames, presses keys with xdotool and records the text a screen draws.
 */
final class Game {

    static volatile GameContainer container;
    static volatile StateBasedGame game;
    private static volatile long frames;
    private static final Queue<FutureTask<?>> tasks = new ConcurrentLinkedQueue<>();

    interface Action {
        void run() throws Exception;
    }

    /** What one rendering of a screen drew: its strings with their colours, and its pictures. */
    record Frame(List<String> texts, List<Color> colors, List<Image> images) {

        boolean shows(String text) {
            return texts.contains(text);
        }

        /** The colour the string was drawn in; fails when the screen did not draw it. */
        Color color(String text) {
            if (!shows(text)) {
                throw new AssertionError("not drawn: " + text + " in " + texts);
            }
            return colors.get(texts.indexOf(text));
        }
    }

    /**
     * Starts the game in the working folder with the given save.sav (none when null), gives its
     * window the focus and waits for the Intro.
     */
    static void start(String save) throws Exception {
        Path file = Paths.get("save.sav");
        Files.deleteIfExists(file);
        if (save != null) {
            Files.writeString(file, save);
        }
        Thread thread = new Thread(() -> {
            try {
                new TorlaRa() {
                    @Override
                    public void initStatesList(GameContainer gc) throws SlickException {
                        gc.getInput().addControllerListener(new InputAdapter() {
                            @Override
                            public void inputStarted() {
                                frames++;
                                FutureTask<?> task;
                                while ((task = tasks.poll()) != null) {
                                    task.run();
                                }
                            }
                        });
                        container = gc;
                        game = this;
                        super.initStatesList(gc);
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.setDaemon(true);
        thread.start();
        long end = System.currentTimeMillis() + 60000;
        while (game == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        until(() -> game.getCurrentStateID() == TorlaRa.INTRO);
        xdotool("search", "--sync", "--onlyvisible", "--name", ".", "windowfocus");
        until(Display::isActive);
    }

    /** Runs code on the game's thread before the next frame and returns its result. */
    static <T> T call(Callable<T> code) throws Exception {
        FutureTask<T> task = new FutureTask<>(code);
        tasks.add(task);
        try {
            return task.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw (Exception) e.getCause();
        }
    }

    static void run(Action action) throws Exception {
        call(() -> {
            action.run();
            return null;
        });
    }

    /** Waits up to 30 seconds for the condition, checked on the game's thread. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!call(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the game");
            }
            Thread.sleep(10);
        }
    }

    static void waitFrames(int count) throws Exception {
        long end = frames + count;
        while (frames < end) {
            Thread.sleep(5);
        }
    }

    static int state() throws Exception {
        return call(() -> game.getCurrentStateID());
    }

    /** Enters a state the way the game does and waits until it is shown. */
    static void enter(int id) throws Exception {
        run(() -> game.enterState(id));
        until(() -> game.getCurrentStateID() == id);
    }

    /** Presses and releases each key once, a few frames apart so that each press is read. */
    static void press(String... keys) throws Exception {
        for (String key : keys) {
            xdotool("key", key);
            waitFrames(4);
        }
    }

    /** Holds a key down for the given time, for what the game reads with isKeyDown. */
    static void hold(String key, long millis) throws Exception {
        xdotool("keydown", key);
        Thread.sleep(millis);
        xdotool("keyup", key);
        waitFrames(4);
    }

    static void type(String text) throws Exception {
        xdotool("type", "--delay", "50", text);
        waitFrames(4);
    }

    static void xdotool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new AssertionError("xdotool failed: " + command);
        }
    }

    /** Renders the given state once and returns what it drew. */
    static Frame draw(int id) throws Exception {
        return call(() -> {
            Frame frame = new Frame(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            Graphics g = new Graphics(640, 480) {
                @Override
                public void drawString(String text, float x, float y) {
                    frame.texts().add(text);
                    frame.colors().add(getColor());
                    super.drawString(text, x, y);
                }

                @Override
                public void drawImage(Image image, float x, float y) {
                    frame.images().add(image);
                    super.drawImage(image, x, y);
                }
            };
            game.getState(id).render(container, game, g);
            return frame;
        });
    }

    static String saveFile() throws Exception {
        return Files.readString(Paths.get("save.sav"));
    }
}
