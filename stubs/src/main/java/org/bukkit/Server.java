// Stand-in for the Paper server and API, not to be had here.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    /** Run once a tick. */
    public final List<Runnable> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server() {
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void load() throws Exception {
        // Only the main entry of plugin.yml is read here; the real server also reads and requires
        // name and version.
        String yml = new String(Server.class.getResourceAsStream("/plugin.yml").readAllBytes());
        String main = yml.replaceAll("(?s).*\\bmain:\\s*(\\S+).*", "$1");
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            block.breakNaturally(player.getInventory().getItemInMainHand());
        }
    }

    public void tick() {
        for (Runnable task : List.copyOf(tasks)) {
            if (tasks.contains(task)) {
                task.run();
            }
        }
    }

    public void shutdown() {
        plugins.forEach(JavaPlugin::onDisable);
    }
}
