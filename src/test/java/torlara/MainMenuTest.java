/*
 * Drives the main menu with key presses and checks what it draws: which entry is highlighted, the
 * Instructions and Achievements screens it opens, and the Reset Character dialog. The menu object
 * is fetched once, after k has left the intro. Before each test its choice and resetCharacter
 * fields are cleared and the menu state is entered again, so every test starts with Start
 * highlighted and no dialog open. Entries are reached by counting presses of s from Start: one for
 * Options, two for Instructions, three for Achievements, four for Reset Character and five for
 * Quit. Colors are read from a drawn frame by the text they belong to.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.randomtower.engine.ResourceManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Color;

/** The main menu (without Quit, see QuitTest) and the screens it opens. */
class MainMenuTest {

    /**
     * The state object the game itself uses, so changes made to its fields show up in the next
     * drawn frame.
     */
    static MainMenuState menu;

    @BeforeAll
    static void startAndOpenTheMainMenu() throws Exception {
        Game.start(null);
        // The game opens on the intro, and k leaves it for the main menu.
        Game.press("k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.MAINMENUSTATE);
        menu = (MainMenuState) Game.game.getState(TorlaRa.MAINMENUSTATE);
    }

    @BeforeEach
    void backOnStart() throws Exception {
        // Clears what an earlier test may have left, such as a moved cursor or an open reset
        // dialog, which would shift the presses counted below.
        Game.run(() -> {
            menu.choice = 0;
            menu.resetCharacter = false;
        });
        Game.enter(TorlaRa.MAINMENUSTATE);
    }

    @Test
    void wAndSMoveTheYellowChoiceWithinTheSixEntries() throws Exception {
        Game.Frame frame = Game.draw(TorlaRa.MAINMENUSTATE);
        assertEquals(Color.yellow, frame.color("Start"));
        assertEquals(Color.white, frame.color("Options"));
        Game.press("s");
        frame = Game.draw(TorlaRa.MAINMENUSTATE);
        assertEquals(Color.white, frame.color("Start"));
        assertEquals(Color.yellow, frame.color("Options"));
        // One s has reached Options (index 1), and five more would reach index 6, but Quit is the
        // last of six entries (index 5), so the extra press shows the cursor stops at the end
        // instead of wrapping to Start.
        Game.press("s", "s", "s", "s", "s");
        assertEquals(Color.yellow, Game.draw(TorlaRa.MAINMENUSTATE).color("Quit"));
        Game.press("w");
        frame = Game.draw(TorlaRa.MAINMENUSTATE);
        assertEquals(Color.yellow, frame.color("Reset Character"));
        assertEquals(Color.white, frame.color("Quit"));
    }

    @Test
    void instructionsShowFiveTutorialPagesThenTheMainMenu() throws Exception {
        // Two presses of s reach Instructions, and k opens it.
        Game.press("s", "s", "k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.INSTRUCTIONS);
        for (int page = 1; page <= 5; page++) {
            // The first image drawn on page n is the resource tutorialn, and the state stays
            // INSTRUCTIONS until the last page is passed.
            assertSame(ResourceManager.getImage("tutorial" + page), Game.draw(TorlaRa.INSTRUCTIONS).images().get(0));
            assertEquals(TorlaRa.INSTRUCTIONS, Game.state());
            // k turns pages 1, 3 and 5 and j turns pages 2 and 4, so both keys advance; the fifth
            // press, a k, returns to the main menu.
            Game.press(page % 2 == 0 ? "j" : "k");
        }
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.MAINMENUSTATE);
    }

    @Test
    void achievementsListAllElevenWithTheEarnedOnesGreen() throws Exception {
        // Two of the five Maximizer parts are set, so the list should show Maximizer 2/5 while
        // First Blood is the only title drawn green.
        Game.run(() -> {
            Statics.firstBlood = true;
            Statics.maxedHealth = true;
            Statics.maxedStrength = true;
        });
        Game.press("s", "s", "s", "k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.ACHIEVEMENTS);
        Game.Frame frame = Game.draw(TorlaRa.ACHIEVEMENTS);
        for (String title : new String[] {"First Blood", "Chatterbox", "Kampfkoloss!", "No Need to Max Out",
            "No Sweat", "It's Over", "Change of Fate", "Unstoppable", "Max Level", "Completist"}) {
            // The title is the failure message, so a failing check names the achievement.
            assertEquals(title.equals("First Blood") ? Color.green : Color.lightGray, frame.color(title), title);
        }
        assertEquals(Color.lightGray, frame.color("Maximizer 2/5"));
        // j leaves the achievements.
        Game.press("j");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.MAINMENUSTATE);
    }

    @Test
    void resetCharacterStartsOnNoAndYesResetsAndSaves() throws Exception {
        // Each stat differs from its reset value, so every check after Yes proves that field was
        // reset.
        Game.run(() -> {
            Statics.gameProgress = 4;
            Statics.maxHP = 200;
            Statics.maxStamina = 130;
            Statics.strength = 20;
            Statics.resistance = 9;
            Statics.throwRate = 3.0;
            Statics.currentLevel = 6;
            Statics.xpToNextLevel = 4600;
            Statics.currentXP = 100;
            Statics.statPoints = 7;
            Statics.hasLost = true;
        });
        // Four presses of s reach Reset Character, and k opens the question with No highlighted.
        Game.press("s", "s", "s", "s", "k");
        Game.Frame frame = Game.draw(TorlaRa.MAINMENUSTATE);
        assertTrue(frame.shows("reset your character?"));
        assertEquals(Color.yellow, frame.color("No"));
        // k on No closes the question and changes nothing, which gameProgress still being 4 shows.
        Game.press("k");
        assertFalse(Game.draw(TorlaRa.MAINMENUSTATE).shows("reset your character?"));
        assertEquals(4, (int) Game.call(() -> Statics.gameProgress));

        // The cursor is still on Reset Character, so k opens the question again and a moves to
        // Yes.
        Game.press("k", "a");
        assertEquals(Color.yellow, Game.draw(TorlaRa.MAINMENUSTATE).color("Yes"));
        Game.press("k");
        Game.run(() -> {
            assertEquals(0, Statics.gameProgress);
            assertEquals(100, Statics.maxHP);
            assertEquals(100, Statics.maxStamina);
            assertEquals(10, Statics.strength);
            assertEquals(0, Statics.resistance);
            assertEquals(2.0, Statics.throwRate);
            assertEquals(1, Statics.currentLevel);
            assertEquals(600, Statics.xpToNextLevel);
            assertEquals(0, Statics.currentXP);
            assertEquals(0, Statics.statPoints);
            assertFalse(Statics.hasLost);
        });
        // The reset is also written to the save file, whose text is checked tag by tag.
        String save = Game.saveFile();
        assertTrue(save.contains("<gameProgress>0</gameProgress>"), save);
        assertTrue(save.contains("<maxHP>100</maxHP>") && save.contains("<currentLevel>1</currentLevel>"), save);
        assertTrue(save.contains("<hasLost>false</hasLost>"), save);

        // Opened once more after a Yes, the question starts on No again.
        Game.press("k");
        assertEquals(Color.yellow, Game.draw(TorlaRa.MAINMENUSTATE).color("No"));
    }
}
