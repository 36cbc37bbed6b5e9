/*
 * Drives the story and outro states with key presses and counts how many presses each one takes.
 * openStory picks a stage's enemy from Statics.enemyForStage, resets the gameplay state and then
 * enters STORY. pagesUntilLeaving counts K presses until the current state changes. The tests
 * check each stage's page count, that Escape skips ahead and restarts the next story, and the
 * lengths of both endings, chosen by Statics.aEnding.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.randomtower.engine.ResourceManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The stage stories and the two endings' pages. */
class StoryTest {

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    /** Opens a stage's story the way the stage select does. */
    static void openStory(int stage) throws Exception {
        Game.run(() -> {
            Statics.playIntro = false;
            // enemyForStage is keyed by stage number; the tests use stages 1 to 10.
            Statics.enemy = Statics.enemyForStage.get(stage);
            Statics.gameplayState.resetGame(Game.container, Game.game);
        });
        Game.enter(TorlaRa.STORY);
    }

    /** Presses K until the state changes and returns how many presses that took. */
    static int pagesUntilLeaving(int state) throws Exception {
        int presses = 0;
        // The cap of 40 stops a story that never leaves; it then returns 40, which fails the
        // page-count assertion.
        while (Game.state() == state && presses < 40) {
            Game.press("k");
            presses++;
        }
        return presses;
    }

    @Test
    void eachStageStoryHasItsPagesThenTheFightOpens() throws Exception {
        // Index stage - 1 gives the stage's expected presses; for example, stage 9 expects 12.
        int[] pages = {7, 6, 5, 8, 4, 6, 5, 4, 12, 4};
        for (int stage = 1; stage <= 10; stage++) {
            openStory(stage);
            assertFalse(Game.draw(TorlaRa.STORY).texts().isEmpty());
            assertEquals(pages[stage - 1], pagesUntilLeaving(TorlaRa.STORY), "stage " + stage);
            Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.GAMEPLAYSTATE);
        }
    }

    @Test
    void escapeSkipsToTheFightMenuAndTheNextStoryStartsOnItsFirstPage() throws Exception {
        openStory(1);
        // The number of texts on the first page serves as its fingerprint.
        int firstPage = Game.draw(TorlaRa.STORY).texts().size();
        Game.press("k", "k");
        Game.press("Escape");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.FIGHTMENUSTATE);
        openStory(1);
        // An equal count shows the story restarted on page one instead of resuming after the two K
        // presses made before Escape.
        assertEquals(firstPage, Game.draw(TorlaRa.STORY).texts().size());
    }

    @Test
    void endingAHasTwentySevenStepsWithTheSpacePictureAndCreditsThenTheMainMenu() throws Exception {
        Game.run(() -> Statics.aEnding = true);
        Game.enter(TorlaRa.OUTRO);
        // Steps 0 to 13 lack the "space" picture, and steps 14 to 23 show it. Three labelled pages
        // follow, making 24 + 3 = 27 presses.
        for (int step = 0; step < 14; step++) {
            assertFalse(Game.draw(TorlaRa.OUTRO).images().contains(ResourceManager.getImage("space")));
            Game.press("k");
        }
        for (int step = 14; step < 24; step++) {
            assertTrue(Game.draw(TorlaRa.OUTRO).images().contains(ResourceManager.getImage("space")));
            Game.press("k");
        }
        assertTrue(Game.draw(TorlaRa.OUTRO).shows("Ending A"));
        Game.press("k");
        assertTrue(Game.draw(TorlaRa.OUTRO).shows("Credits"));
        Game.press("k");
        assertTrue(Game.draw(TorlaRa.OUTRO).shows("Thanks for playing!"));
        Game.press("k");
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.MAINMENUSTATE);
    }

    @Test
    void endingBHasTwentyTwoSteps() throws Exception {
        Game.run(() -> Statics.aEnding = false);
        Game.enter(TorlaRa.OUTRO);
        // Ending B leaves the outro after exactly 22 K presses.
        assertEquals(22, pagesUntilLeaving(TorlaRa.OUTRO));
        Game.until(() -> Game.game.getCurrentStateID() == TorlaRa.MAINMENUSTATE);
    }
}
