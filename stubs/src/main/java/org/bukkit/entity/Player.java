// Stand-in for the Paper server and API, not to be had here.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Player {
    public boolean sneaking;
    public boolean online = true;
    public GameMode gameMode = GameMode.SURVIVAL;
    public final List<String> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory();

    public boolean isSneaking() {
        return sneaking;
    }

    public boolean isOnline() {
        return online;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Messages are only recorded in a list here; Paper sends them to the player's client.
     */
    public void sendMessage(String message) {
        messages.add(message);
    }

    public static class Inventory {
        public ItemStack mainHand = new ItemStack(Material.AIR);

        public ItemStack getItemInMainHand() {
            return mainHand;
        }
    }
}
