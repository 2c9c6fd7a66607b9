// Stand-in for the Paper server and API, not to be had here: a player fells a tree.
package example;

import static java.util.Collections.frequency;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class Example {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load();
        // World here is a plain class built directly, holding its blocks and drops in public
        // collections, unlike Bukkit, where World is an interface obtained from the server.
        World world = new World();
        world.plantTree(0, 64, 0, Integer.parseInt(args[0]));
        Player player = new Player();
        ItemStack axe = new ItemStack(Material.WOODEN_AXE);
        axe.damage(Integer.parseInt(args[1]), player);
        player.getInventory().mainHand = axe;
        player.sneaking = args.length < 3 || !args[2].equals("standing");

        server.breakBlock(player, world.getBlockAt(0, 64, 0));
        for (int tick = 1; !server.tasks.isEmpty(); tick++) {
            Set<Block> broken = new HashSet<>(world.blocks.keySet());
            server.tick();
            broken.removeAll(world.blocks.keySet());
            System.out.println("tick " + tick + ": " + broken.size() + " blocks broke, at y "
                    + broken.stream().map(Block::getY).distinct().sorted().toList());
        }
        for (Material type : new Material[] {Material.OAK_LOG, Material.OAK_LEAVES}) {
            System.out.println(type + ": " + frequency(world.blocks.values(), type) + " standing, "
                    + frequency(world.drops, type) + " dropped");
        }
        System.out.println("axe damage: " + ((Damageable) axe.getItemMeta()).getDamage());
        System.out.println("messages: " + player.messages);
        server.shutdown();
    }
}
