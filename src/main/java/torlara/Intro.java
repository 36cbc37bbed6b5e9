/*
 * Shows the controller layout image until a kick, A button, Enter or Space press moves on to the
 * main menu. Each frame it also matches the window's fullscreen mode to Statics.fullscreen and
 * grabs the mouse only in fullscreen.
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

public class Intro extends BasicGameState
{
    public int stateID = -1;
    Image controller;
    
    Intro(int stateID)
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
        controller = ResourceManager.getImage("controller");
    }

    @Override
    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException 
    {
        g.drawImage(controller, 0, 0);
    }

    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException 
    {
        // setFullscreen is called only when the two differ, so the display mode changes once per
        // toggle rather than every frame.
        if(Statics.fullscreen != container.isFullscreen())
            container.setFullscreen(Statics.fullscreen);
        
        if(Statics.fullscreen)
            container.setMouseGrabbed(true);
        else
            container.setMouseGrabbed(false);
        
        Input input = container.getInput();
        if(input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A) || input.isKeyPressed(Input.KEY_ENTER) || input.isKeyPressed(Input.KEY_SPACE))
        {
            game.enterState(TorlaRa.MAINMENUSTATE);
        }
    }
    
}
