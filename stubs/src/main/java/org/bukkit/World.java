// Stand-in for the Paper server and API, not to be had here.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    /** The blocks that aren't air. */
    public final Map<Block, Material> blocks = new HashMap<>();
    public final List<Material> drops = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** An oak: a trunk of logs from (x, y, z) up, under a crown of leaves. */
    public void plantTree(int x, int y, int z, int height) {
        for (int dy = height - 2; dy <= height + 1; dy++) {
            int r = dy < height ? 2 : 1;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    getBlockAt(x + dx, y + dy, z + dz).setType(Material.OAK_LEAVES);
                }
            }
        }
        for (int dy = 0; dy < height; dy++) {
            getBlockAt(x, y + dy, z).setType(Material.OAK_LOG);
        }
    }
}
