/*
 * Checks that save.sav round-trips. Game.start(SAVE) starts the game with that text as the save
 * file of an earlier run. saved() turns every saved field, in save's order, into one string so a
 * whole state can be compared in a single assertion. setAll derives every field from a seed, which
 * allows a round trip: fill with one seed, save, overwrite with another seed, load, compare. The
 * name holds markup characters so that escaping is checked both ways.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** save.sav across restarts. */
class SaveLoadTest {

    /**
     * The name is stored escaped; A&lt;b&gt;&amp;c must load as A<b>&c.
     */
    static final String SAVE = "<statics>\n<volume>0.3</volume><fullscreen>false</fullscreen>"
            + "<MOVE_UP_KEY>200</MOVE_UP_KEY><MOVE_DOWN_KEY>208</MOVE_DOWN_KEY><MOVE_LEFT_KEY>203</MOVE_LEFT_KEY>"
            + "<MOVE_RIGHT_KEY>205</MOVE_RIGHT_KEY><PUNCH_KEY>44</PUNCH_KEY><KICK_KEY>45</KICK_KEY>"
            + "<THROW_KEY>46</THROW_KEY><PAUSE_KEY>25</PAUSE_KEY><name>A&lt;b&gt;&amp;c</name>"
            + "<maxHP>250</maxHP><maxStamina>130</maxStamina><strength>22</strength><resistance>12</resistance>"
            + "<throwRate>3.1</throwRate><currentLevel>7</currentLevel><statPoints>4</statPoints>"
            + "<currentXP>321</currentXP><xpToNextLevel>7600</xpToNextLevel><gameProgress>6</gameProgress>"
            + "<firstBlood>true</firstBlood><chatterBox>true</chatterBox><kampfkoloss>false</kampfkoloss>"
            + "<subLevel20>false</subLevel20><noSweat>true</noSweat><gameCompleted>false</gameCompleted>"
            + "<reachedAEnding>false</reachedAEnding><unstoppable>false</unstoppable>"
            + "<reachedMaxLevel>false</reachedMaxLevel><maxedHealth>true</maxedHealth>"
            + "<maxedStamina>false</maxedStamina><maxedStrength>false</maxedStrength>"
            + "<maxedResistance>true</maxedResistance><maxedThrowCharge>false</maxedThrowCharge>"
            + "<maxedEverything>false</maxedEverything><completist>false</completist><hasLost>true</hasLost>\n"
            + " </statics>";

    @BeforeAll
    static void startWithASaveFromAnEarlierRun() throws Exception {
        Game.start(SAVE);
    }

    /** Every saved field, in the order save writes them. */
    static String saved() {
        // List.toString gives "[a, b, ...]", so a float volume prints as 0.3 and the double
        // throwRate as 3.1.
        return List.of(Statics.volume, Statics.fullscreen, Statics.MOVE_UP_KEY, Statics.MOVE_DOWN_KEY,
                Statics.MOVE_LEFT_KEY, Statics.MOVE_RIGHT_KEY, Statics.PUNCH_KEY, Statics.KICK_KEY,
                Statics.THROW_KEY, Statics.PAUSE_KEY, Statics.name, Statics.maxHP, Statics.maxStamina,
                Statics.strength, Statics.resistance, Statics.throwRate, Statics.currentLevel,
                Statics.statPoints, Statics.currentXP, Statics.xpToNextLevel, Statics.gameProgress,
                Statics.firstBlood, Statics.chatterBox, Statics.kampfkoloss, Statics.subLevel20,
                Statics.noSweat, Statics.gameCompleted, Statics.reachedAEnding, Statics.unstoppable,
                Statics.reachedMaxLevel, Statics.maxedHealth, Statics.maxedStamina, Statics.maxedStrength,
                Statics.maxedResistance, Statics.maxedThrowCharge, Statics.maxedEverything,
                Statics.completist, Statics.hasLost).toString();
    }

    /** Gives every saved field a value that differs between two seeds. */
    static void setAll(int seed) {
        // Odd seeds turn every flag on and even seeds turn every flag off, so seeds 3 and 4 differ
        // in each flag.
        boolean odd = seed % 2 == 1;
        Statics.volume = seed / 10f;
        Statics.fullscreen = false;
        Statics.MOVE_UP_KEY = seed + 1;
        Statics.MOVE_DOWN_KEY = seed + 2;
        Statics.MOVE_LEFT_KEY = seed + 3;
        Statics.MOVE_RIGHT_KEY = seed + 4;
        Statics.PUNCH_KEY = seed + 5;
        Statics.KICK_KEY = seed + 6;
        Statics.THROW_KEY = seed + 7;
        Statics.PAUSE_KEY = seed + 8;
        // For seed 3 the name is <3&amp;>, whose own ampersand has to be escaped again, giving
        // &lt;3&amp;amp;&gt; in the file.
        Statics.name = "<" + seed + "&amp;>";
        Statics.maxHP = seed + 100;
        Statics.maxStamina = seed + 101;
        Statics.strength = seed + 10;
        Statics.resistance = seed + 11;
        Statics.throwRate = seed + 0.5;
        Statics.currentLevel = seed + 1;
        Statics.statPoints = seed + 2;
        Statics.currentXP = seed + 3;
        Statics.xpToNextLevel = seed + 4;
        Statics.gameProgress = seed;
        Statics.firstBlood = Statics.chatterBox = Statics.kampfkoloss = Statics.subLevel20 = odd;
        Statics.noSweat = Statics.gameCompleted = Statics.reachedAEnding = Statics.unstoppable = odd;
        Statics.reachedMaxLevel = Statics.maxedHealth = Statics.maxedStamina = Statics.maxedStrength = odd;
        Statics.maxedResistance = Statics.maxedThrowCharge = Statics.maxedEverything = odd;
        Statics.completist = Statics.hasLost = odd;
    }

    @Test
    void theSaveFileOfAnEarlierRunIsLoadedAtStartWithTheNameUnchanged() throws Exception {
        // The expected list follows SAVE field by field, with the name unescaped.
        assertEquals("[0.3, false, 200, 208, 203, 205, 44, 45, 46, 25, A<b>&c, 250, 130, 22, 12, 3.1, 7, 4, 321, "
                + "7600, 6, true, true, false, false, true, false, false, false, false, true, false, false, true, "
                + "false, false, false, true]", Game.call(SaveLoadTest::saved));
    }

    @Test
    void everyFieldAndAMarkupNameComeBackFromSaveAndLoad() throws Exception {
        Game.run(() -> {
            // After saving the seed-3 values, every field is overwritten with the seed-4 values,
            // so only a correct load brings back the written string.
            setAll(3);
            String written = saved();
            Statics.save();
            setAll(4);
            Statics.load();
            assertEquals(written, saved());
        });
        assertTrue(Game.saveFile().contains("<name>&lt;3&amp;amp;&gt;</name>"));
    }
}
