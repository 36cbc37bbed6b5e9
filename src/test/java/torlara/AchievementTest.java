/*
 * Checks the achievement banner that the fight menu draws from the Statics fields, and the
 * Completist award. Each test sets those fields on the game's thread through Game.run, then reads
 * frames rendered by Game.draw or the save file. The one game started in @BeforeAll is shared by
 * both tests.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The achievement banner and Completist. */
class AchievementTest {

    @BeforeAll
    static void startOnTheFightMenu() throws Exception {
        Game.start(null);
        // resetMenu runs on the game's thread before the state is entered, so the menu opens from
        // its reset values.
        Game.run(() -> Statics.fightMenuState.resetMenu(Game.container, Game.game));
        Game.enter(TorlaRa.FIGHTMENUSTATE);
    }

    /**
     * Does what the game does on an award: it sets the name, raises the flag and starts the timer
     * at the current time. Callers wrap it in Game.run so that it changes the fields between two
     * frames.
     */
    static void unlock(String achievement) {
        Statics.achievement = achievement;
        Statics.printAchievement = true;
        Statics.achievementTimer = System.currentTimeMillis();
    }

    @Test
    void theBannerShowsForThreeSeconds() throws Exception {
        Game.run(() -> unlock("First Blood"));
        Game.Frame frame = Game.draw(TorlaRa.FIGHTMENUSTATE);
        assertTrue(frame.shows("Achievement unlocked!"));
        assertTrue(frame.shows("First Blood"));
        // Checks the three-second lifetime from both sides: at 2.5 s the flag is still set, and at
        // 3.2 s plus two frames it has been cleared and the banner is no longer drawn.
        Thread.sleep(2500);
        assertTrue(Game.call(() -> Statics.printAchievement));
        Thread.sleep(700);
        Game.waitFrames(2);
        assertFalse(Game.call(() -> Statics.printAchievement));
        assertFalse(Game.draw(TorlaRa.FIGHTMENUSTATE).shows("Achievement unlocked!"));
    }

    @Test
    void completistComesWithTheBannerOnceEveryOtherAchievementIsEarned() throws Exception {
        Game.run(() -> {
            // Sets every other achievement flag except maxedEverything, so Completist must still
            // be missing after two frames.
            Statics.firstBlood = Statics.chatterBox = Statics.kampfkoloss = Statics.subLevel20 = true;
            Statics.noSweat = Statics.gameCompleted = Statics.reachedAEnding = Statics.unstoppable = true;
            Statics.reachedMaxLevel = true;
            Statics.maxedEverything = false;
            unlock("Max Level");
        });
        Game.waitFrames(2);
        assertFalse(Game.call(() -> Statics.completist));

        Game.run(() -> {
            // Setting maxedEverything completes the set. The next frame's banner shows Completist
            // in place of the Maximizer that was just unlocked.
            Statics.maxedEverything = true;
            unlock("Maximizer");
        });
        assertTrue(Game.draw(TorlaRa.FIGHTMENUSTATE).shows("Completist"));
        Game.run(() -> {
            assertTrue(Statics.completist);
            assertEquals("Completist", Statics.achievement);
        });
        // saveFile reads save.sav straight from disk, so this shows that the award was written out
        // as well as set.
        assertTrue(Game.saveFile().contains("<completist>true</completist>"));
    }
}
