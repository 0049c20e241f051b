/*
 * Builds a paged 54-slot chest menu that lists a player's cards. Template fills the border with a
 * filler item and places navigation buttons in slots 45, 53 and 4, and CardList then puts the
 * current page's cards into the 28 inner slots. The constructor registers a listener that cancels
 * clicks in this inventory and opens a new HomePage for the next or previous page, or a SuitPage.
 * The listener unregisters itself when the inventory closes. Config keys and texts come from the
 * static STRINGS table, which is filled once at class load.
 */
package me.lorsalix.monstercard.inventory;

import com.google.common.primitives.Ints;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.lib.util.SimpleLogger;
import me.lorsalix.lib.util.item.ItemUtil;
import me.lorsalix.monstercard.Main;
import me.lorsalix.monstercard.data.Storage;
import me.lorsalix.monstercard.unit.Config;
import me.lorsalix.monstercard.unit.MMItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HomePage {
    public int page;
    public Inventory inv;
    /**
     * The 28 inner slots (rows 2–5, columns 2–8) in display order. Template treats every slot not
     * listed here as border, and CardList then uses the list as a queue of free slots, consuming
     * it from the front.
     */
    List<Integer> number_list;
    public YamlConfiguration config;
    Player player;

    public HomePage(Player player, int page) {
        number_list = new ArrayList<>(Ints.asList(10, 11, 12, 13, 14, 15, 16, 19, 20, 21,
                22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34, 37, 38, 39, 40, 41, 42, 43));
        this.player = player;
        this.config = Config.config;
        this.page = page;
        // Template must run first because it creates inv and reads number_list before CardList
        // empties it.
        Template();
        CardList();
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onClick(InventoryClickEvent e) {
                // The listener receives clicks from every inventory on the server, so only this
                // menu's own inventory is handled.
                if (!e.getInventory().equals(inv)) return;
                e.setCancelled(true);
                int slot = e.getRawSlot();
                if (slot == 53) {
                    // The next page opens only if cards remain beyond this page; for example, with
                    // 30 cards on page 1, 30 > 28, so page 2 opens.
                    if (Config.cards.size() <= page * 28) return;
                    HomePage homePage = new HomePage(player, page + 1);
                    player.openInventory(homePage.inv);
                }
                if (slot == 45) {
                    if (page == 1) {
                        SimpleLogger.sendDef(player, Config.getMessage(xorDecode("", "")));
                        return;
                    }
                    HomePage homePage = new HomePage(player, page - 1);
                    player.openInventory(homePage.inv);
                }
                if (slot == 4) {
                    // Closing and reopening are deferred to the next server tick, so they run
                    // after the click event has been handled.
                    Bukkit.getScheduler().runTask(Main.instance, () -> {
                        player.closeInventory();
                        SuitPage suitPage = new SuitPage(player);
                        player.openInventory(suitPage.inv);
                    });
                }
            }

            @EventHandler
            public void onClose(InventoryCloseEvent e) {
                // Every HomePage registers its own listener, and removing it here stops listeners
                // from piling up with each page change.
                if (e.getInventory().equals(inv)) HandlerList.unregisterAll(this);
            }
        }, Main.instance);
    }

    public void Template() {
        // The title is the configured text with two replacements, the second of which inserts the
        // current page number.
        inv = Bukkit.createInventory(null, 54, config.getString(STRINGS[4]).replace(STRINGS[5], STRINGS[6])
                .replace(STRINGS[7], String.valueOf(page)));
        ItemStack itemStack = ItemUtil.getItemStack(config.getConfigurationSection(STRINGS[8]));
        // The button slots 45, 53 and 4 also receive filler here and are then overwritten below.
        for (int i = 0; i < 54; i++) {
            if (!number_list.contains(i)) inv.setItem(i, itemStack);
        }
        inv.setItem(45, ItemUtil.getItemStack(config.getConfigurationSection(STRINGS[9])));
        inv.setItem(53, ItemUtil.getItemStack(config.getConfigurationSection(STRINGS[10])));
        inv.setItem(4, ItemUtil.getItemStack(config.getConfigurationSection(STRINGS[11])));
    }

    public void CardList() {
        // With no card entry for the player, the menu shows only the border and buttons.
        if (Storage.card_map.get(player.getName()) == null) return;
        // starts one page ahead so that page 1 shows the first 28 cards
        int count = 28;
        for (String id : Storage.card_map.get(player.getName())) {
            // Ids missing from the configured list are skipped before counting, so they take no
            // position in the paging.
            if (!config.getStringList(STRINGS[0]).contains(id)) continue;
            count++;
            // On page 2 the threshold is 56, so the first 28 matching cards (counts 29–56) are
            // skipped and the 29th is shown first.
            if (count <= page * 28) continue;
            // Stops once all 28 inner slots are filled.
            if (number_list.size() == 0) break;
            ItemStack item = MMItem.getItem(id);
            // Null or AIR items have already raised count, so they use up a paging position
            // without taking a slot.
            if (item == null) continue;
            if (item.getType().equals(Material.AIR)) continue;
            ItemMeta meta = item.getItemMeta();
            List<String> lores = item.getItemMeta().getLore();
            // A missing lore becomes an empty list, so the configured line can still be appended.
            if (lores == null) lores = new ArrayList<>();
            lores.add(config.getString(STRINGS[1]).replace(STRINGS[2], STRINGS[3]));
            meta.setLore(lores);
            item.setItemMeta(meta);
            inv.setItem(number_list.get(0), item);
            // Because the argument is an int, remove takes out the first slot by its index, not by
            // its value.
            number_list.remove(0);
        }
    }

    /**
     * Filled by the static block below before any HomePage is built; CardList uses indexes 0–3 and
     * Template uses 4–11.
     */
    private static String[] STRINGS;

    static {
        initStrings();
    }

    /**
     * Base64-decodes data, then XORs each character with the key's characters in a cycle; with a
     * 3-character key, the fourth character uses key[0] because 3 % 3 is 0.
     */
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    /**
     * Hashes the key text and uses the digest as the secret key, then Base64-decodes data and
     * decrypts it. Any exception prints a stack trace and gives null.
     */
    private static String decrypt(String decrypyted, String decrypt) {
        try {
            SecretKeySpec k = new SecretKeySpec(MessageDigest.getInstance("").digest(decrypt.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, k);
            byte[] decoded = Base64.getDecoder().decode(decrypyted.getBytes(StandardCharsets.UTF_8));
            byte[] result = cipher.doFinal(decoded);
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String desDecrypt(String data, String key) {
        try {
            // The digest is cut to 8 bytes because a DES key is 8 bytes long.
            SecretKeySpec k = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, k);
            byte[] decoded = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] result = cipher.doFinal(decoded);
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        STRINGS = new String[12];
        STRINGS[0] = xorDecode("", "");
        STRINGS[1] = decrypt("", "");
        STRINGS[2] = decrypt("", "");
        STRINGS[3] = decrypt("", "");
        STRINGS[4] = xorDecode("", "");
        STRINGS[5] = desDecrypt("", "");
        STRINGS[6] = decrypt("", "");
        STRINGS[7] = xorDecode("", "");
        STRINGS[8] = xorDecode("", "");
        STRINGS[9] = xorDecode("", "");
        STRINGS[10] = desDecrypt("", "");
        STRINGS[11] = decrypt("", "");
    }
}
