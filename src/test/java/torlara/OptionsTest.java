/*
 * Walks through the options screen, opened from the main menu with s and k, in one test whose
 * steps build on each other. Volume moves by 0.1 with a and d and stays within 0 and 1. The next
 * row toggles fullscreen, and rows 2 to 9 each bind a new key after Return. Because binding
 * changes the keys that move the cursor, the loop reads the current up and down keys from Statics
 * before each move. Pressing the new punch key leaves the options, and the save file must then
 * hold the volume, the fullscreen flag and the eight key codes.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;
import org.newdawn.slick.Color;

/** The options. */
class OptionsTest {

    static MainMenuState menu;

    @BeforeAll
    static void startAndOpenTheOptions() throws Exception {
        Game.start(null);
        Game.press("k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.MAINMENUSTATE);
        menu = (MainMenuState) Game.game.getState(TorlaRa.MAINMENUSTATE);
        Game.press("s", "k");
        Game.until(() -> menu.inOptions);
    }

    @Test
    void volumeFullscreenAndTheEightKeysChangeAndLeavingSaves() throws Exception {
        assertEquals(Color.yellow, Game.draw(TorlaRa.MAINMENUSTATE).color("Set Volume: 0.5"));
        Game.press("d");
        assertTrue(Game.draw(TorlaRa.MAINMENUSTATE).shows("Set Volume: 0.6"));
        // From 0.6, six presses reach 0 and the seventh shows the volume does not go below 0.
        Game.press("a", "a", "a", "a", "a", "a", "a");
        assertEquals(0f, (float) Game.call(() -> Statics.volume));
        // From 0, ten presses reach 1.0 and the eleventh shows the volume does not go above 1.
        for (int i = 0; i < 11; i++) {
            Game.press("d");
        }
        assertEquals(1f, (float) Game.call(() -> Statics.volume));
        assertTrue(Game.draw(TorlaRa.MAINMENUSTATE).shows("Set Volume: 1.0"));

        Game.press("s", "k");
        // s reaches the fullscreen row and k switches it on; the wait needs both the container and
        // Statics to agree.
        Game.until(() -> Game.container.isFullscreen() && Statics.fullscreen);
        Game.press("k");
        Game.until(() -> !Game.container.isFullscreen() && !Statics.fullscreen);
        // xdotool waits for a visible window and focuses it, so that the key presses after leaving
        // fullscreen reach the game.
        Game.xdotool("search", "--sync", "--onlyvisible", "--name", ".", "windowfocus");

        // rows 2 to 9 get the keys 1 to 8; the key just bound also acts once, so the cursor is
        // moved with whatever keys move it at the time
        for (int row = 2; row <= 9; row++) {
            // At most ten moves; with the down key when the cursor is above the row and with the
            // up key otherwise. Keyboard.getKeyName gives the LWJGL name, lowercased for
            // Game.press.
            for (int tries = 0; tries < 10 && Game.call(() -> menu.choice) != row; tries++) {
                // A copy of row that the lambda can capture.
                int target = row;
                Game.press(Keyboard.getKeyName(Game.call(() -> menu.choice < target
                        ? Statics.MOVE_DOWN_KEY : Statics.MOVE_UP_KEY)).toLowerCase());
            }
            Game.press("Return");
            assertTrue(Game.draw(TorlaRa.MAINMENUSTATE).shows("Please press a key"));
            // Row 2 gets 1, and so on, up to row 9, which gets 8.
            Game.press(String.valueOf(row - 1));
        }
        Game.run(() -> {
            assertEquals(Keyboard.KEY_1, Statics.MOVE_UP_KEY);
            assertEquals(Keyboard.KEY_2, Statics.MOVE_DOWN_KEY);
            assertEquals(Keyboard.KEY_3, Statics.MOVE_LEFT_KEY);
            assertEquals(Keyboard.KEY_4, Statics.MOVE_RIGHT_KEY);
            assertEquals(Keyboard.KEY_5, Statics.PUNCH_KEY);
            assertEquals(Keyboard.KEY_6, Statics.KICK_KEY);
            assertEquals(Keyboard.KEY_7, Statics.THROW_KEY);
            assertEquals(Keyboard.KEY_8, Statics.PAUSE_KEY);
        });

        // the new punch key leaves the options and saves
        Game.press("5");
        Game.until(() -> !menu.inOptions);
        // LWJGL codes KEY_1 to KEY_8 are 2 to 9, which is why the saved values run from 2 to 9.
        String save = Game.saveFile();
        assertTrue(save.contains("<volume>1.0</volume><fullscreen>false</fullscreen>"), save);
        assertTrue(save.contains("<MOVE_UP_KEY>2</MOVE_UP_KEY><MOVE_DOWN_KEY>3</MOVE_DOWN_KEY>"
                + "<MOVE_LEFT_KEY>4</MOVE_LEFT_KEY><MOVE_RIGHT_KEY>5</MOVE_RIGHT_KEY><PUNCH_KEY>6</PUNCH_KEY>"
                + "<KICK_KEY>7</KICK_KEY><THROW_KEY>8</THROW_KEY><PAUSE_KEY>9</PAUSE_KEY>"), save);
    }
}
