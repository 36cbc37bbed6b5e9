/*
 * Shows five tutorial images in turn, moving one page ahead on each kick or punch press from
 * keyboard or controller. After the last page it returns to the main menu and resets the page
 * counter, so the next visit starts from the first image.
 */
package torlara;

import it.randomtower.engine.ResourceManager;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class Instructions extends BasicGameState
{
    public int stateID = -1;
    
    /**
     * Page index 0 to 4; update raises it, and render, on seeing 5, resets it and leaves.
     */
    private int readProgress = 0;
    
    Image tut1, tut2, tut3, tut4, tut5;
    
    Instructions(int stateID)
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
        tut1 = ResourceManager.getImage("tutorial1");
        tut2 = ResourceManager.getImage("tutorial2");
        tut3 = ResourceManager.getImage("tutorial3");
        tut4 = ResourceManager.getImage("tutorial4");
        tut5 = ResourceManager.getImage("tutorial5");
    }

    @Override
    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException 
    {
        if(readProgress == 0)
            g.drawImage(tut1, 0, 0);
        else if(readProgress == 1)
            g.drawImage(tut2, 0, 0);
        else if(readProgress == 2)
            g.drawImage(tut3, 0, 0);
        else if(readProgress == 3)
            g.drawImage(tut4, 0, 0);
        else if(readProgress == 4)
            g.drawImage(tut5, 0, 0);
        else if(readProgress == 5)
        {
            // Reset before leaving because this state object is reused on the next visit.
            readProgress = 0;
            game.enterState(TorlaRa.MAINMENUSTATE);
        }
    }

    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException 
    {
        Input input = container.getInput();
        // Both kick and punch inputs advance, so either button moves through the pages.
        if(input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A) || input.isKeyPressed(Statics.PUNCH_KEY) || input.isControlPressed(Statics.CTRL_X))
        {
            readProgress++;
        }
    }
    
}
