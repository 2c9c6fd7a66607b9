// Stand-in for the Paper server and API, not to be had here.
package org.bukkit;

import java.util.Set;

public final class Tag {
    public static final Tag LOGS = new Tag(Material.OAK_LOG);
    public static final Tag LEAVES = new Tag(Material.OAK_LEAVES);

    private final Set<Material> values;

    private Tag(Material... values) {
        this.values = Set.of(values);
    }

    public boolean isTagged(Material material) {
        return values.contains(material);
    }
}
