/*
 * Plays stage ten against the boss and checks which ending, achievements and save contents a pin
 * produces. One test gets there by winning and the other by losing with hasLost set. Both tests
 * share one running game, so each test first calls noEndingYet to save a known state. countOut
 * then ends the pin quickly.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The final stage and the two endings. */
class EndingTest {

    static GameplayState fight;

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
        fight = Statics.gameplayState;
    }

    /**
     * Progress 10 unlocks stage ten. The four flags that the win should set are cleared and saved,
     * so the later save-file check can only pass if this fight writes them.
     */
    static void noEndingYet(boolean hasLost) throws Exception {
        Game.run(() -> {
            Statics.gameProgress = 10;
            Statics.currentLevel = 5;
            Statics.hasLost = hasLost;
            Statics.subLevel20 = Statics.gameCompleted = Statics.reachedAEnding = Statics.unstoppable = false;
            Statics.save();
        });
    }

    /** Waits for a pin to start, then lets its three seconds' counts pass at once. */
    static void countOut() throws Exception {
        // A non-zero coverTimer means a pin has begun. Moving its start back 8000 ms, more than
        // the three-second count, lets the next update finish the count.
        Game.until(() -> fight.coverTimer != 0);
        Game.run(() -> fight.coverTimer -= 8000);
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.OUTRO);
    }

    @Test
    void winningStageTenGivesEndingAItsAchievementsAndTheOutro() throws Exception {
        noEndingYet(false);
        Game.run(() -> {
            Statics.fightMenuState.resetMenu(Game.container, Game.game);
            Statics.fightMenuState.menu = 0;
            Statics.fightMenuState.mainChoice = 0;
            Statics.fightMenuState.stageSelect = 1;
        });
        Game.enter(TorlaRa.FIGHTMENUSTATE);
        // k opens the stage select, which starts at stage 1 because stageSelect was set to 1. Nine
        // d presses then move it to stage 10.
        Game.press("k");
        for (int stage = 1; stage < 10; stage++) {
            Game.press("d");
        }
        Game.press("k", "k", "k", "k", "k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.GAMEPLAYSTATE);
        // Three k presses get through the talk before the fight, as they do in FightTest.
        Game.press("k", "k", "k");
        Game.until(() -> fight.fightStarted && fight.enemy.onGround && fight.player.onGround);
        Game.run(() -> {
            assertEquals(Statics.BOSS, Statics.enemy);
            // The enemy's AI is stopped and its health emptied, and the player is put 40 px to its
            // left. The enemy goes down next to the player. Its 20 stamina is the amount one
            // knock-down costs in FightRulesTest (100 to 80).
            fight.enemy.isFighting = false;
            fight.enemy.hp = 0;
            fight.enemy.stamina = 20;
            fight.player.x = fight.enemy.x - 40;
        });
        Game.until(() -> fight.enemy.isDown);
        // Holding s beside the downed enemy starts the pin that countOut waits for.
        Game.hold("s", 200);
        countOut();
        Game.run(() -> {
            assertTrue(Statics.aEnding);
            assertTrue(Statics.subLevel20);
            assertTrue(Statics.gameCompleted);
            assertTrue(Statics.reachedAEnding);
            assertTrue(Statics.unstoppable);
        });
        String save = Game.saveFile();
        // The flags are saved as adjacent elements, so one contains check covers all four new
        // flags and also noSweat, which stays false.
        assertTrue(save.contains("<subLevel20>true</subLevel20><noSweat>false</noSweat>"
                + "<gameCompleted>true</gameCompleted><reachedAEnding>true</reachedAEnding><unstoppable>true</unstoppable>"), save);

        // 27 k presses step through the outro until the game returns to the main menu.
        for (int step = 0; step < 27; step++) {
            Game.press("k");
        }
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.MAINMENUSTATE);
    }

    @Test
    void losingStageTenGivesEndingBWithoutChangeOfFateOrUnstoppable() throws Exception {
        noEndingYet(true);
        Game.run(() -> {
            Statics.enemy = Statics.BOSS;
            // resetGame runs with enemy already set to the boss, which starts the stage-ten fight
            // without going through the menu.
            fight.resetGame(Game.container, Game.game);
        });
        Game.enter(TorlaRa.GAMEPLAYSTATE);
        Game.press("k", "k", "k");
        Game.until(() -> fight.fightStarted && fight.enemy.onGround && fight.player.onGround);
        Game.run(() -> {
            // Here it is the player whose health is empty. The enemy stands 60 px away so it can
            // pin, and the test expects gameCompleted without ending A or Unstoppable.
            fight.player.x = 300;
            fight.enemy.x = 360;
            fight.player.hp = 0;
            fight.player.stamina = 20;
        });
        countOut();
        Game.run(() -> {
            assertFalse(Statics.aEnding);
            assertTrue(Statics.gameCompleted);
            assertFalse(Statics.reachedAEnding);
            assertFalse(Statics.unstoppable);
        });
    }
}
