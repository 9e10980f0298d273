/*
 * Gives access to a value map through asMap, and shares one DEFAULT ValueMap built from a new
 * ValueMapBuilder's entries.
 */
package unnamed;

import java.util.Map;

public interface ValueMapSource {
    ValueMap DEFAULT = new ValueMap(new ValueMapBuilder().entries);

    Map asMap();
}
