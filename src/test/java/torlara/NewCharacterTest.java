/*
 * Covers what Start does when no character exists: the name prompt, the mode choice and the
 * opening story. Before each test gameProgress is set to 0, the cursor is put on Start, the prompt
 * is closed and any typed name is emptied. Return on a non-empty name stores it, raises
 * gameProgress to 1, saves and opens the mode choice. Boost mode changes the three stats and saves
 * them; normal mode keeps them, and both go on to the story.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Color;

/** A new character and its mode. */
class NewCharacterTest {

    static MainMenuState menu;

    @BeforeAll
    static void start() throws Exception {
        // No k press here; the setup below enters the main menu state directly.
        Game.start(null);
        menu = (MainMenuState) Game.game.getState(TorlaRa.MAINMENUSTATE);
    }

    @BeforeEach
    void noCharacterYet() throws Exception {
        Game.run(() -> {
            Statics.gameProgress = 0;
            menu.choice = 0;
            menu.chooseName = false;
            // The name field is null until a prompt has created it.
            if (menu.name != null) {
                menu.name.setText("");
            }
        });
        Game.enter(TorlaRa.MAINMENUSTATE);
    }

    @Test
    void startAsksForANameThatEnterSavesBeforeChooseMode() throws Exception {
        Game.press("k");
        assertTrue(Game.draw(TorlaRa.MAINMENUSTATE).shows("Please choose a name"));
        // The x is removed by BackSpace, so Return accepts "Bob", which shows both that BackSpace
        // edits and that Return confirms.
        Game.type("Bobx");
        Game.press("BackSpace", "Return");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.CHOOSEMODE);
        Game.run(() -> {
            assertEquals("Bob", Statics.name);
            assertEquals(1, Statics.gameProgress);
        });
        // Name and progress are both in the save file before any mode is chosen.
        assertTrue(Game.saveFile().contains("<name>Bob</name>"));
        assertTrue(Game.saveFile().contains("<gameProgress>1</gameProgress>"));
    }

    @Test
    void enterAndOtherNonPrintingKeysOnAnEmptyNameKeepThePromptOpenAndAddNothing() throws Exception {
        Game.press("k");
        Game.until(() -> menu.chooseName);
        // On an empty name, Return does not confirm, BackSpace has nothing to delete and Left adds
        // no character.
        Game.press("Return", "BackSpace", "Left");
        // A waiting condition cannot show that nothing happened, so a fixed number of frames is
        // given for the presses to act.
        Game.waitFrames(10);
        Game.run(() -> {
            assertEquals(TorlaRa.MAINMENUSTATE, Game.game.getCurrentStateID());
            assertTrue(menu.chooseName);
            assertEquals("", menu.name.getText());
            assertEquals(0, Statics.gameProgress);
        });
    }

    @Test
    void boostModeIsSavedAndTheOpeningStoryLeadsToTheFightMenu() throws Exception {
        Game.run(() -> {
            // Progress 1 stands for a name already chosen, and playIntro makes the story follow
            // the mode choice.
            Statics.gameProgress = 1;
            Statics.playIntro = true;
        });
        Game.enter(TorlaRa.CHOOSEMODE);
        assertEquals(Color.yellow, Game.draw(TorlaRa.CHOOSEMODE).color("No. Normal mode, please!"));
        Game.press("s");
        assertEquals(Color.yellow, Game.draw(TorlaRa.CHOOSEMODE).color("I'm a pussy. Give me the boost."));
        Game.press("k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.STORY);
        Game.run(() -> {
            assertEquals(150, Statics.maxHP);
            assertEquals(20, Statics.strength);
            assertEquals(115, Statics.maxStamina);
        });
        // The three boosted stats sit next to each other in the save, in the order maxHP,
        // maxStamina, strength.
        assertTrue(Game.saveFile().contains("<maxHP>150</maxHP><maxStamina>115</maxStamina><strength>20</strength>"));

        assertTrue(Game.draw(TorlaRa.STORY).shows(
                "In the year 2021, professional wrestling was banned from the whole world."));
        // Presses 1 to 6 keep the story open and the seventh leaves it, so the story has seven
        // pages.
        for (int page = 1; page < 7; page++) {
            Game.press("k");
            assertEquals(TorlaRa.STORY, Game.state());
        }
        Game.press("k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.FIGHTMENUSTATE);
    }

    @Test
    void normalModeKeepsTheStats() throws Exception {
        Game.run(() -> {
            // Set here so that unchanged values mean something whatever an earlier test left.
            Statics.maxHP = 100;
            Statics.strength = 10;
            Statics.maxStamina = 100;
        });
        Game.enter(TorlaRa.CHOOSEMODE);
        // w puts the cursor on normal mode, which is also where it starts, and k picks it.
        Game.press("w", "k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.STORY);
        Game.run(() -> {
            assertEquals(100, Statics.maxHP);
            assertEquals(10, Statics.strength);
            assertEquals(100, Statics.maxStamina);
        });
    }
}
