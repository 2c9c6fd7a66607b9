/*
 * Tests a tree-felling plugin through the stub server: each test plants the same 5-log oak, has a
 * sneaking player holding a wooden axe break a block, then runs ticks until no task is scheduled.
 * It then checks which blocks stand, what dropped and how worn the axe is. The broken block falls
 * at once inside breakBlock, and the rest of the tree falls over later ticks.
 */
package com.example.timbercrouch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TimberCrouchTest {
    /**
     * Created before load(), because its constructor makes it the server that a newly built plugin
     * picks up.
     */
    private final Server server = new Server();
    private final World world = new World();
    private final Player player = new Player();
    private final ItemStack axe = new ItemStack(Material.WOODEN_AXE);
    private final Block bottomLog = world.getBlockAt(0, 0, 0);

    @BeforeEach
    void setUp() throws Exception {
        server.load();
        // 68 leaf spots are placed, less the 2 that the top logs replace.
        world.plantTree(0, 0, 0, 5); // 5 logs at y 0 to 4, 66 leaves at y 3 to 6
        player.getInventory().mainHand = axe;
        player.sneaking = true;
    }

    private void fell(Block block) {
        server.breakBlock(player, block);
        // This ends only once the plugin removes its task, so a felling that never cancels would
        // hang the test.
        while (!server.tasks.isEmpty()) {
            server.tick();
        }
    }

    private int damage() {
        return ((Damageable) axe.getItemMeta()).getDamage();
    }

    @Test
    void sneakingBreakOfALogFellsTheTreeTopDownInBatches() {
        server.breakBlock(player, bottomLog);
        assertEquals(70, world.blocks.size());
        while (!server.tasks.isEmpty()) {
            Set<Block> broken = new HashSet<>(world.blocks.keySet());
            server.tick();
            broken.removeAll(world.blocks.keySet());
            // Each tick breaks at most 15 blocks, and every block it broke sits no lower than any
            // block still standing.
            assertTrue(broken.size() <= 15);
            assertTrue(world.blocks.keySet().stream().allMatch(left -> broken.stream().allMatch(b -> b.y() >= left.y())));
        }
        assertTrue(world.blocks.isEmpty());
        // All 71 blocks dropped, but only the 4 logs the plugin broke wore the axe; the server
        // broke the first log itself.
        assertEquals(71, world.drops.size());
        assertEquals(4, damage());
    }

    @Test
    void onlyTheBrokenBlockGoesWithoutSneakingALogOrLeaves() {
        player.sneaking = false;
        server.breakBlock(player, bottomLog);
        player.sneaking = true;
        server.breakBlock(player, world.getBlockAt(2, 3, 2));
        world.getBlockAt(10, 0, 0).setType(Material.OAK_LOG);
        world.getBlockAt(10, 1, 0).setType(Material.OAK_LOG);
        fell(world.getBlockAt(10, 0, 0));
        // A lone two-log column with no leaves is not felled: only the broken log drops and the
        // log above it stays.
        assertEquals(List.of(Material.OAK_LOG, Material.OAK_LEAVES, Material.OAK_LOG), world.drops);
        assertEquals(70, world.blocks.size());
    }

    @Test
    void blocksWhoseBreakAnotherPluginCancelsStay() {
        Set<Block> protectedBlocks = new HashSet<>(List.of(bottomLog));
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onBlockBreak(BlockBreakEvent event) {
                event.setCancelled(protectedBlocks.contains(event.getBlock()));
            }
        }, new JavaPlugin() { });
        fell(bottomLog);
        assertEquals(71, world.blocks.size());

        protectedBlocks.clear();
        protectedBlocks.addAll(List.of(world.getBlockAt(0, 2, 0), world.getBlockAt(1, 6, 0)));
        fell(bottomLog);
        // The plugin's own breaks fire the event too, so both protected blocks stay while
        // everything around and above them falls.
        assertEquals(protectedBlocks, world.blocks.keySet());
    }

    @Test
    void fellingStopsBeforeTheToolBreaksExceptInCreative() {
        axe.damage(57, player);
        fell(bottomLog);
        assertEquals(List.of("§cTree felling stopped! Your tool is about to break."), player.messages);
        assertEquals(Material.AIR, world.getBlockAt(0, 4, 0).getType());
        assertEquals(Material.OAK_LOG, world.getBlockAt(0, 3, 0).getType());
        // From 57, one more log brings the axe to 58 of its 59, and felling halts there.
        assertEquals(58, damage());

        player.gameMode = GameMode.CREATIVE;
        fell(world.getBlockAt(0, 1, 0));
        assertTrue(world.blocks.isEmpty());
        assertEquals(58, damage());
    }

    @Test
    void fellingStopsWhenThePlayerLeavesAndTheRestCanBeFelledAgain() {
        server.breakBlock(player, bottomLog);
        server.tick();
        player.online = false;
        server.tick();
        // The first tick broke 15 blocks, and the second, with the player offline, broke none.
        assertEquals(70 - 15, world.blocks.size());

        player.online = true;
        fell(world.getBlockAt(0, 1, 0));
        assertTrue(world.blocks.isEmpty());
    }
}
