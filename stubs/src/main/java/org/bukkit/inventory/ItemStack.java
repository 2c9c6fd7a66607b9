// Stand-in for the Paper server and API, not to be had here.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int damage;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return damage != 0;
    }

    public ItemMeta getItemMeta() {
        int copy = damage;
        return type.getMaxDurability() > 0 ? (Damageable) () -> copy : new ItemMeta() { };
    }

    /**
     * Adds the whole amount; Paper also checks game mode and enchantments.
     */
    public void damage(int amount, Player player) {
        damage += amount;
    }
}
