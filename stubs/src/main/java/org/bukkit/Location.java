// Stand-in for the Paper server and API, not to be had here.
package org.bukkit;

public record Location(World world, int x, int y, int z) {
}
