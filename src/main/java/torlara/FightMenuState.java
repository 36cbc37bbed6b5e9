/*
 * Runs the menu shown between fights. The menu field selects one of three modes: a top bar (Fight,
 * Character, Exit), a character screen where spare stat points are spent, and a stage picker. Stat
 * edits go into pending copies first and reach Statics only after a Yes in a confirm dialog, which
 * then saves. update reads input and changes these fields, and render draws from them plus the
 * saved values, caps and progress in Statics. Slick's isKeyPressed clears a press once it has
 * reported it, so the order of checks in update decides which single action a press triggers.
 */
package torlara;

import it.randomtower.engine.ResourceManager;

import java.awt.Font;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.TrueTypeFont;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.xml.sax.SAXException;

public class FightMenuState extends BasicGameState
{
    /**
     * Set by the constructor and returned from getID so the state-based game can switch to this
     * screen.
     */
    public int stateID = -1;
    public int mainChoice = 0;
    /**
     * 0 is the top bar, 1 the character stat editor and 2 the stage picker; both render and update
     * branch on it.
     */
    public int menu;
    /**
     * Row index in the stat editor: 0 health, 1 stamina, 2 strength, 3 resistance, 4 throw rate;
     * update clamps it into 0..4.
     */
    public int statChoice = 0;
    /**
     * True while the save confirmation dialog is open; update then handles only the dialog's
     * inputs.
     */
    boolean changeStats = false;
    /**
     * 0 is Yes and 1 is No; it is set back to 1 whenever the dialog closes, so the dialog opens on
     * No.
     */
    public int changeStatsChoice = 1;
    /**
     * 1-based stage number used as the key into Statics.enemyForStage; it only moves left while
     * above 1 and right while below Statics.gameProgress.
     */
    public int stageSelect = 1;

    /**
     * Shows the throw rate with one decimal, so a sum such as 1.3000000000000003 from repeated 0.1
     * steps prints as "1.3".
     */
    DecimalFormat f = new DecimalFormat( "#0.0" );
      
    /**
     * Unspent points for this editing session; each stat step costs one point and each step back
     * refunds one.
     */
    public int points;
    /**
     * Pending stat values shown and edited on the character screen; init seeds them from Statics
     * and they are written back only when the dialog's Yes is chosen.
     */
    public int newMaxHP;
    public int newMaxStamina;
    public int newStrength;
    public int newResistance;
    public double newThrowRate;
    
    /**
     * AWT fonts that init wraps into Slick TrueTypeFonts; the boolean passed there turns
     * anti-aliasing on for the two larger sizes only.
     */
    Font menuFontO = new Font("Times New Roman", Font.BOLD, 24);
    TrueTypeFont menuFont;
    Font subMenuFontO = new Font("Times New Roman", Font.PLAIN, 20);
    TrueTypeFont subMenuFont;
    Font subSubMenuFontO = new Font("Times New Roman", Font.PLAIN, 16);
    TrueTypeFont subSubMenuFont;
    
    /**
     * Started by resetMenu and stopped before each switch to another state.
     */
    Music music;
    
    FightMenuState(int stateID)
    {
        this.stateID = stateID;
    }

    @Override
    public int getID() 
    {
        return stateID;
    }

