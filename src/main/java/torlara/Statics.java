/*
 * Holds the game's global state in static fields: key bindings, controller button indices, player
 * stats and caps, level and XP progress, the enemy roster, achievement flags and popup state. It
 * also saves part of that state to "save.sav" as flat XML. load() first fills the four lookup
 * maps. Then, only if the save file exists, it parses the file and overwrites every field that
 * save() writes, tag for tag. The constructor only calls load(). drawAchievement shows a timed
 * popup driven by printAchievement, achievement and achievementTimer, and can itself award
 * Completist and save.
 */
package torlara;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Every member is static, so each new instance re-runs load() over the same shared fields rather
 * than creating separate state.
 */
public class Statics {

    public static float volume = 0.5f;

    /**
     * Defaults are LWJGL Keyboard key codes. save() stores them as plain ints and load() reads
     * them back, so rebound keys survive a restart.
     */
    public static int MOVE_UP_KEY = org.lwjgl.input.Keyboard.KEY_W;
    public static int MOVE_DOWN_KEY = org.lwjgl.input.Keyboard.KEY_S;
    public static int MOVE_LEFT_KEY = org.lwjgl.input.Keyboard.KEY_A;
    public static int MOVE_RIGHT_KEY = org.lwjgl.input.Keyboard.KEY_D;
    public static int PUNCH_KEY = org.lwjgl.input.Keyboard.KEY_J;
    public static int KICK_KEY = org.lwjgl.input.Keyboard.KEY_K;
    public static int THROW_KEY = org.lwjgl.input.Keyboard.KEY_L;
    public static int PAUSE_KEY = org.lwjgl.input.Keyboard.KEY_SPACE;

    /**
     * The controller indices 0 to 11 are neither saved nor loaded.
     */
    public static int CTRL_LEFT = 0;
    public static int CTRL_RIGHT = 1;
    public static int CTRL_UP = 2;
    public static int CTRL_DOWN = 3;

    public static int CTRL_A = 4;
    public static int CTRL_B = 5;
    public static int CTRL_X = 6;
    public static int CTRL_Y = 7;

    public static int CTRL_LB = 8;
    public static int CTRL_RB = 9;
    public static int CTRL_SELECT = 10;
    public static int CTRL_START = 11;

    /**
     * These three flags are not written by save() or read by load(), so they start at these values
     * on every run.
     */
    public static boolean aEnding = false;
    public static boolean playIntro = false;
    public static boolean fullscreen = false;

    /**
     * The player name is the only free-text field in the save file, which is why save() escapes
     * it.
     */
    public static String name = "Player";

    public static int maxHP = 100;
    public static int maxStamina = 100;
    public static int strength = 10;
    public static int resistance = 0;
    public static double throwRate = 2;

    /**
     * The caps are not saved; only the current stat values above are written to the file.
     */
    public static int maxHPCap = 400;
    public static int maxStaminaCap = 190;
    public static int strengthCap = 50;
    public static int resistanceCap = 45;
    public static double throwRateCap = 5.01;

    /**
     * currentLevel and xpToNextLevel are both saved. The default 600 equals levelXP.get(1), which
     * load() fills.
     */
    public static int currentLevel = 1;
    public static int statPoints = 0;

    public static int currentXP = 0;
    public static int xpToNextLevel = 600;

    public static int gameProgress = 0;

    /**
     * These strings are the keys of xpRewards and stageForEnemy and the values of enemyForStage.
     * load() reads them at call time, so reassigning one afterwards leaves the maps holding the
     * old string.
     */
    public static String JEFFREY = "Jeffrey";
    public static String BRUCHAN = "Bru-chan";
    public static String ICHIROU = "Ichirou";
    public static String OGWAMBI = "Ogwambi";
    public static String YUZHENG = "Yu Zheng";
    public static String FRANK = "Frank";
    public static String MIGUEL = "Miguel";
    public static String DENISOV = "Denisov";
    public static String AIW923 = "AIW-923";
    public static String BOSS = "???";
    /**
     * load() resets this to JEFFREY, and it is never saved, so each run starts at the first
     * stage's enemy.
     */
    public static String enemy = JEFFREY;

