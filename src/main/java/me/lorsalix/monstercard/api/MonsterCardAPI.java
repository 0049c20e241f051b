/*
 * Collects the item stacks that describe the attributes one player gets from their cards and their
 * suit. Card ids come from Storage.card_map under the player's name. They are filtered against a
 * string list in Config.config, keyed by the single entry of messages, then resolved through
 * MMItem and copied. The items in SuitPage's suit_attribute for that player are added after them.
 * The static block builds constants before messages, since decoding reads constants[0] as its
 * starting index.
 */
package me.lorsalix.monstercard.api;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import me.lorsalix.monstercard.data.Storage;
import me.lorsalix.monstercard.inventory.SuitPage;
import me.lorsalix.monstercard.unit.Config;
import me.lorsalix.monstercard.unit.MMItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MonsterCardAPI {
    private static String[] messages;
    private static int[] constants;

    public static List<ItemStack> getPlayerAllAttribute(Player player) {
        List<ItemStack> list = new ArrayList<>();
        // Players without an entry get an empty list, not null, and their suit items are not added
        // either.
        if (!Storage.card_map.containsKey(player.getName())) return list;
        for (String id : Storage.card_map.get(player.getName())) {
            if (!Config.config.getStringList(messages[constants[0]]).contains(id)) continue;
            ItemStack item = MMItem.getItem(id);

            // Ids that MMItem cannot resolve, or that resolve to air, are skipped.
            if (item == null || item.getType().equals(Material.AIR)) continue;

            // A clone is added so callers can change the returned stacks without touching the one
            // MMItem handed back.
            list.add(item.clone());
        }

        // SUIT
        SuitPage suit = new SuitPage(player);
        list.addAll(suit.suit_attribute);

        return list;
    }

    static {
        initConstants();
        initMessages();
    }

    private static void initMessages() {
        messages = new String[constants[1]];
        messages[constants[0]] = decode("", "");
    }

    // Decodes a Base64 string and XORs it with the characters of the key
    private static String decode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[0];
        while (index < length) {
            int current = chars[index];
            // The key repeats: with a 3-character key, the character at index 3 is XORed with
            // keyChars[0] again, because 3 % 3 is 0.
            builder.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            index++;
            "".length();
            if (null != null) {
                return null;
            }

        }
        return String.valueOf(builder);
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = 0;
        constants[1] = " ".length();
    }
}
