/*
 * Drives the talk before a fight and the fight itself with key presses against Jeffrey. Each case
 * begins with openFight, which resets the shared GameplayState and enters it. answer reads the
 * talk's textlines on the game's thread to find which key presses choose a good or bad answer. The
 * last tests walk through every move, then pause and leave, and check that a fight entered after
 * leaving a paused one runs.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import objects.Enemy;
import objects.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The talk before a fight, and the fight. */
class FightTest {

    static GameplayState fight;

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
        fight = Statics.gameplayState;
    }

    /** Starts a fight against Jeffrey as the stage select and its story do. */
    static void openFight() throws Exception {
        Game.run(() -> {
            Statics.enemy = Statics.JEFFREY;
            fight.resetGame(Game.container, Game.game);
        });
        Game.enter(TorlaRa.GAMEPLAYSTATE);
    }

    /** Moves the answer cursor to the first answer of the round whose goodness is wanted. */
    static void answer(int first, boolean good) throws Exception {
        // Looks through the three answers of one round, at first..first+2, and returns the offset
        // of the first one with the wanted goodness. Every group has exactly one good answer, so
        // the search cannot come back empty.
        int index = Game.call(() -> {
            for (int i = 0; i < 3; i++) {
                if (fight.textlines[first + i].goodAnswer == good) {
                    return i;
                }
            }
            throw new AssertionError();
        });
        // Two w presses move the cursor to the top answer from any of the three rows. Then s steps
        // down index times and k chooses.
        Game.press("w", "w");
        for (int i = 0; i < index; i++) {
            Game.press("s");
        }
        Game.press("k");
    }

    @Test
    void twoGoodAnswersAreExcellentGiveChatterboxAndTheFightStartsAtFullHealth() throws Exception {
        openFight();
        Game.Frame talk = Game.draw(TorlaRa.GAMEPLAYSTATE);
        Game.run(() -> {
            // The opening line is checked by its first 24 characters only. The three answers of
            // round one must be drawn in full.
            assertTrue(talk.shows(fight.textlines[0].string.substring(0, 24)));
            for (int i = 1; i <= 3; i++) {
                assertTrue(talk.shows(fight.textlines[i].string));
            }
        });
        // Round one's answers are textlines 1–3 and round two's are 4–6. A good first answer opens
        // phase 2.
        answer(1, true);
        Game.run(() -> {
            assertTrue(fight.phase2);
            assertEquals(1, fight.rightAnswers);
        });
        answer(4, true);
        Game.run(() -> assertEquals(2, fight.rightAnswers));
        assertTrue(Game.draw(TorlaRa.GAMEPLAYSTATE).shows("Excellent!"));
        Game.run(() -> {
            assertTrue(Statics.chatterBox);
            assertEquals("Chatterbox", Statics.achievement);
        });
        // hp is read before the verdict is closed, so an unchanged value after k shows that an
        // excellent talk costs nothing.
        int hp = Game.call(() -> fight.player.hp);
        Game.press("k");
        Game.run(() -> {
            assertTrue(fight.fightStarted);
            assertTrue(fight.enemy.isFighting);
            assertEquals(hp, fight.player.hp);
        });
    }

    @Test
    void noGoodAnswerIsAwfulAndCostsThirtyPercentOfHealth() throws Exception {
        openFight();
        answer(1, false);
        answer(4, false);
        Game.Frame verdict = Game.draw(TorlaRa.GAMEPLAYSTATE);
        assertTrue(verdict.shows("Awful!"));
        assertTrue(verdict.shows("Initial health reduced by 30%"));
        int hp = Game.call(() -> fight.player.hp);
        Game.press("k");
        // The cut is taken from the hp just before k and cast to int, so 100 becomes 70.
        assertEquals((int) (hp - hp * 0.3), (int) Game.call(() -> fight.player.hp));
    }

    @Test
    void theSecondAnswerRaisesOneStatByItsBonus() throws Exception {
        Set<Integer> seen = new HashSet<>();
        // The bonus is picked at random, so fights repeat, up to 100, until all five kinds have
        // appeared. Two k presses give the first answer in both rounds.
        for (int fights = 0; fights < 100 && seen.size() < 5; fights++) {
            openFight();
            Game.press("k", "k");
            seen.add(Game.call(() -> {
                Player p = fight.player;
                assertTrue(fight.phase3);
                // resetGame gives 100 maxHP, 100 stamina, 10 strength, 0 resistance and a 2.0
                // throw rate. The one stat that differs tells the bonus: +10 maxHP or stamina
                // (current value filled too), +1 strength, +10 resistance, or +0.5 throw rate.
                if (p.maxHP != 100) {
                    assertEquals(110, p.maxHP);
                    assertEquals(110, p.hp);
                    return 0;
                } else if (p.maxStamina != 100) {
                    assertEquals(110, p.maxStamina);
                    assertEquals(110, p.stamina);
                    return 1;
                } else if (p.strength != 10) {
                    assertEquals(11, p.strength);
                    return 2;
                } else if (p.resistance != 0) {
                    assertEquals(10, p.resistance);
                    return 3;
                }
                assertEquals(2.5, p.throwRate, 1e-9);
                return 4;
            }));
        }
        assertEquals(5, seen.size());
    }

    @Test
    void everyEnemyHasOneGoodAnswerInEachShuffledGroup() throws Exception {
        Game.run(() -> {
            StringHelper helper = new StringHelper();
            for (String enemy : Statics.stageForEnemy.keySet()) {
                Set<Integer> goodPlaces = new HashSet<>();
                // Over 200 shuffles for each enemy, every group holds exactly one good answer, and
                // that good answer turns up at each of the six slots.
                for (int call = 0; call < 200; call++) {
                    StringHelper.NumberedString[] answers = helper.getAnswers(enemy);
                    int good1 = 0;
                    int good2 = 0;
                    for (int i = 1; i <= 3; i++) {
                        if (answers[i].goodAnswer) {
                            good1 = i;
                        }
                        if (answers[i + 3].goodAnswer) {
                            good2 = i + 3;
                        }
                        assertNotEquals(null, answers[i].reaction, enemy);
                    }
                    assertEquals(1, java.util.Arrays.stream(answers, 1, 4).filter(a -> a.goodAnswer).count());
                    assertEquals(1, java.util.Arrays.stream(answers, 4, 7).filter(a -> a.goodAnswer).count());
                    goodPlaces.add(good1);
                    goodPlaces.add(good2);
                }
                assertEquals(Set.of(1, 2, 3, 4, 5, 6), goodPlaces, enemy);
            }
        });
    }

    @Test
    void walkJumpKickPunchLowKickThrowPauseAndEscape() throws Exception {
        openFight();
        Game.press("k", "k", "k");
        Game.until(() -> fight.fightStarted);
        float enemyX = Game.call(() -> fight.enemy.x);
        // Waiting until the enemy moves or attacks shows the fight is running. Then its AI is
        // stopped and both wrestlers reset, 300 px apart.
        Game.until(() -> fight.enemy.x != enemyX || fight.enemy.attacking);

        Game.run(() -> {
            Enemy e = fight.enemy;
            e.isFighting = false;
            e.movement = 0;
            e.x = 400;
            e.hp = 100;
            fight.player.x = 100;
            fight.player.hp = 100;
            // the talk's bonus may have raised it
            fight.player.strength = 10;
        });
        // Waits until no hit is still being played out, so the next moves start clean.
        Game.until(() -> !fight.enemy.tookDamage && !fight.player.tookDamage && !fight.player.attacking);
        Game.hold("d", 300);
        assertTrue(Game.call(() -> fight.player.x) > 100);
        Game.hold("w", 100);
        // The wrestlers stand at y 256, so y below 250 shows the jump left the ground.
        Game.until(() -> fight.player.y < 250);
        Game.until(() -> fight.player.onGround);

        // 40 px to the left of the enemy. Kick (k), punch (j) and low kick (s held with k) each
        // take 10 with strength 10, giving 90, 80 and 70.
        Game.run(() -> fight.player.x = fight.enemy.x - 40);
        Game.press("k");
        Game.until(() -> fight.enemy.hp == 90);
        Game.until(() -> !fight.player.attacking && !fight.enemy.tookDamage);
        Game.press("j");
        Game.until(() -> fight.enemy.hp == 80);
        Game.until(() -> !fight.player.attacking && !fight.enemy.tookDamage);
        Game.xdotool("keydown", "s");
        Game.press("k");
        Game.xdotool("keyup", "s");
        Game.until(() -> fight.enemy.hp == 70);
        Game.until(() -> !fight.player.attacking && !fight.enemy.tookDamage);

        // l throws. The enemy lands down at 50, and the throw uses up part of the charge.
        Game.press("l");
        Game.until(() -> fight.enemy.isDown);
        Game.run(() -> {
            assertEquals(50, fight.enemy.hp);
            assertTrue(fight.player.throwCharge < fight.player.maxCharge);
        });

        Game.press("space");
        assertTrue(Game.draw(TorlaRa.GAMEPLAYSTATE).shows("Paused"));
        // While paused the charge stays the same for ten frames. After unpausing it grows again.
        double charge = Game.call(() -> fight.player.throwCharge);
        Game.waitFrames(10);
        assertEquals(charge, (double) Game.call(() -> fight.player.throwCharge));
        Game.press("space");
        Game.until(() -> fight.player.throwCharge > charge);

        Game.press("Escape");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.FIGHTMENUSTATE);
        // Escape leaves for the fight menu, and save.sav is then written with its statics element.
        assertTrue(Game.saveFile().contains("<statics>"));
    }

    @Test
    void aFightLeftWhilePausedIsFollowedByOneThatRuns() throws Exception {
        openFight();
        // Pause, then leave. The next fight must run: the player reaching below y 200 shows that
        // updates happen and nothing says Paused.
        Game.press("space", "Escape");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.FIGHTMENUSTATE);
        openFight();
        Game.until(() -> fight.player.y > 200);
        assertFalse(Game.draw(TorlaRa.GAMEPLAYSTATE).shows("Paused"));
    }
}
