/*
 * A Slick2D game state that loads nothing and draws the word Loading at (100, 100) every frame.
 * Its init and update do nothing, and its ID is whatever number the constructor is given.
 */
package torlara;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * First state, entered before data/resources.xml is read, so it uses no resource and only shows
 * "Loading".
 */
public class LoadingState extends BasicGameState
{
    /**
     * Stays -1 until the constructor runs. getID reports it, and the StateBasedGame uses that
     * number to find and enter this state.
     */
    public int stateID = -1;
    
    LoadingState(int stateID)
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
    }

    @Override
    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException 
    {
        g.drawString("Loading", 100, 100);
    }

    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException 
    {
    }
    
}
