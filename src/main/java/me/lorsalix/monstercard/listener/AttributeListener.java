/*
 * Supplies a player's attributes to the library's attribute update event: each
 * AttributeUpdateEvent receives the player's full attribute set from MonsterCardAPI, stored under
 * a key read from the static strings table. The static initializer fills constants before strings,
 * because initStrings sizes and indexes the table from constants, and decryptDes reads its key
 * length and cipher mode from them.
 */
package me.lorsalix.monstercard.listener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.lib.event.AttributeUpdateEvent;
import me.lorsalix.monstercard.api.MonsterCardAPI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class AttributeListener implements Listener {
    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }
    
    @EventHandler
    public void OnAttributeUpdateListener(AttributeUpdateEvent event) {
        Player player = event.getPlayer();
        // constants[0] is 0, since 0x58 ^ 0x43 and 0x77 ^ 0x6c are both 0x1B and x & ~x is 0, so
        // this reads the table's first entry.
        event.setItems(strings[constants[0]], MonsterCardAPI.getPlayerAllAttribute(player));
    }

    // Decodes a Base64 DES-encrypted string, keyed by a digest of the given key
    private static String decryptDes(String cipherText, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            // constants[2] is 141 ^ 133 = 8, the DES key length in bytes; Arrays.copyOf truncates
            // a longer digest to its first 8 bytes or zero-pads a shorter one.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)),
                    constants[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[3] is "  ".length() = 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[3], keySpec);
            byte[] encrypted = Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static void initStrings() {
        // constants[1] is " ".length() = 1, so the table holds exactly one entry.
        strings = new String[constants[1]];
        strings[constants[0]] = decryptDes("", "");
    }
    private static void initConstants() {
        constants = new int[4];
        constants[0] = (0x58 ^ 0x43) & ~(0x77 ^ 0x6c);
        constants[1] = " ".length();
        constants[2] = 141 ^ 133;
        constants[3] = "  ".length();
    }
}
