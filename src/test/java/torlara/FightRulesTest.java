/*
 * Drives Player.update, Enemy.update and GameplayState.update directly inside Game.run, with delta
 * 0, on wrestlers placed by newFight, and reads hp, stamina, flags and animation after each call.
 * A key that the rules read live from the input is held through xdotool, with frames let pass
 * before the check.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import objects.Enemy;
import objects.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the fight rests on: hit damage, blocks, throw damage, knock-downs. The fight's own
 * update methods are called directly while the game shows the Intro, so nothing else moves.
 */
class FightRulesTest {

    static GameplayState fight;

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
        fight = Statics.gameplayState;
    }

    /** A new fight against Jeffrey with both wrestlers standing on the floor, touching. */
    static void newFight() throws Exception {
        // Must run on the game's thread inside Game.run. The two wrestlers stand 30 px apart at y
        // 256, both on the ground, so the images of any kick overlap.
        Statics.enemy = Statics.JEFFREY;
        fight.resetGame(Game.container, Game.game);
        fight.player.x = 200;
        fight.enemy.x = 230;
        fight.player.y = fight.enemy.y = 256;
        fight.player.onGround = fight.enemy.onGround = true;
    }

    /**
     * Restarting the animation makes the update see the move from its first frame. Clearing the
     * target's tookDamage lets the new hit count again after an earlier one.
     */
    static void attack(Player p, String anim) {
        p.currentAnim = anim;
        p.animations.get(anim).restart();
        p.attacking = true;
        fight.enemy.tookDamage = false;
    }

    static void attack(Enemy e, String anim) {
        e.currentAnim = anim;
        e.animations.get(anim).restart();
        e.attacking = true;
        fight.player.tookDamage = false;
    }

    @Test
    void hitsDoStrengthLessResistancePercentWithAOnePointFloor() throws Exception {
        Game.run(() -> {
            newFight();
            Player p = fight.player;
            Enemy e = fight.enemy;
            e.resistance = 25;
            // Player strength 10 against resistance 25 gives 10 × 0.75 = 7.5, so 7 damage and hp
            // 100→93. Against resistance 100 the result is 0, and the one-point floor makes it 1,
            // giving 92.
            attack(p, p.KICK_RIGHT);
            p.update(Game.container, 0);
            assertEquals(93, e.hp);
            assertTrue(e.tookDamage);
            e.resistance = 100;
            attack(p, p.KICK_DOWN_RIGHT);
            p.update(Game.container, 0);
            assertEquals(92, e.hp);

            p.resistance = 20;
            // The enemy's hits follow the same rule: 10 against resistance 20 takes 8, and against
            // 100 it takes the floor of 1, giving 92 − 1 = 91.
            attack(e, e.KICK_LEFT);
            e.update(Game.container, 0);
            assertEquals(100 - 8, p.hp);
            p.resistance = 100;
            attack(e, e.PUNCH_LEFT);
            e.update(Game.container, 0);
            assertEquals(91, p.hp);
        });
    }

    @Test
    void punchesLandOnlyThroughTheUpperHalfAndBlocksStopHits() throws Exception {
        Game.run(() -> {
            newFight();
            Player p = fight.player;
            Enemy e = fight.enemy;
            // The enemy is lowered 50 px, so only its lower part meets the fist. A punch is tested
            // against the upper half of the rectangle only, so it misses.
            e.y = 256 + 50;
            attack(p, p.PUNCH_RIGHT);
            p.update(Game.container, 0);
            assertEquals(100, e.hp);
            e.y = 256;
            attack(p, p.PUNCH_RIGHT);
            p.update(Game.container, 0);
            assertEquals(90, e.hp);

            // the enemy faces left and walks right, away from the player
            e.movement = 1;
            // Walking away while facing the attacker counts as a block: hp stays 90, BLOCK_LEFT
            // plays and tookDamage is still set.
            attack(p, p.KICK_RIGHT);
            p.update(Game.container, 0);
            assertEquals(90, e.hp);
            assertEquals(e.BLOCK_LEFT, e.currentAnim);
            assertTrue(e.tookDamage);
        });
        // the player, facing right, holds left
        Game.xdotool("keydown", "a");
        // Lets a few frames pass so the input has read the key as held before update checks it.
        Game.waitFrames(3);
        try {
            Game.run(() -> {
                Player p = fight.player;
                Enemy e = fight.enemy;
                p.currentAnim = p.STANDING_RIGHT;
                p.attacking = false;
                attack(e, e.KICK_LEFT);
                e.update(Game.container, 0);
                assertEquals(100, p.hp);
                assertEquals(p.BLOCK_RIGHT, p.currentAnim);
            });
        } finally {
            // Released in finally, so a failed check does not leave a held key for the next test.
            Game.xdotool("keyup", "a");
        }
    }

    @Test
    void aThrowHurtsOnLandingAndOneThatEmptiesHealthCostsStamina() throws Exception {
        Game.run(() -> {
            newFight();
            Player p = fight.player;
            Enemy e = fight.enemy;
            e.resistance = 20;
            // The enemy is flying and not yet on the ground. The fight update applies the throw's
            // damage when it lands: 18 against resistance 20, after which it is down and the
            // player stops attacking.
            e.isThrown = true;
            e.onGround = false;
            p.attacking = true;
            fight.update(Game.container, Game.game, 0);
            assertEquals(100 - 18, e.hp);
            assertTrue(e.isDown);
            assertFalse(e.isThrown);
            assertFalse(p.attacking);

            // A throw that takes the last 10 hp stops at 0 and costs 20 stamina (100→80), as any
            // knock-down does.
            e.hp = 10;
            e.isDown = false;
            e.isThrown = true;
            fight.update(Game.container, Game.game, 0);
            assertEquals(0, e.hp);
            assertEquals(80, e.stamina);

            // The enemy throws with strength 30, and the player, with resistance 0, loses 60.
            e.strength = 30;
            p.isThrown = true;
            fight.update(Game.container, Game.game, 0);
            assertEquals(100 - 60, p.hp);
            assertTrue(p.isDown);
        });
    }

    @Test
    void noHealthKnocksDownAndAfterTwoSecondsGivesFortyPercentBack() throws Exception {
        Game.run(() -> {
            newFight();
            Player p = fight.player;
            Enemy e = fight.enemy;
            // Emptied health knocks the wrestler down at once: 20 stamina is taken and the lying
            // animation plays. The second update shows the stamina is taken only once per
            // knock-down.
            p.hp = 0;
            p.update(Game.container, 0);
            assertTrue(p.isDown);
            assertEquals(80, p.stamina);
            assertEquals(p.LYING_RIGHT, p.currentAnim);
            p.update(Game.container, 0);
            assertEquals(80, p.stamina);
            // Moving the timer back 2001 ms passes the two seconds. The wrestler gets up with 40
            // hp, which is 40% of 100.
            p.downTimer -= 2001;
            p.update(Game.container, 0);
            assertFalse(p.isDown);
            assertEquals(40, p.hp);

            // Negative hp is clamped to 0. While the player shows COVER, the enemy stays down even
            // after its time has passed.
            e.hp = -5;
            e.update(Game.container, 0);
            assertTrue(e.isDown);
            assertEquals(0, e.hp);
            assertEquals(80, e.stamina);
            e.downTimer -= 2001;
            p.currentAnim = p.COVER;
            e.update(Game.container, 0);
            assertTrue(e.isDown);
            p.currentAnim = p.STANDING_RIGHT;
            e.update(Game.container, 0);
            assertFalse(e.isDown);
            assertEquals(40, e.hp);
        });
    }
}
