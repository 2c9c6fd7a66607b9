// Stand-in for the Paper server and API, not to be had here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public record Block(World world, int x, int y, int z) {
    public Material getType() {
        return world.blocks.getOrDefault(this, Material.AIR);
    }

    public void setType(Material type) {
        world.blocks.put(this, type);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return new Block(world, x + dx, y + dy, z + dz);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public int getY() {
        return y;
    }

    /** The block turns to air and drops as an item. */
    public boolean breakNaturally(ItemStack tool) {
        Material type = world.blocks.remove(this);
        return type != null && world.drops.add(type);
    }
}
