// Stand-in for the it.randomtower.engine library, which no registry serves: written for this
// game from its callers, with only the members the game uses.
package it.randomtower.engine;

import it.randomtower.engine.entity.Entity;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * A game state that updates and draws its entities in the order they were added, so the last one
 * added is drawn on top.
 */
public abstract class World extends BasicGameState {

    protected int id;
    private List<Entity> entities = new ArrayList<Entity>();

    public World(int id, GameContainer container) {
        this.id = id;
    }

    @Override
    public void init(GameContainer container, StateBasedGame game) throws SlickException {
    }

    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
        for (Entity entity : entities) {
            entity.update(container, delta);
        }
    }

    @Override
    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
        for (Entity entity : entities) {
            entity.render(container, g);
        }
    }

    public void add(Entity entity) {
        entities.add(entity);
    }

    public void clear() {
        entities.clear();
    }
}
