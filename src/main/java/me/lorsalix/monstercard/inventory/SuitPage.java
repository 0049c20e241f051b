/*
 * Builds a per-player inventory page from the suit YAML and keeps it read-only while it is open.
 * The constructor takes the player's owned card names from Storage.card_map and then calls
 * Template and Listener in that order. Template places monster items in their configured slots and
 * one item per suit, whose lore marks each listed card as owned or missing; each fully owned suit
 * is also copied into suit_attribute. Every config path and placeholder text comes from the static
 * array s, which is filled when the class loads.
 */
package me.lorsalix.monstercard.inventory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.lib.util.item.ItemUtil;
import me.lorsalix.monstercard.Main;
import me.lorsalix.monstercard.data.Storage;
import me.lorsalix.monstercard.unit.Config;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SuitPage {
    public YamlConfiguration config;
    public YamlConfiguration suit;
    /**
     * Stays empty when the player has no entry in card_map, so every suit card then counts as
     * missing and no suit is complete.
     */
    public List<String> player_card = new ArrayList<>();
    public List<ItemStack> suit_attribute = new ArrayList<>();
    public Inventory inv;
    public Player player;
    
    public SuitPage(Player p) {
        this.player = p;
        this.config = Config.config;
        this.suit = Config.suit;
        if (Storage.card_map.containsKey(p.getName())) {
            this.player_card = Storage.card_map.get(p.getName());
        } 

        Template();
        Listener();
    }
    
    public void Template() {
        // A new inventory is only created on the first call, but a later call still appends to
        // suit_attribute again.
        if (inv == null) {
            inv = Bukkit.createInventory(null, this.suit.getInt(s[0]), suit.getString(s[1]).replace(s[2], s[3]));
        }
       
        for(String monsterType : suit.getConfigurationSection(s[4]).getKeys(false)) {
            List<String> monster_lore = new ArrayList<>();
            // Each monster type's lore, slots, item id, durability and name are read from paths
            // built as prefix + type key + suffix.
            for(String lore : suit.getStringList(s[5] + monsterType + s[6])) {
                lore = lore.replace(s[7],s[8]);
                monster_lore.add(lore);
            }
            List<Integer> monster_slots = suit.getIntegerList(s[9] + monsterType + s[10]);
            int monster_id = suit.getInt(s[11] + monsterType + s[12]);
            int monster_durability = suit.getInt(s[13] + monsterType + s[14]);
            String monster_name = suit.getString(s[15] +monsterType + s[16]).replace(s[17],s[18]);
            ItemStack monster = ItemUtil.create(monster_id, monster_durability, monster_name, monster_lore);
            // The same built stack is placed into every slot listed for that monster type.
            for(int slot : monster_slots) {
                inv.setItem(slot, monster);
            }
        }
        for(String monsterSuit : suit.getConfigurationSection(s[19]).getKeys(false)) {
            ConfigurationSection section = suit.getConfigurationSection(s[20] + monsterSuit);
            List<String> monsterlist = section.getStringList(s[21]);
            List<String> lore = new ArrayList<>();
            // A suit is complete only if the player owns every name in its list; a single missing
            // name clears the flag.
            boolean complete = true;
            // Example: list [A, B] with only A owned gives one owned line for A, one missing line
            // for B, and complete = false.
            for(String name : monsterlist) {
                if(player_card.contains(name)) {
                    lore.add(suit.getString(s[22]).replace(s[23], name));
                }else {
                    complete = false;
                    lore.add(suit.getString(s[24]).replace(s[25], name));
                }
            }
            List<String> suitLore = new ArrayList<>();
            for(String line : section.getStringList(s[26])) {
                line = line.replace(s[27],s[28]);
                suitLore.add(line.replace(s[29],s[30]));
                // The per-card lines are inserted right after the template line containing the
                // marker, checked after the first replacement. If no line has the marker, the card
                // lines are left out.
                if(line.contains(s[31])) {
                    suitLore.addAll(lore);
                }
            }
            if(complete) {
                suitLore.add(suit.getString(s[32]));
            }
            int slot = section.getInt(s[33]);
            int id = section.getInt(s[34]);
            int durability = section.getInt(s[35]);
            String name = section.getString(s[36]).replace(s[37],s[38]);
            ItemStack suitItem = ItemUtil.create(id, durability, name, suitLore);
            // The clone gives suit_attribute its own object, separate from the stack placed in the
            // page.
            if(complete) {
                suit_attribute.add(suitItem.clone());
            }
            inv.setItem(slot, suitItem);
        }
    }
    
    public void Listener() {
        // Registered once per page, so each open page has its own listener bound to its own inv.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onClick(InventoryClickEvent e) {
                // Only clicks in this page's inventory are cancelled, which stops items from being
                // taken or moved.
                if (e.getInventory().equals(inv)) {
                    e.setCancelled(true);
                }
            }

            @EventHandler
            public void onClose(InventoryCloseEvent e) {
                // Removes just this anonymous listener when the page closes; without it, listeners
                // would pile up with every page opened.
                if (e.getInventory().equals(inv)) HandlerList.unregisterAll(this);
            }
        },  Main.instance);
    }
    
    /**
     * Holds 39 entries, indices 0 to 38, each assigned exactly once by the three init helpers. It
     * is declared before the static block because static initializers run in text order.
     */
    private static String[] s = new String[39];
    static {
        initString();
    }
    
    // decrypts Base64 text with a cipher keyed by the digest of the key
    private static String decrypt(String base64, String k2) {
        // On any exception, the stack trace is printed and null is returned, so the matching s
        // entry stays null.
        try {
            byte[] k0 = MessageDigest.getInstance("").digest(k2.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec k1 = new SecretKeySpec(k0, "");
            Cipher k5 = Cipher.getInstance("");
            k5.init(Cipher.DECRYPT_MODE, k1);
            return new String(k5.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    // decodes Base64 text and XORs it with the repeated key characters
    private static String vigdec(String base64, String ss) {
        // After Base64 decoding, each character is XORed with the key character at its index
        // modulo the key length. For example, with a 2-character key, the third character uses key
        // character 0. The key must be non-empty.
        base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder d0 = new StringBuilder();
        char[] ss1 = ss.toCharArray();
        int a0, a1 = 0;
        for(char c : base64.toCharArray()) {
            a0 = c;
            d0.append((char) (a0 ^ ss1[a1 % ss1.length]));
            a1++;
        }
        
        return String.valueOf(d0);
    }
    
    // decrypts Base64 text with DES keyed by the first 8 bytes of the key's digest
    private static String dec(String base64, String k) {
        try {
            byte[] k0 = MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8));
            // A DES key is 8 bytes long, so only the first 8 bytes of the digest are kept.
            SecretKeySpec k1 = new SecretKeySpec(Arrays.copyOf(k0, 8), "DES");
            Cipher k5 = Cipher.getInstance("DES");
            k5.init(Cipher.DECRYPT_MODE, k1);
            return new String(k5.doFinal(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initing0 () {
        s[0] = vigdec("", "");
        s[1] = dec("", "");
        s[2] = dec("", "");
        s[3] = dec("", "");
        s[4] = decrypt("", "");
        s[5] = vigdec("", "");
        s[6] = vigdec("", "");
        s[7] = decrypt("", "");
        s[8] = dec("", "");
        s[9] = dec("", "");
        s[10] = vigdec("", "");
        s[11] = dec("", "");
        s[12] = decrypt("", "");
        s[13] = dec("", "");
        s[14] = vigdec("", "");
        s[15] = dec("", "");
        s[16] = vigdec("", "");
        s[17] = dec("", "");
        s[18] = decrypt("", "");
    }

    private static void initing1 () {
        s[19] = dec("", "");
        s[20] = dec("", "");
        s[21] = vigdec("", "");
        s[22] = decrypt("", "");
        s[23] = dec("", "");
        s[24] = decrypt("", "");
        s[25] = dec("", "");
        s[26] = dec("", "");
        s[27] = vigdec("", "");
        s[28] = dec("", "");
        s[29] = vigdec("", "");
        s[30] = dec("", "");
        s[31] = decrypt("", "");
        s[32] = vigdec("", "");
        s[33] = dec("", "");
        s[34] = dec("", "");
    }

    private static void initing2 () {
        s[35] = vigdec("", "");
        s[36] = dec("", "");
        s[37] = dec("", "");
        s[38] = decrypt("", "");
    }

    /**
     * Fills s in three fixed blocks covering 0–18, 19–34 and 35–38.
     */
    private static void initString () {
        initing0();
        initing1();
        initing2();
    }

}