    /**
     * All four maps stay empty until load() runs. Repeated load() calls put the same keys again
     * and overwrite them, so entries are never duplicated.
     */
    public static Map<String, Integer> xpRewards = new HashMap<String, Integer>();
    public static Map<Integer, Integer> levelXP = new HashMap<Integer, Integer>();
    public static Map<Integer, String> enemyForStage = new HashMap<Integer, String>();
    public static Map<String, Integer> stageForEnemy = new HashMap<String, Integer>();

    public static GameplayState gameplayState;
    public static FightMenuState fightMenuState;

    /**
     * Both AWT fonts are 16-point Times New Roman and differ only in weight. The TrueTypeFont
     * wrappers turn on anti-aliasing and are built when the class is initialised.
     */
    static java.awt.Font textFontO = new java.awt.Font("Times New Roman", java.awt.Font.PLAIN, 16);
    static java.awt.Font largeFontO = new java.awt.Font("Times New Roman", java.awt.Font.BOLD, 16);
    static org.newdawn.slick.TrueTypeFont textFont = new org.newdawn.slick.TrueTypeFont(textFontO, true);
    static org.newdawn.slick.TrueTypeFont largeFont = new org.newdawn.slick.TrueTypeFont(largeFontO, true);

    /**
    Achievement stuff
    *
    *
    */

    public static boolean firstBlood = false;
    /**
     * Each achievement flag is saved as the text true or false and parsed back with
     * Boolean.parseBoolean.
     */
    public static boolean chatterBox = false;
    public static boolean kampfkoloss = false;
    public static boolean subLevel20 = false;
    public static boolean noSweat = false;
    public static boolean gameCompleted = false;
    public static boolean reachedAEnding = false;
    public static boolean unstoppable = false;
    public static boolean reachedMaxLevel = false;
    public static boolean maxedHealth = false;
    public static boolean maxedStamina = false;
    public static boolean maxedStrength = false;
    public static boolean maxedResistance = false;
    public static boolean maxedThrowCharge = false;
    public static boolean maxedEverything = false;
    public static boolean completist = false;
    public static boolean hasLost = false;

    /**
     * Popup state is not saved. printAchievement shows the box, achievement holds its text, and
     * achievementTimer is compared against System.currentTimeMillis() in drawAchievement.
     */
    public static boolean printAchievement = false;
    public static String achievement = "";
    public static long achievementTimer = 0;

    /**
     * Any exception from load(), such as a missing tag or a malformed file, propagates out of the
     * constructor.
     */
    public Statics() throws IOException, ClassNotFoundException, ParserConfigurationException, SAXException{
        load();
    }

