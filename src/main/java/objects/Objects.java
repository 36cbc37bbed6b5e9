/*
 * Holds a shared name-to-entity registry, from which Player reads the entity stored under "ENEMY".
 */
package objects;

import it.randomtower.engine.entity.Entity;

import java.util.HashMap;
import java.util.Map;

public class Objects {
	
	public static Map<String, Entity> objects = new HashMap<String, Entity>();
	
	public static void addObject(String name, Entity entity) {
		objects.put(name, entity);
	}
}
