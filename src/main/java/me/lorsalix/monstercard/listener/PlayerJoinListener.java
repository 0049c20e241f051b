/*
 * On join, loads the player's stored data through Storage.getData and then sends them a message
 * resolved through Config. Both steps run in a scheduled main-thread task that uses the name
 * captured when the event fired. The message key sits in a one-entry table, built after constants
 * in the static initializer because initMessages and decryptXor read their indexes and sizes from
 * it.
 */
package me.lorsalix.monstercard.listener;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import me.lorsalix.lib.util.SimpleLogger;
import me.lorsalix.monstercard.Main;
import me.lorsalix.monstercard.data.Storage;
import me.lorsalix.monstercard.unit.Config;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
    private static int[] constants;
    private static String[] messages;
    
    static {
        initConstants();
        initMessages();
    }
    
    @EventHandler
    public void OnPlayerJoinEvent(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String name = player.getName();

        Bukkit.getScheduler().runTask(Main.instance, () -> {
            // Loading runs before the message is sent within the same task.
            Storage.getData(name);
            SimpleLogger.sendDef(player, Config.getMessage(messages[constants[0]]));
        });
    }
    private static void initConstants() {
        constants = new int[2];
        // 0x4d ^ 0x4b and 0x10 ^ 0x16 are both 6, and 6 & ~6 is 0, so the single message sits at
        // index 0 of a table that constants[1] = 1 sizes.
        constants[0] = (0x4d ^ 0x4b) & ~(0x10 ^ 0x16);
        constants[1] = " ".length();
    }
    private static void initMessages() {
        messages = new String[constants[1]];
        messages[constants[0]] = decryptXor("", "");
    }
    // Decodes a Base64 string XOR-ed with the repeating key
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keys = key.toCharArray();
        int j = constants[0];
        // This is the same repeating-key XOR as in PlayerInteractListener, written as a for-each
        // loop: j starts at 0, so decoded character i uses key character (i mod key length).
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ keys[j % keys.length]));
            j++;
        }
        return String.valueOf(sb);
    }
}