    // escapes markup characters so free text cannot break the save file
    private static String xmlEscape(String text){
        // A null name is returned as null, and the concatenation in save() then writes the text
        // null into the name element.
        if(text == null) return null;
        // The ampersand must be replaced first; otherwise the entities added for the other
        // characters would be escaped again. For example, "a<b" must become "a&lt;b" and not
        // "a&amp;lt;b". The parser decodes these entities on load, so the name round-trips.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Overwrites save.sav in the working directory. The root tag is followed by a newline, and all
     * child elements are written on one line. Every tag written here must match a tag that load()
     * reads, or the next load fails.
     */
    public static void save() throws IOException{
        FileWriter fstream = new FileWriter("save.sav");
        BufferedWriter out = new BufferedWriter(fstream);
        // load() finds the data by this root tag name, so renaming it means changing both methods.
        out.write("<statics>\n");

        // The float and boolean are written with Java's default string form, which
        // Float.parseFloat and Boolean.parseBoolean accept on load.
        out.write("<volume>"+volume+"</volume>");
        out.write("<fullscreen>"+fullscreen+"</fullscreen>");

        out.write("<MOVE_UP_KEY>"+MOVE_UP_KEY+"</MOVE_UP_KEY>");
        out.write("<MOVE_DOWN_KEY>"+MOVE_DOWN_KEY+"</MOVE_DOWN_KEY>");
        out.write("<MOVE_LEFT_KEY>"+MOVE_LEFT_KEY+"</MOVE_LEFT_KEY>");
        out.write("<MOVE_RIGHT_KEY>"+MOVE_RIGHT_KEY+"</MOVE_RIGHT_KEY>");
        out.write("<PUNCH_KEY>"+PUNCH_KEY+"</PUNCH_KEY>");
        out.write("<KICK_KEY>"+KICK_KEY+"</KICK_KEY>");
        out.write("<THROW_KEY>"+THROW_KEY+"</THROW_KEY>");
        out.write("<PAUSE_KEY>"+PAUSE_KEY+"</PAUSE_KEY>");

        // Only the name is escaped. Numbers and booleans cannot contain markup characters.
        out.write("<name>"+xmlEscape(name)+"</name>");
        out.write("<maxHP>"+maxHP+"</maxHP>");
        out.write("<maxStamina>"+maxStamina+"</maxStamina>");
        out.write("<strength>"+strength+"</strength>");
        out.write("<resistance>"+resistance+"</resistance>");
        out.write("<throwRate>"+throwRate+"</throwRate>");

        out.write("<currentLevel>"+currentLevel+"</currentLevel>");
        out.write("<statPoints>"+statPoints+"</statPoints>");

        out.write("<currentXP>"+currentXP+"</currentXP>");
        out.write("<xpToNextLevel>"+xpToNextLevel+"</xpToNextLevel>");

        out.write("<gameProgress>"+gameProgress+"</gameProgress>");

        out.write("<firstBlood>"+firstBlood+"</firstBlood>");
        out.write("<chatterBox>"+chatterBox+"</chatterBox>");
        out.write("<kampfkoloss>"+kampfkoloss+"</kampfkoloss>");
        out.write("<subLevel20>"+subLevel20+"</subLevel20>");
        out.write("<noSweat>"+noSweat+"</noSweat>");
        out.write("<gameCompleted>"+gameCompleted+"</gameCompleted>");
        out.write("<reachedAEnding>"+reachedAEnding+"</reachedAEnding>");
        out.write("<unstoppable>"+unstoppable+"</unstoppable>");
        out.write("<reachedMaxLevel>"+reachedMaxLevel+"</reachedMaxLevel>");
        out.write("<maxedHealth>"+maxedHealth+"</maxedHealth>");
        out.write("<maxedStamina>"+maxedStamina+"</maxedStamina>");
        out.write("<maxedStrength>"+maxedStrength+"</maxedStrength>");
        out.write("<maxedResistance>"+maxedResistance+"</maxedResistance>");
        out.write("<maxedThrowCharge>"+maxedThrowCharge+"</maxedThrowCharge>");
        out.write("<maxedEverything>"+maxedEverything+"</maxedEverything>");
        out.write("<completist>"+completist+"</completist>");
        out.write("<hasLost>"+hasLost+"</hasLost>");

        out.write("\n </statics>");
        // Closing flushes the BufferedWriter. Without it, the buffered XML may never reach the
        // file.
        out.close();
    }

    /**
     * The lookup tables are filled before the file check, so they exist even on a first run with
     * no save file.
     */
    public static void load() throws IOException, ClassNotFoundException, ParserConfigurationException, SAXException{
        // Each enemy gets three entries that must stay consistent. For example,
        // enemyForStage.get(3) is "Ichirou", stageForEnemy.get("Ichirou") is 3, and
        // xpRewards.get("Ichirou") is 2400.
        xpRewards.put(JEFFREY, 600);
        enemyForStage.put(1, JEFFREY);
        stageForEnemy.put(JEFFREY, 1);

        xpRewards.put(BRUCHAN, 1200);
        enemyForStage.put(2, BRUCHAN);
        stageForEnemy.put(BRUCHAN, 2);

        xpRewards.put(ICHIROU, 2400);
        enemyForStage.put(3, ICHIROU);
        stageForEnemy.put(ICHIROU, 3);

        xpRewards.put(OGWAMBI, 4800);
        enemyForStage.put(4, OGWAMBI);
        stageForEnemy.put(OGWAMBI, 4);

        xpRewards.put(YUZHENG, 8600);
        enemyForStage.put(5, YUZHENG);
        stageForEnemy.put(YUZHENG, 5);

        xpRewards.put(FRANK, 13200);
        enemyForStage.put(6, FRANK);
        stageForEnemy.put(FRANK, 6);

        xpRewards.put(MIGUEL, 20400);
        enemyForStage.put(7, MIGUEL);
        stageForEnemy.put(MIGUEL, 7);

        xpRewards.put(DENISOV, 27800);
        enemyForStage.put(8, DENISOV);
        stageForEnemy.put(DENISOV, 8);

        xpRewards.put(AIW923, 36200);
        enemyForStage.put(9, AIW923);
        stageForEnemy.put(AIW923, 9);

        xpRewards.put(BOSS, 40000);
        enemyForStage.put(10, BOSS);
        stageForEnemy.put(BOSS, 10);

        // This runs whether or not a save exists, so the current enemy always restarts at stage 1
        // after load().
        enemy = JEFFREY;

        // Only levels 1 through 19 have entries, so a lookup for any other level returns null.
        // Each step grows by 200 more than the last: 600 to 1000 is +400, 1000 to 1600 is +600,
        // and so on up to 34600 to 38400, which is +3800.
        levelXP.put(1, 600);
        levelXP.put(2, 1000);
        levelXP.put(3, 1600);
        levelXP.put(4, 2400);
        levelXP.put(5, 3400);
        levelXP.put(6, 4600);
        levelXP.put(7, 6000);
        levelXP.put(8, 7600);
        levelXP.put(9, 9400);
        levelXP.put(10, 11400);
        levelXP.put(11, 13600);
        levelXP.put(12, 16000);
        levelXP.put(13, 18600);
        levelXP.put(14, 21400);
        levelXP.put(15, 24400);
        levelXP.put(16, 27600);
        levelXP.put(17, 31000);
        levelXP.put(18, 34600);
        levelXP.put(19, 38400);

        File file = new File("save.sav");
        // With no save file, every field keeps its declared default.
        if(!file.exists())return;
        javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // the save file never carries a DOCTYPE, so refuse one to keep external entities out
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
        // A malformed file throws SAXException, and a read failure throws IOException. Both
        // propagate to the caller, and no fields have been changed yet.
        org.w3c.dom.Document doc = db.parse(file);
        // Normalising merges adjacent text nodes, so the first child of each element holds that
        // element's whole value.
        doc.getDocumentElement().normalize();
        // The search includes the root element itself, so a file written by save() yields exactly
        // one match.
        org.w3c.dom.NodeList nodeLst = doc.getElementsByTagName("statics");

        // Each matching element overwrites the same static fields, so with several matches the
        // last one wins.
        for(int s=0; s<nodeLst.getLength(); s++) {
                org.w3c.dom.Element element = (org.w3c.dom.Element) nodeLst.item(s);

                // Each line reads the first element with that tag and the value of its first child
                // text node. An element with no text, or a missing tag, makes item(0) return null,
                // so the call throws NullPointerException. A non-numeric value throws
                // NumberFormatException.
                volume = Float.parseFloat((element.getElementsByTagName("volume").item(0).getChildNodes().item(0)).getNodeValue());
                fullscreen = Boolean.parseBoolean((element.getElementsByTagName("fullscreen").item(0).getChildNodes().item(0)).getNodeValue());

                MOVE_UP_KEY = Integer.parseInt((element.getElementsByTagName("MOVE_UP_KEY").item(0).getChildNodes().item(0)).getNodeValue());
                MOVE_DOWN_KEY = Integer.parseInt((element.getElementsByTagName("MOVE_DOWN_KEY").item(0).getChildNodes().item(0)).getNodeValue());
                MOVE_LEFT_KEY = Integer.parseInt((element.getElementsByTagName("MOVE_LEFT_KEY").item(0).getChildNodes().item(0)).getNodeValue());
                MOVE_RIGHT_KEY = Integer.parseInt((element.getElementsByTagName("MOVE_RIGHT_KEY").item(0).getChildNodes().item(0)).getNodeValue());
                PUNCH_KEY = Integer.parseInt((element.getElementsByTagName("PUNCH_KEY").item(0).getChildNodes().item(0)).getNodeValue());
                KICK_KEY = Integer.parseInt((element.getElementsByTagName("KICK_KEY").item(0).getChildNodes().item(0)).getNodeValue());
                THROW_KEY = Integer.parseInt((element.getElementsByTagName("THROW_KEY").item(0).getChildNodes().item(0)).getNodeValue());
                PAUSE_KEY = Integer.parseInt((element.getElementsByTagName("PAUSE_KEY").item(0).getChildNodes().item(0)).getNodeValue());

                // The parser has already turned entities such as &lt; back into characters, so the
                // name arrives unescaped and save() escapes it again.
                name = (element.getElementsByTagName("name").item(0).getChildNodes().item(0)).getNodeValue();
                maxHP = Integer.parseInt((element.getElementsByTagName("maxHP").item(0).getChildNodes().item(0)).getNodeValue());
                maxStamina = Integer.parseInt((element.getElementsByTagName("maxStamina").item(0).getChildNodes().item(0)).getNodeValue());
                strength = Integer.parseInt((element.getElementsByTagName("strength").item(0).getChildNodes().item(0)).getNodeValue());
                resistance = Integer.parseInt((element.getElementsByTagName("resistance").item(0).getChildNodes().item(0)).getNodeValue());
                throwRate = Double.parseDouble((element.getElementsByTagName("throwRate").item(0).getChildNodes().item(0)).getNodeValue());

                currentLevel = Integer.parseInt((element.getElementsByTagName("currentLevel").item(0).getChildNodes().item(0)).getNodeValue());
                statPoints = Integer.parseInt((element.getElementsByTagName("statPoints").item(0).getChildNodes().item(0)).getNodeValue());

                currentXP = Integer.parseInt((element.getElementsByTagName("currentXP").item(0).getChildNodes().item(0)).getNodeValue());
                xpToNextLevel = Integer.parseInt((element.getElementsByTagName("xpToNextLevel").item(0).getChildNodes().item(0)).getNodeValue());

                gameProgress = Integer.parseInt((element.getElementsByTagName("gameProgress").item(0).getChildNodes().item(0)).getNodeValue());

                // Boolean.parseBoolean returns true only for "true" in any letter case. Any other
                // text becomes false without an error.
                firstBlood = Boolean.parseBoolean((element.getElementsByTagName("firstBlood").item(0).getChildNodes().item(0)).getNodeValue());
                chatterBox = Boolean.parseBoolean((element.getElementsByTagName("chatterBox").item(0).getChildNodes().item(0)).getNodeValue());
                kampfkoloss = Boolean.parseBoolean((element.getElementsByTagName("kampfkoloss").item(0).getChildNodes().item(0)).getNodeValue());
                subLevel20 = Boolean.parseBoolean((element.getElementsByTagName("subLevel20").item(0).getChildNodes().item(0)).getNodeValue());
                noSweat = Boolean.parseBoolean((element.getElementsByTagName("noSweat").item(0).getChildNodes().item(0)).getNodeValue());
                gameCompleted = Boolean.parseBoolean((element.getElementsByTagName("gameCompleted").item(0).getChildNodes().item(0)).getNodeValue());
                reachedAEnding = Boolean.parseBoolean((element.getElementsByTagName("reachedAEnding").item(0).getChildNodes().item(0)).getNodeValue());
                unstoppable = Boolean.parseBoolean((element.getElementsByTagName("unstoppable").item(0).getChildNodes().item(0)).getNodeValue());
                reachedMaxLevel = Boolean.parseBoolean((element.getElementsByTagName("reachedMaxLevel").item(0).getChildNodes().item(0)).getNodeValue());
                maxedHealth = Boolean.parseBoolean((element.getElementsByTagName("maxedHealth").item(0).getChildNodes().item(0)).getNodeValue());
                maxedStamina = Boolean.parseBoolean((element.getElementsByTagName("maxedStamina").item(0).getChildNodes().item(0)).getNodeValue());
                maxedStrength = Boolean.parseBoolean((element.getElementsByTagName("maxedStrength").item(0).getChildNodes().item(0)).getNodeValue());
                maxedResistance = Boolean.parseBoolean((element.getElementsByTagName("maxedResistance").item(0).getChildNodes().item(0)).getNodeValue());
                maxedThrowCharge = Boolean.parseBoolean((element.getElementsByTagName("maxedThrowCharge").item(0).getChildNodes().item(0)).getNodeValue());
                maxedEverything = Boolean.parseBoolean((element.getElementsByTagName("maxedEverything").item(0).getChildNodes().item(0)).getNodeValue());
                completist = Boolean.parseBoolean((element.getElementsByTagName("completist").item(0).getChildNodes().item(0)).getNodeValue());
                hasLost = Boolean.parseBoolean((element.getElementsByTagName("hasLost").item(0).getChildNodes().item(0)).getNodeValue());

             }
    }

    /**
     * Call this on every frame. While the popup is active, it first checks for Completist, then
     * draws the box and hides it after three seconds.
     */
    public static void drawAchievement(org.newdawn.slick.Graphics g) {
        if(printAchievement){
            // Completist is checked only while it is unearned and firstBlood is set. Setting it
            // true here means later frames skip the check.
            if(!completist && firstBlood){
                // All nine of these flags plus firstBlood must be true. The individual maxed flags
                // and hasLost are not part of the condition.
                if(chatterBox && kampfkoloss && subLevel20 && noSweat
                    && gameCompleted && reachedAEnding && unstoppable
                    && reachedMaxLevel && maxedEverything){
                    // The flag is set before save() runs, so the file records Completist, and the
                    // popup already on screen switches its text.
                    completist = true;
                    achievement = "Completist";
                    // A failed save is logged at SEVERE and not rethrown, so the flag stays true
                    // in memory but the file keeps the old value.
                    try{save();}catch(IOException ex){java.util.logging.Logger.getLogger(Statics.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);}
                }
            }
            // The box spans x 0 to 200 and y 400 to 479. It is filled black first and then
            // outlined in white, so the border sits on top of the fill.
            g.setColor(org.newdawn.slick.Color.black);
            g.fillRect(0, 400, 200, 79);
            g.setColor(org.newdawn.slick.Color.white);
            g.drawRect(0, 400, 200, 79);
            g.setFont(largeFont);
            // The bold heading is drawn at y 410 and the achievement text in the plain font at y
            // 440.
            g.drawString("Achievement unlocked!", 20, 410);
            g.setFont(textFont);
            g.drawString(achievement, 20, 440);

            // The popup hides once more than 3000 ms have passed since achievementTimer. For
            // example, a timer of 10000 and a current time of 13001 give 3001, which hides it.
            if(System.currentTimeMillis()-achievementTimer > 3000){
                printAchievement = false;
            }
        }
    }
}
