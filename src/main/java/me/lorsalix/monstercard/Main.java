/*
 * Plugin entry point: the static block fills an index table and a one-slot message table, onLoad
 * loads native libraries and logs that message if loading throws an IOException, init registers
 * the four event listeners and the monstercard command and then loads configuration and stored
 * data, and onDisable writes all stored data back. initConstants must run before initMessages,
 * because the message table's size, its slot index, the decrypt key length and the cipher mode are
 * all read from constants.
 */
package me.lorsalix.monstercard;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.lib.BasePlugin;
import me.lorsalix.monstercard.command.CommandMain;
import me.lorsalix.monstercard.data.Storage;
import me.lorsalix.monstercard.listener.AttributeListener;
import me.lorsalix.monstercard.listener.PlayerInteractListener;
import me.lorsalix.monstercard.listener.PlayerJoinListener;
import me.lorsalix.monstercard.listener.PlayerQuitListener;
import me.lorsalix.monstercard.unit.Config;
import me.lorsalix.monstercard.unit.NativeLoader;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends BasePlugin {
    private static String[] messages;
    private static int[] constants;
    public static JavaPlugin instance;

    public void init() {
        // Stored in a static field so the plugin object can be reached without passing it around;
        // it is assigned before any listener or command is registered.
        instance = this;
        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new AttributeListener(), this);
        pluginManager.registerEvents(new PlayerInteractListener(), this);
        pluginManager.registerEvents(new PlayerJoinListener(), this);
        pluginManager.registerEvents(new PlayerQuitListener(), this);
        getCommand("monstercard").setExecutor(new CommandMain());
        Config.LoadConfig();
        Storage.Load();
        Storage.getAllData();
    }

    // Decrypts a Base64 DES string with a key taken from a digest of the given key
    private static String decrypt(String encrypted, String key) {
        try {
            // Arrays.copyOf cuts or zero-pads the digest to constants[2] bytes, which is 8, the
            // key length DES takes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and yields null, so a message slot filled by this method can
            // hold null.
            e.printStackTrace();
            return null;
        }
    }

    public void onDisable() {
        Storage.saveAllData();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        try {
            // An IOException does not stop loading; the message is only logged through the plugin
            // logger.
            NativeLoader.loadNatives();
        } catch (IOException e) {
            getLogger().info(messages[constants[0]]);
        }
    }

    static {
        initConstants();
        initMessages();
    }

    private static void initMessages() {
        messages = new String[constants[1]];
        messages[constants[0]] = decrypt("", "");
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = (0x3c ^ 0x21 ^ (0x00 ^ 0x59)) & (0xec ^ 0xc0 ^ (0x7d ^ 0x40) ^ " ".substring(1, 1).length());
        constants[1] = " ".length();
        constants[2] = 8;
        constants[3] = "  ".length();
    }
}