    @Override
    public void init(GameContainer container, StateBasedGame game) throws SlickException
    {
        // Reloads Statics before the pending stats are copied from it below; load errors are only
        // logged, so the copies then take whatever Statics already holds.
        try 
        {
            Statics.load();
        } 
        catch (IOException ex) 
        {
            Logger.getLogger(FightMenuState.class.getName()).log(Level.SEVERE, null, ex);
        } 
        catch (ClassNotFoundException ex) 
        {
            Logger.getLogger(FightMenuState.class.getName()).log(Level.SEVERE, null, ex);
        } 
        catch (ParserConfigurationException ex) 
        {
            Logger.getLogger(FightMenuState.class.getName()).log(Level.SEVERE, null, ex);
        } 
        catch (SAXException ex) 
        {
            Logger.getLogger(FightMenuState.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        menuFont = new TrueTypeFont(menuFontO, true);
        subSubMenuFont = new TrueTypeFont(subSubMenuFontO, false);
        subMenuFont = new TrueTypeFont(subMenuFontO, true);
        
        // Seeding the pending values with the saved ones makes each editing session start with no
        // changes and the full point balance.
        newMaxHP = Statics.maxHP;
        newMaxStamina = Statics.maxStamina;
        newStrength = Statics.strength;
        newResistance = Statics.resistance;
        newThrowRate = Statics.throwRate;
        points = Statics.statPoints;
        
        // The music is only fetched here; playback starts in resetMenu.
        music = ResourceManager.getMusic("the8bitsolution");
    }

    @Override
    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException
    {
        // Top bar: the item under mainChoice is yellow only while menu is 0, so it turns white
        // while a submenu is active.
        g.setFont( menuFont );
        
        if(menu == 0 && mainChoice == 0)
            g.setColor( Color.yellow );
        else
            g.setColor( Color.white );
        
        g.drawString("Fight", 30, 30 );
        
        if(menu == 0 && mainChoice == 1)
            g.setColor( Color.yellow );
        else
            g.setColor( Color.white );
        
        g.drawString("Character", 100, 30 );
        
        if(menu == 0 && mainChoice == 2)
            g.setColor( Color.yellow );
        else
            g.setColor( Color.white );
        
        g.drawString("Exit", 220, 30 );
        
        g.setColor( Color.white );
        // Divider lines separate the stage picker area above y 306 from the stats panel below.
        g.drawLine(0, 60, 640, 60);
        g.drawLine(0, 306, 640, 306);
        g.drawString("Character Stats", 30, 310 );
        
        g.setFont( subMenuFont );
        g.drawString("Points: " + points, 30, 340);
        g.drawString("Level: " + Statics.currentLevel, 130, 340);
        g.drawString("XP: " + Statics.currentXP + "/" + Statics.xpToNextLevel, 224, 340);
        
        g.setFont( subSubMenuFont );
        
        // The info box text follows the highlighted stat row; unused lines stay empty so the box
        // keeps five fixed rows.
        String line1 = "Info:";
        String line2 = "";
        String line3 = "";
        String line4 = "";
        String line5 = "";
        
        if(menu == 1 && statChoice == 0)
        {
            line2 = "- Increases maximum health";
            line3 = "- Increases the amount of health you get back";
            line4 = "  after lying on the ground with 0 health";
        }
        if(menu == 1 && statChoice == 1)
        {
            line2 = "- Increases maximum stamina, allowing you";
            line3 = "  to do more throws, get beaten more often";
            line4 = "  and have a higher chance to break the";
            line5 = "  enemy's pin";
        }
        if(menu == 1 && statChoice == 2)
        {
            line2 = "- Increases damage with punches, kicks";
            line3 = "  and throws";
        }
        if(menu == 1 && statChoice == 3)
        {   
            line2 = "- Decreases the damage you get";
        }
        if(menu == 1 && statChoice == 4)
        {
            line2 = "- Allows you to do throws more often";
        }
        
        g.drawRect(320, 370, 280, 106);
        g.drawString(line1, 324, 374);
        g.drawString(line2, 324, 394);
        g.drawString(line3, 324, 414);
        g.drawString(line4, 324, 434);
        g.drawString(line5, 324, 454);
        
        // Each stat row is yellow when selected, then gets a green UP if the pending value is
        // above the saved one, otherwise a red MAX when the pending value equals its cap.
        if(menu == 1 && statChoice == 0)
            g.setColor( Color.yellow );
        else
            g.setColor( Color.white );
        
        g.drawString("Max Health: ", 50, 370);
        g.drawString("" + newMaxHP, 192, 370);
        if(newMaxHP > Statics.maxHP)
        {
            g.setColor( Color.green );
            g.drawString("UP", 232, 370);
        }
        else if(newMaxHP == Statics.maxHPCap)
        {
            g.setColor( Color.red );
            g.drawString("MAX", 232, 370);
        }
        
        if(menu == 1 && statChoice == 1)
            g.setColor( Color.yellow );
        else
            g.setColor( Color.white );
            
        g.drawString("Max Stamina: ", 50, 390);
        g.drawString("" + newMaxStamina, 192, 390);
        if(newMaxStamina > Statics.maxStamina)
        {
            g.setColor( Color.green );
            g.drawString("UP", 232, 390);
        }
        else if(newMaxStamina == Statics.maxStaminaCap)
        {
            g.setColor( Color.red );
            g.drawString("MAX", 232, 390);
        }
        
        if(menu == 1 && statChoice == 2)
            g.setColor( Color.yellow );
        else
            g.setColor( Color.white );
        
        g.drawString("Strength: ", 50, 410);
        g.drawString("" + newStrength, 192, 410);
        if(newStrength > Statics.strength)
        {
            g.setColor( Color.green );
            g.drawString("UP", 232, 410);
        }
        else if(newStrength == Statics.strengthCap)
        {
            g.setColor( Color.red );
            g.drawString("MAX", 232, 410);
        }
        
        if(menu == 1 && statChoice == 3)
            g.setColor( Color.yellow );
        else
            g.setColor( Color.white );
        
        g.drawString("Resistance: ", 50, 430);
        g.drawString("" + newResistance, 192, 430);
        if(newResistance > Statics.resistance)
        {
            g.setColor( Color.green );
            g.drawString("UP", 232, 430);
        }
        else if(newResistance == Statics.resistanceCap)
        {
            g.setColor( Color.red );
            g.drawString("MAX", 232, 430);
        }
        
        if(menu == 1 && statChoice == 4)
            g.setColor( Color.yellow );
        else
            g.setColor( Color.white );
            
        g.drawString("Throw Recovery Rate: ", 50, 450);
        g.drawString(f.format(newThrowRate), 192, 450);
        // 0.05 is half of the 0.1 step, so a rate built from repeated 0.1 additions that lands
        // just under the cap, such as 2.9999999 against 3.0, still shows MAX.
        if(newThrowRate > Statics.throwRate)
        {
            g.setColor( Color.green );
            g.drawString("UP", 232, 450);
        }
        else if(newThrowRate + 0.05 >= Statics.throwRateCap)
        {
            g.setColor( Color.red );
            g.drawString("MAX", 232, 450);
        }
        
        // Drawn after the stat panel so the black-filled dialog covers what lies beneath it.
        if(changeStats)
        {
            g.setColor(Color.black);
            g.fillRect(200, 180, 240, 120);
            g.setColor(Color.white);
            g.drawRect(200, 180, 240, 120);
            
            g.setFont(subMenuFont);
            g.drawString("Are you sure you want to ", 208, 184);
            g.drawString("save your stats?", 208, 204);
            
            if(changeStatsChoice == 0)
                g.setColor( Color.yellow );
            else
                g.setColor( Color.white );

            g.drawString("Yes", 218, 254);

            if(changeStatsChoice == 1)
                g.setColor( Color.yellow );
            else
                g.setColor( Color.white );

            g.drawString("No", 400, 254);
        }
        
        // Stage picker: the selected stage is yellow, stages numbered up to Statics.gameProgress
        // are white, the rest gray.
        if(menu == 2)
        {
            g.setFont( menuFont );
        
            if(stageSelect == 1)
                g.setColor( Color.yellow );
            else if(Statics.gameProgress >= 1)
                g.setColor( Color.white );
            else
                g.setColor(Color.gray);

            g.drawString("1", 30, 80);

            if(stageSelect == 2)
                g.setColor( Color.yellow );
            else if(Statics.gameProgress >= 2)
                g.setColor( Color.white );
            else
                g.setColor(Color.gray);

            g.drawString("2", 60, 80);

            if(stageSelect == 3)
                g.setColor( Color.yellow );
            else if(Statics.gameProgress >= 3)
                g.setColor( Color.white );
            else
                g.setColor(Color.gray);

            g.drawString("3", 90, 80);

            if(stageSelect == 4)
                g.setColor( Color.yellow );
            else if(Statics.gameProgress >= 4)
                g.setColor( Color.white );
            else
                g.setColor(Color.gray);

            g.drawString("4", 120, 80);

            if(stageSelect == 5)
                g.setColor( Color.yellow );
            else if(Statics.gameProgress >= 5)
                g.setColor( Color.white );
            else
                g.setColor(Color.gray);

            g.drawString("5", 150, 80);

            if(stageSelect == 6)
                g.setColor( Color.yellow );
            else if(Statics.gameProgress >= 6)
                g.setColor( Color.white );
            else
                g.setColor(Color.gray);

            g.drawString("6", 180, 80);

            if(stageSelect == 7)
                g.setColor( Color.yellow );
            else if(Statics.gameProgress >= 7)
                g.setColor( Color.white );
            else
                g.setColor(Color.gray);

            g.drawString("7", 210, 80);

            if(stageSelect == 8)
                g.setColor( Color.yellow );
            else if(Statics.gameProgress >= 8)
                g.setColor( Color.white );
            else
                g.setColor(Color.gray);

            g.drawString("8", 240, 80);

            if(stageSelect == 9)
                g.setColor( Color.yellow );
            else if(Statics.gameProgress >= 9)
                g.setColor( Color.white );
            else
                g.setColor(Color.gray);

            g.drawString("9", 270, 80);

            // The tenth entry has no gray case; its "?" is simply not drawn until gameProgress
            // reaches 10.
            if(stageSelect == 10)
                g.setColor( Color.yellow );
            else
                g.setColor( Color.white );

            if(Statics.gameProgress >= 10)
                g.drawString("?", 300, 80);
            
            g.setFont( subMenuFont );
            g.setColor( Color.white );
            // The enemy name for the selected stage drives the name, origin and description drawn
            // below.
            String enemy = Statics.enemyForStage.get(stageSelect);
            g.drawString(enemy, 30, 130);
            
            g.setFont( subSubMenuFont );
            
            StringHelper sh = new StringHelper();
            g.drawString("Origin: " + sh.getOrigin(enemy), 30, 160);
            
            String desc1 = "";
            String desc2 = "";
            String desc3 = "";
            String desc4 = "";
            // Splits the description by position into up to four 90-character lines, not at word
            // breaks; a 200-character text gives 0-90, 90-180 and 180-200, and everything past 270
            // goes on the fourth line.
            String description = sh.getDescription(enemy);
            
            if(description.length() > 270)
            {
                desc1 = description.substring(0, 90);
                desc2 = description.substring(90, 180);
                desc3 = description.substring(180, 270);
                desc4 = description.substring(270);
            }
            else if(description.length() > 180)
            {
                desc1 = description.substring(0, 90);
                desc2 = description.substring(90, 180);
                desc3 = description.substring(180);
            }
            else if(description.length() > 90)
            {
                desc1 = description.substring(0, 90);
                desc2 = description.substring(90);
            }
            else
                desc1 = description;
                        
            g.drawString(desc1, 30, 190);
            g.drawString(desc2, 30, 220);
            g.drawString(desc3, 30, 250);
            g.drawString(desc4, 30, 280);
        }
        
        // Drawn last so an achievement banner sits on top of the menu.
        Statics.drawAchievement(g);
    }

    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException
    {
        Input input = container.getInput();
        
        // While the dialog is open no menu navigation runs, so the stat editor stays frozen behind
        // it.
        if(changeStats)
        {
            // Left selects Yes and Right selects No; each test only fires from the other option.
            if((input.isKeyPressed(Statics.MOVE_LEFT_KEY) || input.isControlPressed(Statics.CTRL_LEFT)) && changeStatsChoice == 1)
            {
                changeStatsChoice = 0;
            }
                
            if((input.isKeyPressed(Statics.MOVE_RIGHT_KEY) || input.isControlPressed(Statics.CTRL_RIGHT)) && changeStatsChoice == 0)
            {
                changeStatsChoice = 1;
            }
            
            // Confirm: on Yes, copies every pending value and the point balance into Statics, sets
            // the maxed flags, saves and returns to the top bar; on No it only closes the dialog.
            if(input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A)) 
            {
                if( changeStatsChoice == 0)
                {
                    Statics.maxHP = newMaxHP;
                    Statics.maxStamina = newMaxStamina;
                    Statics.strength = newStrength;
                    Statics.resistance = newResistance;
                    Statics.throwRate = newThrowRate;
                    Statics.statPoints = points;
                    
                    // This block only sets the maxed flags, so once a stat is saved at its cap its
                    // flag stays true here even if the stat is later lower.
                    if(!Statics.maxedHealth && Statics.maxHP == Statics.maxHPCap)
                        Statics.maxedHealth = true;
                    
                    if(!Statics.maxedStamina && Statics.maxStamina == Statics.maxStaminaCap)
                        Statics.maxedStamina = true;
                    
                    if(!Statics.maxedStrength && Statics.strength == Statics.strengthCap)
                        Statics.maxedStrength = true;
                    
                    if(!Statics.maxedResistance && Statics.resistance == Statics.resistanceCap)
                        Statics.maxedResistance = true;
                    
                    if(!Statics.maxedThrowCharge && Statics.throwRate + 0.05 >= Statics.throwRateCap)
                        Statics.maxedThrowCharge = true;
                    
                    // Maximizer is granted once, when all five flags are true and maxedEverything
                    // was still false; achievementTimer records when it was granted.
                    if(Statics.maxedHealth && Statics.maxedStamina && Statics.maxedStrength && Statics.maxedResistance && Statics.maxedThrowCharge && !Statics.maxedEverything)
                    {
                        Statics.maxedEverything = true;
                        Statics.achievement = "Maximizer";
                        Statics.printAchievement = true;
                        Statics.achievementTimer = System.currentTimeMillis();
                    }                    
                    
                    try 
                    {
                        // A failed save is only logged; the new values still stay in Statics for
                        // this run.
                        Statics.save();
                    }
                    catch (IOException ex) 
                    {
                        Logger.getLogger(FightMenuState.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    
                    // Only on Yes is the editor left; after No, menu stays 1 so the player can
                    // keep adjusting.
                    menu = 0;
                }
                changeStats = false;
                changeStatsChoice = 1;
            }
            
            // The back button closes the dialog like No, keeping the pending changes.
            if(input.isKeyPressed(Statics.PUNCH_KEY) || input.isControlPressed(Statics.CTRL_X))
            {
                changeStats = false;
                changeStatsChoice = 1;
            }
        }
        else
        {
            // Top bar selection is clamped to 0..2 with no wrap-around.
            if(menu == 0 && (input.isKeyPressed(Statics.MOVE_RIGHT_KEY) || input.isControlPressed(Statics.CTRL_RIGHT)))
                mainChoice++;

            if(menu == 0 && (input.isKeyPressed(Statics.MOVE_LEFT_KEY) || input.isControlPressed(Statics.CTRL_LEFT)))
                mainChoice--;

            if(mainChoice > 2)
                mainChoice = 2;

            if(mainChoice < 0)
                mainChoice = 0;

            // Stat rows are clamped to 0..4 the same way; these checks run in every mode but can
            // only move the row in menu 1.
            if(menu == 1 && (input.isKeyPressed(Statics.MOVE_DOWN_KEY) || input.isControlPressed(Statics.CTRL_DOWN)))
                statChoice++;

            if(menu == 1 && (input.isKeyPressed(Statics.MOVE_UP_KEY) || input.isControlPressed(Statics.CTRL_UP)))
                statChoice--;

            if(statChoice > 4)
                statChoice = 4;

            if(statChoice < 0)
                statChoice = 0;
            
            // Right raises the selected stat by one step if a point is left and the step stays
            // within the cap; with a health cap of 200 and pending 195, adding 10 would give 205,
            // so nothing changes and no point is spent.
            if(menu == 1 && (input.isKeyPressed(Statics.MOVE_RIGHT_KEY) || input.isControlPressed(Statics.CTRL_RIGHT)) && points > 0)
            {
                if(statChoice == 0 && newMaxHP + 10 <= Statics.maxHPCap)
                {
                    newMaxHP += 10; 
                    points--;
                }
                else if(statChoice == 1 && newMaxStamina + 3 <= Statics.maxStaminaCap)
                {
                    newMaxStamina += 3;
                    points--;
                }
                else if(statChoice == 2 && newStrength + 1 <= Statics.strengthCap)
                {
                    newStrength++;
                    points--;
                }
                else if(statChoice == 3 && newResistance + 3 <= Statics.resistanceCap)
                {
                    newResistance += 3;
                    points--;
                }
                else if(statChoice == 4 && newThrowRate + 0.1 <= Statics.throwRateCap)
                {
                    newThrowRate += 0.1;
                    points--;
                }
            }
            
            // Left lowers a stat only while it is above its saved value, so the player can undo
            // this session's spending but never go below the saved stats or gain extra points.
            if(menu == 1 && ( input.isKeyPressed(Statics.MOVE_LEFT_KEY) || input.isControlPressed(Statics.CTRL_LEFT) ))
            {
                if(statChoice == 0 && newMaxHP > Statics.maxHP)
                {
                    newMaxHP -= 10; 
                    points++;
                }
                else if(statChoice == 1 && newMaxStamina > Statics.maxStamina)
                {
                    newMaxStamina -= 3;
                    points++;
                }
                else if(statChoice == 2 && newStrength > Statics.strength)
                {
                    newStrength--;
                    points++;
                }
                else if(statChoice == 3 && newResistance > Statics.resistance)
                {
                    newResistance -= 3;
                    points++;
                }
                else if(statChoice == 4 && newThrowRate > Statics.throwRate)
                {
                    newThrowRate -= 0.1;
                    points++;
                }
            }

            // The kick press is consumed here, so choosing Character does not also open the save
            // dialog in the menu 1 check below during the same frame.
            if(menu == 0 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A)))
            {
                if(mainChoice == 0)//go to stage selection menu
                {
                    menu = 2;
                }

                if(mainChoice == 1)//go to stat menu
                {
                    menu = 1;
                }

                if(mainChoice == 2)//exit
                {
                    music.stop();
                    // menu and mainChoice are not reset on exit, so a later visit shows the same
                    // selection.
                    game.enterState(TorlaRa.MAINMENUSTATE);
                }
            }
            
            // Confirm opens the save dialog; back discards every pending change by re-copying from
            // Statics and returns to the top bar.
            if(menu == 1 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A)))
            {
                changeStats = true;
            }
            else if(menu == 1 && (input.isKeyPressed(Statics.PUNCH_KEY) || input.isControlPressed(Statics.CTRL_X)))
            {
                menu = 0;
                newMaxHP = Statics.maxHP;
                newMaxStamina = Statics.maxStamina;
                newStrength = Statics.strength;
                newResistance = Statics.resistance;
                newThrowRate = Statics.throwRate;
                points = Statics.statPoints;
            }

            if(menu == 2 && (input.isKeyPressed(Statics.MOVE_LEFT_KEY) || input.isControlPressed(Statics.CTRL_LEFT)) && stageSelect > 1)
                stageSelect--;

            // Moving right stops at Statics.gameProgress, so locked stages cannot be picked; with
            // progress 3 the selection ranges over 1 to 3.
            if(menu == 2 && (input.isKeyPressed(Statics.MOVE_RIGHT_KEY) || input.isControlPressed(Statics.CTRL_RIGHT)) && stageSelect < Statics.gameProgress)
                stageSelect++;

            if(menu == 2 && (input.isKeyPressed(Statics.PUNCH_KEY) || input.isControlPressed(Statics.CTRL_X)))
                menu = 0;

            // Stores the chosen enemy in Statics, resets the gameplay state through
            // Statics.gameplayState, and goes to the story state rather than straight into the
            // fight.
            if(menu == 2 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A)))
            {
                //switch to fight state
                Statics.enemy = Statics.enemyForStage.get(stageSelect);
                
                Statics.gameplayState.resetGame(container, game);
                
                music.stop();
                game.enterState(TorlaRa.STORY);
            }
        }
    }
    
    /**
     * Re-runs init so fonts, saved stats and the pending copies are rebuilt, then loops the music
     * at Statics.volume; menu, mainChoice and stageSelect keep their values.
     */
    public void resetMenu(GameContainer container, StateBasedGame sbg) throws SlickException
    {
        init(container, sbg);
        music.loop(1, Statics.volume);
    }
}
