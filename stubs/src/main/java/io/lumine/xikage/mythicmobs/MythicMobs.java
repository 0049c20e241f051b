// Stand-in for the MythicMobs plug-in: its item manager, reading the item files of plugins/MythicMobs/Items.
package io.lumine.xikage.mythicmobs;

import java.io.File;

import me.lorsalix.lib.util.item.ItemUtil;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class MythicMobs {
    private static final MythicMobs instance = new MythicMobs();
    private final ItemManager itemManager = new ItemManager();
    private File dataFolder = new File("plugins", "MythicMobs");

    public static MythicMobs inst() {
        return instance;
    }

    /** Not MythicMobs': the console server points it at its folder. */
    public void setDataFolder(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public class ItemManager {
        /** A new item built from the definition of that name (keys Id, Data, Display, Lore); null where none is. */
        public ItemStack getItemStack(String name) {
            File[] files = new File(dataFolder, "Items").listFiles((dir, file) -> file.endsWith(".yml"));
            if (files == null) return null;
            for (File file : files) {
                ConfigurationSection item = YamlConfiguration.loadConfiguration(file).getConfigurationSection(name);
                if (item != null) {
                    return ItemUtil.create(item.getInt("Id"), item.getInt("Data"), item.getString("Display"),
                            item.getStringList("Lore"));
                }
            }
            return null;
        }
    }
}
