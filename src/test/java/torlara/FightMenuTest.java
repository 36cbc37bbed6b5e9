/*
 * Drives the fight menu with real key presses and checks three things: the pending new* values the
 * menu keeps before confirming, the Statics values and save file after the confirm dialog, and the
 * colours and labels of the stage select. openWith writes a known save and resets the menu before
 * each case, because all tests share one running game and its earlier state.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Color;

/** The fight menu, the stats and the stage select. */
class FightMenuTest {

    static FightMenuState fightMenu;

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
        fightMenu = Statics.fightMenuState;
    }

    /** Saves the given stats, as the game has them after a fight, and opens the fight menu. */
    static void openWith(int progress, int points, int maxHP, int maxStamina, int strength, int resistance,
            double throwRate) throws Exception {
        // Sets the Statics fields, saves them and only then resets the menu. The pending values
        // (for example newMaxHP, checked as 100 after openWith) start from these numbers, and each
        // refund can only go back down to them.
        Game.run(() -> {
            Statics.gameProgress = progress;
            Statics.statPoints = points;
            Statics.maxHP = maxHP;
            Statics.maxStamina = maxStamina;
            Statics.strength = strength;
            Statics.resistance = resistance;
            Statics.throwRate = throwRate;
            Statics.save();
            fightMenu.resetMenu(Game.container, Game.game);
            // Cursor fields are set by hand so the menu opens on Fight, the first stat and stage
            // 1, whatever an earlier test left behind.
            fightMenu.menu = 0;
            fightMenu.mainChoice = 0;
            fightMenu.statChoice = 0;
            fightMenu.stageSelect = 1;
        });
        Game.enter(TorlaRa.FIGHTMENUSTATE);
    }

    /** Checks the pending, not yet confirmed, stats and points. */
    static void assertPending(int maxHP, int maxStamina, int strength, int resistance, double throwRate,
            int points) throws Exception {
        Game.run(() -> {
            assertEquals(maxHP, fightMenu.newMaxHP);
            assertEquals(maxStamina, fightMenu.newMaxStamina);
            assertEquals(strength, fightMenu.newStrength);
            assertEquals(resistance, fightMenu.newResistance);
            assertEquals(throwRate, fightMenu.newThrowRate, 1e-9);
            assertEquals(points, fightMenu.points);
        });
    }

    @Test
    void characterSpendsAndRefundsPointsTheDialogCommitsAndSavesAndExitLeaves() throws Exception {
        openWith(3, 10, 100, 100, 10, 0, 2.0);
        // The highlighted entry is drawn in yellow, so color reports which one the cursor is on.
        assertEquals(Color.yellow, Game.draw(TorlaRa.FIGHTMENUSTATE).color("Fight"));
        Game.press("d");
        assertEquals(Color.yellow, Game.draw(TorlaRa.FIGHTMENUSTATE).color("Character"));
        // k opens Character. Then d spends a point on the current stat and s moves down, across
        // all five stats: maxHP 100→110, stamina 100→103, strength 10→11, resistance 0→3,
        // throwRate 2.0→2.1. That costs 5 of the 10 points.
        Game.press("k", "d", "s", "d", "s", "d", "s", "d", "s", "d");
        assertPending(110, 103, 11, 3, 2.1, 5);
        // a on throw rate refunds its 0.1 and gives back one point, which leaves 6.
        Game.press("a");
        assertPending(110, 103, 11, 3, 2.0, 6);
        // Nothing reaches Statics while the values are only pending.
        assertEquals(100, (int) Game.call(() -> Statics.maxHP));
        Game.press("k");
        Game.Frame dialog = Game.draw(TorlaRa.FIGHTMENUSTATE);
        assertTrue(dialog.shows("save your stats?"));
        // The dialog opens on No. a moves to Yes and k confirms, which copies the pending values
        // into Statics, saves them and returns to menu 0.
        assertEquals(Color.yellow, dialog.color("No"));
        Game.press("a", "k");
        Game.run(() -> {
            assertEquals(110, Statics.maxHP);
            assertEquals(103, Statics.maxStamina);
            assertEquals(11, Statics.strength);
            assertEquals(3, Statics.resistance);
            assertEquals(2.0, Statics.throwRate, 1e-9);
            assertEquals(6, Statics.statPoints);
            assertEquals(0, fightMenu.menu);
        });
        assertTrue(Game.saveFile().contains("<maxHP>110</maxHP><maxStamina>103</maxStamina><strength>11</strength>"
                + "<resistance>3</resistance>"));
        assertTrue(Game.saveFile().contains("<statPoints>6</statPoints>"));

        // From Character, d and k must lead out to the main menu.
        Game.press("d", "k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.MAINMENUSTATE);
    }

    @Test
    void statsStopAtTheirCapsRefundsStopAtTheSavedValuesAndAllCapsGiveMaximizer() throws Exception {
        // Each stat starts one step below its cap: 390+10=400, 187+3=190, 49+1=50, 42+3=45,
        // 4.9+0.1=5.0. Of the two d presses per stat, only the first spends a point (20→15). The
        // second is stopped by the cap.
        openWith(3, 20, 390, 187, 49, 42, 4.9);
        Game.run(() -> fightMenu.menu = 1);
        for (int stat = 0; stat < 5; stat++) {
            Game.press("d", "d", "s");
        }
        assertPending(400, 190, 50, 45, 5.0, 15);
        // Two a presses per stat try to go below the saved value. Only the first refunds, so every
        // stat returns to its saved value and the points to 20.
        for (int stat = 0; stat < 5; stat++) {
            Game.press("a", "a", "w");
        }
        assertPending(390, 187, 49, 42, 4.9, 20);
        // Reaching the caps while they are only pending awards nothing.
        assertFalse(Game.call(() -> Statics.maxedEverything));
        for (int stat = 0; stat < 5; stat++) {
            Game.press("d", "s");
        }
        // k, a, k confirms the five capped stats. That sets each maxed flag, maxedEverything and
        // the Maximizer banner.
        Game.press("k", "a", "k");
        Game.run(() -> {
            assertTrue(Statics.maxedHealth && Statics.maxedStamina && Statics.maxedStrength
                    && Statics.maxedResistance && Statics.maxedThrowCharge);
            assertTrue(Statics.maxedEverything);
            assertEquals("Maximizer", Statics.achievement);
            assertTrue(Statics.printAchievement);
        });
        Game.Frame frame = Game.draw(TorlaRa.FIGHTMENUSTATE);
        // A capped stat is drawn with the label MAX, one for each of the five stats.
        assertEquals(5, frame.texts().stream().filter("MAX"::equals).count());
    }

    @Test
    void withNoPointsLeftNothingIsSpent() throws Exception {
        // With 0 points, d on maxHP leaves the pending value at its saved 100.
        openWith(3, 0, 100, 100, 10, 0, 2.0);
        Game.run(() -> fightMenu.menu = 1);
        Game.press("d");
        assertEquals(100, (int) Game.call(() -> fightMenu.newMaxHP));
    }

    @Test
    void stageSelectShowsTheEnemyAndStartsItsStory() throws Exception {
        // Progress 3: stage 1 is selected (yellow), stage 3 is open (white) and stage 4 is locked
        // (gray). Only the first 90 characters of the description are checked, because the frame
        // records each drawn string separately.
        openWith(3, 0, 100, 100, 10, 0, 2.0);
        Game.press("k");
        Game.Frame frame = Game.draw(TorlaRa.FIGHTMENUSTATE);
        assertTrue(frame.shows("Jeffrey"));
        assertTrue(frame.shows("Origin: USA"));
        assertTrue(frame.shows(new StringHelper().getDescription("Jeffrey").substring(0, 90)));
        assertEquals(Color.yellow, frame.color("1"));
        assertEquals(Color.white, frame.color("3"));
        assertEquals(Color.gray, frame.color("4"));
        Game.press("d");
        assertTrue(Game.draw(TorlaRa.FIGHTMENUSTATE).shows("Bru-chan"));
        Game.press("d");
        Game.Frame ichirou = Game.draw(TorlaRa.FIGHTMENUSTATE);
        assertTrue(ichirou.shows("Ichirou"));
        assertTrue(ichirou.shows("Origin: Japan"));
        // Picking stage 3 sets Ichirou as the enemy and sets up the fight before the story state
        // shows. That is why the fight's enemy already has 150 maxHP.
        Game.press("k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.STORY);
        Game.run(() -> {
            assertEquals(Statics.ICHIROU, Statics.enemy);
            assertEquals(150, Statics.gameplayState.enemy.maxHP);
        });
    }

    @Test
    void afterResetCharacterANewCharacterStartsFromStageOne() throws Exception {
        openWith(3, 0, 100, 100, 10, 0, 2.0);
        Game.press("k", "d", "d");
        Game.enter(TorlaRa.MAINMENUSTATE);
        // Option 4 of the main menu starts the reset. The keys go through its dialogs to a name
        // prompt, and the typed name Zed plus Return make a new character.
        Game.run(() -> ((MainMenuState) Game.game.getState(TorlaRa.MAINMENUSTATE)).choice = 4);
        Game.press("k", "a", "k", "w", "w", "w", "w", "k");
        Game.type("Zed");
        Game.press("Return");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.CHOOSEMODE);
        Game.press("k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.STORY);
        // Escape leaves the story for the fight menu. There, stage 1 must be selected again, and
        // it must lead to Jeffrey.
        Game.press("Escape");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.FIGHTMENUSTATE);
        assertEquals(Color.yellow, Game.draw(TorlaRa.FIGHTMENUSTATE).color("1"));
        Game.press("k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.STORY);
        assertEquals(Statics.JEFFREY, Game.call(() -> Statics.enemy));
    }

    @Test
    void onlyUnlockedStagesCanBePickedAndStageTenShowsFromProgressTen() throws Exception {
        // With progress 2, three d presses stop at stage 2, and the hidden tenth stage ("?") is
        // not drawn.
        openWith(2, 0, 100, 100, 10, 0, 2.0);
        Game.press("k", "d", "d", "d");
        Game.run(() -> assertEquals(2, fightMenu.stageSelect));
        assertFalse(Game.draw(TorlaRa.FIGHTMENUSTATE).shows("?"));

        // From progress 10 the tenth stage can be reached and is drawn as "?" with the name "???".
        openWith(10, 0, 100, 100, 10, 0, 2.0);
        Game.press("k");
        for (int stage = 1; stage < 10; stage++) {
            Game.press("d");
        }
        Game.run(() -> assertEquals(10, fightMenu.stageSelect));
        Game.Frame frame = Game.draw(TorlaRa.FIGHTMENUSTATE);
        assertEquals(Color.yellow, frame.color("?"));
        assertTrue(frame.shows("???"));
    }
}
