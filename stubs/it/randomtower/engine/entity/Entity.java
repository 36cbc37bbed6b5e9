// Stand-in for the it.randomtower.engine library, which no registry serves: written for this
// game from its callers, with only the members the game uses.
package it.randomtower.engine.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.newdawn.slick.Animation;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

/**
 * Something at x, y that shows one of its named animations, cut from a sprite sheet.
 */
public class Entity {

    public float x;
    public float y;
    public int width;
    public int height;
    public float scale = 1;
    /**
     * Frame length in milliseconds for the animations added next.
     */
    public int duration;
    public String currentAnim;
    public Map<String, Animation> animations = new HashMap<String, Animation>();
    public SpriteSheet sheet;
    private List<String> types = new ArrayList<String>();

    public Entity(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void addType(String type) {
        types.add(type);
    }

    /**
     * Animations added after this call take their frames from the given sheet.
     */
    public void setGraphic(SpriteSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * frames are the columns of the given row of the sheet. The animation is advanced only by
     * update, each frame lasting the current duration.
     */
    public void addAnimation(String name, boolean loop, int row, int... frames) {
        Animation anim = new Animation(false);
        anim.setLooping(loop);
        for (int frame : frames) {
            anim.addFrame(sheet.getSprite(frame, row), duration);
        }
        animations.put(name, anim);
    }

    /**
     * The hit box's width and height become the entity's size.
     */
    public void setHitBox(float x, float y, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void update(GameContainer container, int delta) throws SlickException {
        animations.get(currentAnim).update(delta);
    }

    public void render(GameContainer container, Graphics g) throws SlickException {
        animations.get(currentAnim).getCurrentFrame().draw(x, y, scale);
    }
}
