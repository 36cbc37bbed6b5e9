/*
 * Starts the game: creates a 640x480 windowed Slick container around this StateBasedGame and
 * starts it. When the container starts, initStatesList first shows the loading state while
 * resources load from data/resources.xml. It then registers every screen under the numeric IDs
 * declared here and enters the intro. The gameplay and fight menu states are also stored in
 * Statics so other code can reach them.
 */
package torlara;

import it.randomtower.engine.ResourceManager;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public class TorlaRa extends StateBasedGame {

    /**
     * IDs passed to addState and enterState; Outro, for example, returns to MAINMENUSTATE when its
     * sequence ends.
     */
    public static final int LOADINGSTATE = 0;
    public static final int MAINMENUSTATE = 1;
    public static final int GAMEPLAYSTATE = 2;
    public static final int FIGHTMENUSTATE = 3;
    public static final int OUTRO = 4;
    public static final int STORY = 5;
    public static final int INTRO = 6;
    public static final int ACHIEVEMENTS = 7;
    public static final int INSTRUCTIONS = 8;
    public static final int CHOOSEMODE = 9;

    /**
     * Field initializers run after the super call, so the container wraps a game whose title is
     * already set.
     */
    AppGameContainer app = new AppGameContainer(this);

    public TorlaRa() throws SlickException, IOException {
        super("Space Wrestling");
        // The window size matches the 640x480 rectangle that Outro fills to clear the screen.
        app.setDisplayMode(640, 480, false);
        app.setShowFPS(false);
        app.setVSync(true);
        app.setTargetFrameRate(60);
        // Starts the game loop, which calls initStatesList to build the states.
        app.start();
        app.getGraphics().drawString("Loading", 100, 100);
    }

    public static void main(String[] args) throws SlickException, IOException {
        new TorlaRa();
    }

    public void initStatesList(GameContainer container) throws SlickException {
        this.addState(new LoadingState(LOADINGSTATE));
        // The loading state is added and entered before the resource load, so it is the active
        // state during loading. An IOException is logged and not rethrown, so state setup carries
        // on.
        this.enterState(LOADINGSTATE);
        try {
            ResourceManager.loadResources("data/resources.xml");
        } catch (java.io.IOException ex) {
            Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.addState(new MainMenuState(MAINMENUSTATE));
        // The same instances are stored in Statics and registered here, so code elsewhere that
        // uses Statics refers to the live states.
        Statics.gameplayState = new GameplayState(GAMEPLAYSTATE, app);
        Statics.fightMenuState = new FightMenuState(FIGHTMENUSTATE);
        addState(Statics.gameplayState);
        addState(Statics.fightMenuState);
        addState(new Outro(OUTRO));
        addState(new Story(STORY));
        addState(new Intro(INTRO));
        addState(new Achievements(ACHIEVEMENTS));
        addState(new Instructions(INSTRUCTIONS));
        addState(new ChooseMode(CHOOSEMODE));
        // The intro is entered only after every state has been added, so any transition it makes
        // has a target.
        enterState(INTRO);
    }

    public void loadGameStates() {
        this.addState(new MainMenuState(MAINMENUSTATE));
        addState(new GameplayState(GAMEPLAYSTATE, app));
        this.enterState(MAINMENUSTATE);
    }
}
