// Stand-in for SimpleLib's ItemUtil: builds items from ids or settings, and reads the level an item asks for.
package me.lorsalix.lib.util.item;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtil {
    /** A lore line such as "Level: 10" or "等级需求: 10", colour codes aside. */
    private static final Pattern LEVEL = Pattern.compile("(?i)(level|等级)\\D*(\\d+)");

    /** An item from the keys id, durability, name and lore of a section. */
    public static ItemStack getItemStack(ConfigurationSection section) {
        return create(section.getInt("id"), section.getInt("durability"), section.getString("name"),
                section.getStringList("lore"));
    }

    public static ItemStack create(int id, int durability, String name, List<String> lore) {
        ItemStack item = new ItemStack(Material.getMaterial(id), 1, (short) durability);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /** The level that the item's lore asks for; 0 where it asks none. */
    public static int getItemLevel(ItemStack item) {
        List<String> lore = item.getItemMeta().getLore();
        if (lore == null) return 0;
        for (String line : lore) {
            Matcher matcher = LEVEL.matcher(line.replaceAll("§.", ""));
            if (matcher.find()) return Integer.parseInt(matcher.group(2));
        }
        return 0;
    }
}
