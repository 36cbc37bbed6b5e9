/*
 * Tests the pin in the fight state Statics.gameplayState, which every test uses. startFight sets
 * the opponent and stage, saves, resets the fight, enters the gameplay state, presses k three
 * times and waits until the fight has started with both wrestlers on the ground. One test lets the
 * player cover a knocked-out enemy through the full count, one lets the enemy pin the player, and
 * one calls calculateCoverSuccess directly to check when a pinned wrestler kicks out. win builds a
 * pin already at count 4 and accepts it with k, and assertProgress checks level, XP, next-level
 * XP, stat points and stage.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import objects.Enemy;
import objects.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The pin, the count, and what a win or a loss gives. */
class PinTest {

    static GameplayState fight;

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
        fight = Statics.gameplayState;
    }

    /** Opens a fight against the enemy and talks through to its start. */
    static void startFight(String enemy, int progress) throws Exception {
        Game.run(() -> {
            Statics.enemy = enemy;
            Statics.gameProgress = progress;
            Statics.save();
            fight.resetGame(Game.container, Game.game);
        });
        Game.enter(TorlaRa.GAMEPLAYSTATE);
        Game.press("k", "k", "k");
        Game.until(() -> fight.fightStarted && fight.player.onGround && fight.enemy.onGround);
    }

    @Test
    void coveringAKnockedOutEnemyCountsToThreeAndTheWinGivesXpProgressAndAchievements() throws Exception {
        startFight(Statics.JEFFREY, 1);
        Game.run(() -> {
            Statics.currentLevel = 1;
            Statics.currentXP = 0;
            Statics.xpToNextLevel = 600;
            Statics.statPoints = 0;
            // Cleared so that the win below is what sets these three achievements.
            Statics.firstBlood = Statics.kampfkoloss = Statics.noSweat = false;
            fight.enemy.isFighting = false;
            // The enemy is knocked out with 20 stamina, and the player stands 40 to its left with
            // full health and stamina, which earns the full-stamina bonus.
            fight.enemy.hp = 0;
            fight.enemy.stamina = 20;
            fight.player.x = fight.enemy.x - 40;
            fight.player.hp = fight.player.maxHP = 100;
            fight.player.stamina = fight.player.maxStamina = 100;
            fight.rightAnswers = 0;
        });
        Game.until(() -> fight.enemy.isDown);
        // Holding s for 200 ms makes the player cover the downed enemy.
        Game.hold("s", 200);
        Game.until(() -> fight.player.currentAnim == fight.player.COVER);
        long started = System.currentTimeMillis();
        // Waiting for 1, 2, 3 and 4 in turn shows the count passes through each value; 4 means the
        // pin is decided.
        for (int count = 1; count <= 4; count++) {
            int expected = count;
            Game.until(() -> fight.countCover == expected);
        }
        // The whole count takes more than seven seconds.
        assertTrue(System.currentTimeMillis() - started > 7000);
        assertTrue(Game.draw(TorlaRa.GAMEPLAYSTATE).shows("You win!"));
        Game.run(() -> {
            assertTrue(Statics.firstBlood);
            assertTrue(Statics.kampfkoloss);
            assertTrue(Statics.noSweat);
        });
        Game.hold("k", 200);
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.FIGHTMENUSTATE);
        Game.run(() -> {
            // 600 plus 600 for full stamina: one level up
            assertEquals(2, Statics.currentLevel);
            assertEquals(600, Statics.currentXP);
            assertEquals(1000, Statics.xpToNextLevel);
            assertEquals(5, Statics.statPoints);
            assertEquals(2, Statics.gameProgress);
        });
        assertTrue(Game.saveFile().contains("<currentLevel>2</currentLevel><statPoints>5</statPoints>"
                + "<currentXP>600</currentXP><xpToNextLevel>1000</xpToNextLevel><gameProgress>2</gameProgress>"
                + "<firstBlood>true</firstBlood>"));
    }

    @Test
    void theEnemyPinsAKnockedOutPlayerAndTheLossGivesNothing() throws Exception {
        startFight(Statics.JEFFREY, 1);
        Game.run(() -> {
            Statics.currentXP = 0;
            // The player is knocked out with the enemy 60 to the right, so the enemy walks over
            // and covers.
            fight.player.x = 300;
            fight.enemy.x = 360;
            fight.player.hp = 0;
            fight.player.stamina = 20;
        });
        Game.until(() -> fight.enemy.currentAnim == fight.enemy.COVER && fight.coverTimer != 0);
        // Lowering coverTimer by 8000, more than the seven seconds the count took above, lets it
        // reach 4 without waiting.
        Game.run(() -> fight.coverTimer -= 8000);
        Game.until(() -> fight.countCover == 4);
        assertTrue(Game.draw(TorlaRa.GAMEPLAYSTATE).shows("You lose!"));
        assertTrue(Game.call(() -> Statics.hasLost));
        Game.hold("k", 200);
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.FIGHTMENUSTATE);
        Game.run(() -> {
            // A loss sets hasLost but gives no XP and leaves the stage at 1.
            assertEquals(0, Statics.currentXP);
            assertEquals(1, Statics.gameProgress);
        });
    }

    @Test
    void aPinnedWrestlerWithoutStaminaStaysDownAndOneAboveThreeQuartersKicksOutAtThree() throws Exception {
        Game.run(() -> {
            Statics.enemy = Statics.JEFFREY;
            fight.resetGame(Game.container, Game.game);
            Player p = fight.player;
            Enemy e = fight.enemy;
            p.currentAnim = p.COVER;
            e.isDown = true;
            e.hp = 0;
            e.stamina = 0;
            // With no stamina, the pin holds at each of the counts 1 to 3.
            for (short count = 1; count <= 3; count++) {
                fight.countCover = count;
                assertTrue(fight.calculateCoverSuccess());
            }
            // With 76 stamina at count 3 the wrestler kicks out: the check returns false, clears
            // countCover and coverTimer, gets the wrestler up with 40 hp and puts the coverer back
            // to standing.
            e.stamina = 76;
            fight.coverTimer = 1;
            assertFalse(fight.calculateCoverSuccess());
            assertEquals(0, fight.countCover);
            assertEquals(0, fight.coverTimer);
            assertFalse(e.isDown);
            assertEquals(40, e.hp);
            assertEquals(p.STANDING_RIGHT, p.currentAnim);

            // The same check with the roles swapped; the enemy stands facing left afterwards.
            e.currentAnim = e.COVER;
            p.isDown = true;
            p.hp = 0;
            p.stamina = 0;
            fight.countCover = 3;
            assertTrue(fight.calculateCoverSuccess());
            p.stamina = 76;
            assertFalse(fight.calculateCoverSuccess());
            assertFalse(p.isDown);
            assertEquals(40, p.hp);
            assertEquals(e.STANDING_LEFT, e.currentAnim);
        });
    }

    /** Sets up a decided pin of the enemy and accepts it with K, as after a count of three. */
    static void win(String enemy, int progress, int level, int xp, int toNext) throws Exception {
        Game.run(() -> {
            Statics.enemy = enemy;
            Statics.gameProgress = progress;
            Statics.currentLevel = level;
            Statics.currentXP = xp;
            Statics.xpToNextLevel = toNext;
            Statics.statPoints = 0;
            Statics.save();
            fight.resetGame(Game.container, Game.game);
            // No stamina means no stamina bonus, and countCover 4 with a nonzero coverTimer stands
            // for a finished count waiting for k.
            fight.player.stamina = 0;
            fight.player.currentAnim = fight.player.COVER;
            fight.fightStarted = true;
            fight.coverTimer = 1;
            fight.countCover = 4;
        });
        Game.enter(TorlaRa.GAMEPLAYSTATE);
        Game.hold("k", 200);
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.FIGHTMENUSTATE);
    }

    static void assertProgress(int level, int xp, int toNext, int points, int progress) throws Exception {
        Game.run(() -> {
            assertEquals(level, Statics.currentLevel);
            assertEquals(xp, Statics.currentXP);
            assertEquals(toNext, Statics.xpToNextLevel);
            assertEquals(points, Statics.statPoints);
            assertEquals(progress, Statics.gameProgress);
        });
    }

    @Test
    void theRewardCanGiveSeveralLevelsUpToTwentyAndOnlyTheCurrentStageUnlocksTheNext() throws Exception {
        // 36200 XP for the AIW-923 with no stamina left: levels 2 to 9
        win(Statics.AIW923, 9, 1, 0, 600);
        // 40 stat points are 5 for each of the eight levels gained.
        assertProgress(9, 9000, 9400, 40, 10);
        // XP equal to what the next level needs is not enough; an earlier stage unlocks nothing
        win(Statics.JEFFREY, 10, 1, 0, 600);
        // Jeffrey gives 600 with no stamina, which only equals the 600 needed, and stage 10 stays
        // because Jeffrey's stage is earlier.
        assertProgress(1, 600, 600, 0, 10);
        // 38000 plus 600 is 38600, over the 38400 needed, so level 20 is reached and both XP
        // values drop to 0.
        win(Statics.JEFFREY, 10, 19, 38000, 38400);
        assertProgress(20, 0, 0, 5, 10);
        Game.run(() -> {
            assertTrue(Statics.reachedMaxLevel);
            assertEquals("Max Level", Statics.achievement);
        });
        // At level 20 a win adds no XP and no stat points.
        win(Statics.JEFFREY, 10, 20, 0, 0);
        assertProgress(20, 0, 0, 0, 10);
    }
}
