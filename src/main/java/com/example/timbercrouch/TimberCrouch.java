package com.example.timbercrouch;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class TimberCrouch extends JavaPlugin implements Listener {

    private static final int MAX_LOGS = 500;
    private static final int MAX_LEAVES = 1000;
    private static final int BLOCKS_PER_TICK = 15;

    // Mencegah spam eksekusi bersamaan (Exploit & Performance Guard)
    private final Set<Location> processingBlocks = new HashSet<>();

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("TimberCrouch has been enabled successfully.");
    }

    @Override
    public void onDisable() {
        processingBlocks.clear();
    }

    /**
     * This handler runs after other handlers and only when the break was not cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block startBlock = event.getBlock();

        // Validasi 1: Pemain harus sedang sneaking (shift)
        if (!player.isSneaking()) {
            return;
        }

        // Validasi 2: Blok yang dihancurkan harus log resmi
        if (!Tag.LOGS.isTagged(startBlock.getType())) {
            return;
        }

        // Validasi 3: Cek apakah rantai tebang pohon untuk blok ini sedang berjalan
        if (processingBlocks.contains(startBlock.getLocation())) {
            return;
        }

        ItemStack tool = player.getInventory().getItemInMainHand();

        // Eksekusi logika flood-fill BFS
        analyzeAndBreakTree(startBlock, player, tool);
    }

    private void analyzeAndBreakTree(Block startBlock, Player player, ItemStack tool) {
        Set<Block> logsToBreak = new HashSet<>();
        Queue<Block> logQueue = new LinkedList<>();

        // Tahap 1: Flood-fill log resmi menggunakan Breadth-First Search (BFS)
        logQueue.add(startBlock);
        logsToBreak.add(startBlock);

        // The cap is checked only before each dequeue, so one pass can add up to 26 more logs
        // beyond MAX_LOGS.
        while (!logQueue.isEmpty() && logsToBreak.size() < MAX_LOGS) {
            Block current = logQueue.poll();

            // Telusuri 26 arah di sekitar blok log saat ini
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) continue;

                        Block relative = current.getRelative(x, y, z);
                        if (Tag.LOGS.isTagged(relative.getType()) && !logsToBreak.contains(relative)) {
                            logQueue.add(relative);
                            logsToBreak.add(relative);
                        }
                    }
                }
            }
        }

        // Tahap 2: Cari dan kumpulkan daun resmi dalam kubus 7x7x7 terpusat pada log
        Set<Block> leavesToBreak = new HashSet<>();
        for (Block log : logsToBreak) {
            // The cap is checked once per log, so a single log's neighbourhood can push the leaf
            // count past MAX_LEAVES.
            if (leavesToBreak.size() >= MAX_LEAVES) {
                break;
            }
            for (int x = -3; x <= 3; x++) {
                for (int y = -3; y <= 3; y++) {
                    for (int z = -3; z <= 3; z++) {
                        // Batasi dengan Manhattan distance <= 4 agar bentuknya lebih natural
                        if (Math.abs(x) + Math.abs(y) + Math.abs(z) <= 4) {
                            Block relative = log.getRelative(x, y, z);
                            if (Tag.LEAVES.isTagged(relative.getType()) && !leavesToBreak.contains(relative)) {
                                leavesToBreak.add(relative);
                            }
                        }
                    }
                }
            }
        }

        // Pastikan ada daun resmi yang terdeteksi untuk memvalidasi pohon, satwa, atau bangunan non-pohon
        if (leavesToBreak.isEmpty()) {
            return;
        }

        // Bersihkan blok log awal dari daftar penghancuran melalui proxy crouch
        // karena log tersebut sudah dihancurkan secara natural oleh Vanilla
        logsToBreak.remove(startBlock);

        // Tahap 3: Urutkan cadangan blok dari sumbu Y tertinggi ke terendah (Top-Down Sequence)
        List<Block> allBlocks = new ArrayList<>();
        allBlocks.addAll(logsToBreak);
        allBlocks.addAll(leavesToBreak);

        // Blocks are sorted by descending Y, so a block at y=70 breaks before one at y=64.
        allBlocks.sort((b1, b2) -> Integer.compare(b2.getY(), b1.getY()));

        // Kunci blok-blok ini secara sementara agar tidak terdeteksi ulang oleh listener
        for (Block b : allBlocks) {
            // Locations are locked before the task starts so the simulated events fired later for
            // these blocks do not start a second felling run.
            processingBlocks.add(b.getLocation());
        }

        // Tahap 4: Jalankan tugas berulang secara paket (batching) per tick
        triggerAnimatedBreak(player, tool, allBlocks);
    }

    private void triggerAnimatedBreak(Player player, ItemStack tool, List<Block> allBlocks) {
        // The task runs on every tick starting from the next one. At 15 blocks per tick, 500
        // blocks take 34 ticks.
        new BukkitRunnable() {
            int index = 0;

            @Override
            public void run() {
                // Berhenti bila pemain keluar server / disconnect di tengah proses
                if (!player.isOnline()) {
                    cleanupRemaining(allBlocks, index);
                    cancel();
                    return;
                }

                // Proses sejumlah blok (maksimal 15 blok per tick) agar limit kerusakan aman
                for (int i = 0; i < BLOCKS_PER_TICK; i++) {
                    if (index >= allBlocks.size()) {
                        cancel(); // Selesai seluruhnya
                        return;
                    }

                    Block block = allBlocks.get(index);
                    index++;

                    // Jika blok sudah udara (dihancurkan player atau entitas lain naturally)
                    if (block.getType().isAir()) {
                        // Every path that handles a block releases its location, so the set only
                        // holds blocks that are still pending.
                        processingBlocks.remove(block.getLocation());
                        continue;
                    }

                    boolean isLog = Tag.LOGS.isTagged(block.getType());

                    // GUARD EKSPLOIT: Pemeriksaan durabilitas tool dinamis di tengah animasi
                    if (isLog && !isToolUsable(tool) && player.getGameMode() != GameMode.CREATIVE) {
                        // The index has already moved past the current block, so start one back to
                        // also release its location. Leaves are never stopped by this check, only
                        // logs.
                        cleanupRemaining(allBlocks, index - 1); // Biarkan animasi berhenti di sini
                        player.sendMessage("§cTree felling stopped! Your tool is about to break.");
                        cancel();
                        return;
                    }

                    // Panggil Event Pihak Ketiga
                    BlockBreakEvent simulateEvent = new BlockBreakEvent(block, player);
                    Bukkit.getPluginManager().callEvent(simulateEvent);

                    if (simulateEvent.isCancelled()) {
                        processingBlocks.remove(block.getLocation());
                        continue;
                    }

                    // Jalankan kerusakan dan drop alami blok yang ditargetkan
                    block.breakNaturally(tool);
                    processingBlocks.remove(block.getLocation());

                    // Terapkan durabilitas ke tool utama bila kayu dipecahkan
                    if (isLog && player.getGameMode() != GameMode.CREATIVE) {
                        damageTool(player, tool);
                    }
                }
            }
        }.runTaskTimer(this, 1L, 1L);
    }

    private void cleanupRemaining(List<Block> allBlocks, int startIndex) {
        for (int i = startIndex; i < allBlocks.size(); i++) {
            processingBlocks.remove(allBlocks.get(i).getLocation());
        }
    }

    // Helper: Memastikan durabilitas item masih aman untuk digunakan
    private boolean isToolUsable(ItemStack tool) {
        // An empty hand never blocks felling.
        if (tool == null || tool.getType().isAir()) {
            return true;
        }
        if (!tool.hasItemMeta()) {
            return true; // Tanpa meta berarti belum ada kerusakan
        }
        if (tool.getItemMeta() instanceof Damageable meta) {
            // At least two durability points must remain. With a max of 59, damage 57 passes and
            // damage 58 stops the felling.
            return (tool.getType().getMaxDurability() - meta.getDamage()) > 1;
        }
        return true;
    }

    // Helper: Menambahkan damage ke durabilitas benda genggaman player
    private void damageTool(Player player, ItemStack tool) {
        if (tool == null || tool.getType().isAir()) {
            return;
        }
        // Items with zero max durability never take damage.
        if (tool.getType().getMaxDurability() > 0) {
            tool.damage(1, player);
        }
    }
}
