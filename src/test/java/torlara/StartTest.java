/*
 * Starts the game once, with no save file, and checks the result in three ways. First, each state
 * ID is bound to the expected state, and the intro holds the image stored under "controller".
 * Second, Statics holds its default values. Third, changing Statics.fullscreen while the intro is
 * shown changes the container's mode.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import it.randomtower.engine.ResourceManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/** The start, with no save file. */
class StartTest {

    @BeforeAll
    static void startWithoutSaveFile() throws Exception {
        // A null argument means no save file; with @BeforeAll, every test in the class shares this
        // one started game.
        Game.start(null);
    }

    @Test
    void registersEveryStateShowsTheIntroPictureAndEnterOpensTheMainMenu() throws Exception {
        Game.run(() -> {
            assertInstanceOf(LoadingState.class, Game.game.getState(TorlaRa.LOADINGSTATE));
            assertInstanceOf(MainMenuState.class, Game.game.getState(TorlaRa.MAINMENUSTATE));
            // These two are checked by identity: the registered state must be the very object held
            // in Statics, not just one of the same class.
            assertSame(Statics.gameplayState, Game.game.getState(TorlaRa.GAMEPLAYSTATE));
            assertSame(Statics.fightMenuState, Game.game.getState(TorlaRa.FIGHTMENUSTATE));
            assertInstanceOf(Outro.class, Game.game.getState(TorlaRa.OUTRO));
            assertInstanceOf(Story.class, Game.game.getState(TorlaRa.STORY));
            assertInstanceOf(Achievements.class, Game.game.getState(TorlaRa.ACHIEVEMENTS));
            assertInstanceOf(Instructions.class, Game.game.getState(TorlaRa.INSTRUCTIONS));
            assertInstanceOf(ChooseMode.class, Game.game.getState(TorlaRa.CHOOSEMODE));
            Intro intro = (Intro) Game.game.getState(TorlaRa.INTRO);
            assertNotNull(intro.controller);
            // Identity with ResourceManager's entry proves that the intro shares the picture
            // loaded under that key.
            assertSame(ResourceManager.getImage("controller"), intro.controller);
        });
        Game.press("Return");
        // The switch is polled with Game.until rather than asserted once after the press.
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.MAINMENUSTATE);
    }

    @Test
    void noSaveFileMeansTheDefaults() throws Exception {
        Game.run(() -> {
            assertEquals("Player", Statics.name);
            assertEquals(0, Statics.gameProgress);
            assertEquals(100, Statics.maxHP);
            assertEquals(10, Statics.strength);
            assertEquals(1, Statics.currentLevel);
            assertEquals(0.5f, Statics.volume);
            assertEquals(Keyboard.KEY_K, Statics.KICK_KEY);
            assertEquals(false, Statics.fullscreen);
            assertEquals(false, Statics.firstBlood);
        });
    }

    @Test
    void introAppliesTheFullscreenFlag() throws Exception {
        Game.enter(TorlaRa.INTRO);
        Game.run(() -> Statics.fullscreen = true);
        Game.until(() -> Game.container.isFullscreen());
        // Turning the flag off again puts the shared game back in windowed mode, which the
        // defaults test expects.
        Game.run(() -> Statics.fullscreen = false);
        Game.until(() -> !Game.container.isFullscreen());
    }
}
