/*
 * Builds MythicMobs item stacks by name with a chosen or default stack size, returning null
 * instead of throwing when the lookup or setAmount fails.
 */
package me.lorsalix.monstercard.unit;

import io.lumine.xikage.mythicmobs.MythicMobs;

import org.bukkit.inventory.ItemStack;

public class MMItem {
    /**
     * Holds the default stack size, set to one by the static initializer.
     */
    private static int[] defaultAmounts;

    static {
        initDefaultAmounts();
    }

    /**
     * Any exception from the item manager or setAmount is swallowed and gives null, so callers
     * must check the result.
     */
    public static ItemStack getItem(String name, int amount) {
        try {
            ItemStack item = MythicMobs.inst().getItemManager().getItemStack(name);
            item.setAmount(amount);
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    private static void initDefaultAmounts() {
        defaultAmounts = new int[1];
        defaultAmounts[0] = " ".length();
    }

    /**
     * Same lookup as the two-argument form, with the amount fixed at defaultAmounts[0], which is
     * one.
     */
    public static ItemStack getItem(String name) {
        try {
            ItemStack item = MythicMobs.inst().getItemManager().getItemStack(name);
            item.setAmount(defaultAmounts[0]);
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
