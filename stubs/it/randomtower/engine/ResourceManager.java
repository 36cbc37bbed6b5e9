// Stand-in for the it.randomtower.engine library, which no registry serves: written for this
// game from its callers, with only the members the game uses.
package it.randomtower.engine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.newdawn.slick.Image;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.util.ResourceLoader;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Loads the pictures, sounds, music and sprite sheets named in a resource list and hands them out
 * by key.
 */
public class ResourceManager {

    private static Map<String, Image> images = new HashMap<String, Image>();
    private static Map<String, Sound> sounds = new HashMap<String, Sound>();
    private static Map<String, Music> music = new HashMap<String, Music>();
    private static Map<String, SpriteSheet> spriteSheets = new HashMap<String, SpriteSheet>();

    /**
     * Loads every entry of the list that ref names, read through Slick's ResourceLoader. Each
     * entry is an element named image, sound, music or spritesheet with a key and a file; a sprite
     * sheet also gives the width and height of one frame, for example
     * &lt;spritesheet key="jeffrey" file="data/sheets/jeffrey.png" width="48" height="96"/&gt;.
     */
    public static void loadResources(String ref) throws IOException {
        NodeList entries;
        try {
            entries = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(ResourceLoader.getResourceAsStream(ref)).getDocumentElement().getChildNodes();
        } catch (ParserConfigurationException ex) {
            throw new IOException(ex);
        } catch (SAXException ex) {
            throw new IOException(ex);
        }
        for (int i = 0; i < entries.getLength(); i++) {
            if (entries.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element entry = (Element) entries.item(i);
            String key = entry.getAttribute("key");
            String file = entry.getAttribute("file");
            try {
                if (entry.getTagName().equals("image")) {
                    images.put(key, new Image(file));
                } else if (entry.getTagName().equals("sound")) {
                    sounds.put(key, new Sound(file));
                } else if (entry.getTagName().equals("music")) {
                    music.put(key, new Music(file));
                } else if (entry.getTagName().equals("spritesheet")) {
                    spriteSheets.put(key, new SpriteSheet(file, Integer.parseInt(entry.getAttribute("width")),
                            Integer.parseInt(entry.getAttribute("height"))));
                }
            } catch (SlickException ex) {
                throw new IOException("Cannot load " + file, ex);
            }
        }
    }

    public static Image getImage(String key) {
        return images.get(key);
    }

    public static Sound getSound(String key) {
        return sounds.get(key);
    }

    public static Music getMusic(String key) {
        return music.get(key);
    }

    public static SpriteSheet getSpriteSheet(String key) {
        return spriteSheets.get(key);
    }
}
