// Stand-in for the Paper server and API, not to be had here.
package org.bukkit;

public enum Material {
    AIR(0), OAK_LOG(0), OAK_LEAVES(0), WOODEN_AXE(59);

    private final int maxDurability;

    Material(int maxDurability) {
        this.maxDurability = maxDurability;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public int getMaxDurability() {
        return maxDurability;
    }
}
