/*
 * Quit ends the JVM, so the game is started as a separate java process with this JVM's java
 * binary, library path and class path, working in a new temporary folder. The test knows the intro
 * and then the main menu are showing by polling screen pixels with an AWT Robot, and it sends keys
 * to the game window with xdotool. The process must exit within 30 seconds with code 0. The
 * finally block kills it in any case, so a game that did not quit does not outlive the test.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Robot;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The main menu's Quit, which ends the JVM: the game runs in a process of its own. */
class QuitTest {

    @Test
    void quitEndsTheProgram() throws Exception {
        Path folder = Files.createTempDirectory("quit");
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), "torlara.TorlaRa")
                .directory(folder.toFile()).inheritIO().start();
        try {
            Game.xdotool("search", "--sync", "--onlyvisible", "--name", ".", "windowfocus");
            Robot screen = new Robot();
            // the Intro's picture, then the main menu's logo
            waitForColor(screen, 320, 240, new Color(0x20, 0x30, 0x40));
            Game.xdotool("key", "k");
            waitForColor(screen, 320, 60, new Color(0x80, 0x60, 0x00));
            // Five presses of s from Start reach Quit, with a pause after each one.
            for (int i = 0; i < 5; i++) {
                Game.xdotool("key", "s");
                Thread.sleep(200);
            }
            Game.xdotool("key", "k");
            // waitFor returns false if the process is still running when the 30 seconds are over.
            assertTrue(game.waitFor(30, TimeUnit.SECONDS), "the game is still running");
            assertEquals(0, game.exitValue());
        } finally {
            game.destroyForcibly();
        }
    }

    private static void waitForColor(Robot screen, int x, int y, Color color) throws InterruptedException {
        // Polls every 100 ms for up to 60 seconds, and a failure names the color that never
        // appeared.
        long end = System.currentTimeMillis() + 60000;
        while (!screen.getPixelColor(x, y).equals(color)) {
            assertTrue(System.currentTimeMillis() < end, "the screen never showed " + color);
            Thread.sleep(100);
        }
    }
}
