// Stand-in for Bukkit's InventoryView: the inventory a player has open; raw slots past it are his own.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    /** The item in a raw slot of the open inventory; null for the player's own slots, which are not held here. */
    public ItemStack getItem(int rawSlot) {
        return rawSlot >= 0 && rawSlot < top.getSize() ? top.getItem(rawSlot) : null;
    }
}
