// Stand-in for the Paper server and API, not to be had here.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public abstract class JavaPlugin {
    private final Server server = Bukkit.getServer();

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final Server getServer() {
        return server;
    }

    public final Logger getLogger() {
        return Logger.getLogger(getClass().getSimpleName());
    }
}
