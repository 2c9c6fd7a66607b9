// Stand-in for the Paper server and API, not to be had here.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    int getDamage();
}
