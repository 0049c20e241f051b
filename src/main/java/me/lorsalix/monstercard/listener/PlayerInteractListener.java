/*
 * Lets a player redeem configured card items by right-clicking with them. The handler schedules a
 * main-thread task that compares the held stack with each card in Config.cards. For every similar
 * card the player doesn't own yet, and whose item level the player meets, it removes one item,
 * appends the card to the player's list in Storage.card_map and saves that player's data. Feedback
 * text comes from the static messages table, which the initializer builds after constants because
 * initMessages and both decoders read sizes and indexes from it.
 */
package me.lorsalix.monstercard.listener;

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
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractListener implements Listener {
    private static String[] messages;
    private static int[] constants;
    
    static {
        initConstants();
        initMessages();
    }
    
    // Decodes a Base64 DES-encrypted string, keyed by a digest of the given key
    private static String decryptDes(String cipherText, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            // Only the first constants[6] = 0x3c ^ 0x34 = 8 digest bytes form the DES key, padded
            // with zeros if the digest is shorter.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)),
                    constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[2] is 2, equal to Cipher.DECRYPT_MODE; the same value also serves as a
            // message index.
            cipher.init(constants[2], keySpec);
            byte[] encrypted = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    // Decodes a Base64 string XOR-ed with the repeating key
    private static String decryptXor(String encoded, String key) {
        // The Base64 payload is decoded to text first, then character i is XORed with key
        // character (i mod key length), with j starting at constants[0] = 0; for a 3-character key
        // the key positions used are 0, 1, 2, 0, 1 and so on.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keys = key.toCharArray();
        int j = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[0];
        // lessThan is a plain < comparison, so the loop visits each decoded character once.
        while (PlayerInteractListener.lessThan(index, length)) {
            char c = chars[index];
            sb.append((char) (c ^ keys[j % keys.length]));
            ++index;
            ++j;
        }
        return String.valueOf(sb);
    }

    private static void initMessages() {
        // constants[5] is 180 ^ 177 = 5, giving slots 0 to 4; slots 2 and 4 use the XOR decoder
        // and the rest use DES.
        messages = new String[constants[5]];
        messages[constants[0]] = decryptDes("", "");
        messages[constants[1]] = decryptDes("", "");
        messages[constants[2]] = decryptXor("", "");
        messages[constants[3]] = decryptDes("", "");
        messages[constants[4]] = decryptXor("", "");
    }
    private static void initConstants() {
        constants = new int[7];
        // Because + and - bind tighter than ^, the left side is 179 ^ 165 = 22 and the right side
        // is 134 ^ 144 ^ -1 = ~22, so 22 & ~22 makes this index 0.
        constants[0] = (107 + 34 - 114 + 152 ^ 74 + 97 - 49 + 43) & (18 + 123 - 8 + 1 ^ 83 + 44 - 15 + 32 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x43 ^ 0x47;
        constants[5] = 52 + 11 - -34 + 83 ^ 89 + 160 - 247 + 175;
        constants[6] = 0x3c ^ 0x34;
    }
    
    private static boolean lessThan(int left, int right) {
        return left < right;
    }
    @EventHandler
    public void OnPlayerInteractEvent(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // The checks run in a task that Bukkit starts on a later main-thread tick, after this
        // handler returns; player and item are captured beforehand, and the action is read from
        // the event inside the task.
        Bukkit.getScheduler().runTask(Main.instance, () -> {

            // Only right clicks, in the air or on a block, go further; every other action ends the
            // task.
            if (!event.getAction().equals(Action.RIGHT_CLICK_AIR) && !event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                return;
            }
            if (item == null || item.getType().equals(Material.AIR)) {
                return;
            }

            for (String name : Config.cards) {
                ItemStack cardItem = MMItem.getItem(name);
                // A card name with no resolvable item is logged between two message fragments and
                // skipped, so the remaining cards are still checked.
                if (cardItem == null || cardItem.getType().equals(Material.AIR)) {
                    Main.instance.getLogger().warning(messages[constants[0]] + name + messages[constants[1]]);
                    continue;
                }
                if (!item.isSimilar(cardItem)) continue;

                // The stored list is copied, or an empty list started when the player has none,
                // and the copy then replaces the map entry.
                List<String> playerCardList = new ArrayList<>();
                if (Storage.card_map.get(player.getName()) != null) {
                    playerCardList.addAll(Storage.card_map.get(player.getName()));
                }
                // An already owned card ends the whole task, so cards later in the list are not
                // checked.
                if (playerCardList.contains(name)) {
                    SimpleLogger.sendDef(player, Config.getMessage(messages[constants[2]]));
                    return;
                }
                // The item level is compared with the player's experience level; a higher item
                // level rejects the redemption.
                if (ItemUtil.getItemLevel(item) > player.getLevel()) {
                    SimpleLogger.sendDef(player, Config.getMessage(messages[constants[3]]));
                    return;
                }
                // constants[1] is 1, so one item is consumed. The loop then continues, comparing
                // later cards against the same, now smaller, stack and saving again on each
                // further redemption.
                item.setAmount(item.getAmount() - constants[1]);
                playerCardList.add(name);
                Storage.card_map.put(player.getName(), playerCardList);
                SimpleLogger.sendDef(player, Config.getMessage(messages[constants[4]]), name);
                Storage.saveData(player.getName());
            }
        });
    }
}
