// Stand-in for Bukkit's ItemStack: type, amount, durability and meta, compared as Bukkit compares them.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private final short durability;
    private ItemMeta meta;

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy of the item's meta, which the item keeps only through setItemMeta. */
    public ItemMeta getItemMeta() {
        // For AIR Bukkit gives null here, while this stub gives an empty meta for any type.
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
    }

    @Override
    public ItemStack clone() {
        ItemStack item = new ItemStack(type, amount, durability);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ItemStack)) return false;
        ItemStack item = (ItemStack) object;
        return amount == item.amount && isSimilar(item);
    }

    /** Equal but for the amount. */
    public boolean isSimilar(ItemStack item) {
        return item != null && type == item.type && durability == item.durability && getItemMeta().equals(item.getItemMeta());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, getItemMeta());
    }

    @Override
    public String toString() {
        // Bukkit prints this as ItemStack{PAPER x 3} with its meta, not with durability.
        return type + " x" + amount + (durability != 0 ? ":" + durability : "");
    }
}
