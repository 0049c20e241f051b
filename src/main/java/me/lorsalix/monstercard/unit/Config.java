/*
 * Loads the plugin's YAML settings into static fields shared by the rest of the plugin. A static
 * initializer first fills an index table and then a string table built by the two cipher helpers.
 * LoadConfig uses those strings as file paths under the plugin data folder and as a list key, and
 * getMessage uses one as a prefix for message paths. LoadConfig must run before getMessage or any
 * read of config, cards or suit, since those fields start null.
 */
package me.lorsalix.monstercard.unit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.monstercard.Main;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
    private static int[] constantIndices;
    public static YamlConfiguration suit;
    public static YamlConfiguration config;
    public static List<String> cards;
    private static String[] decryptedStrings;

    static {
        // Must run before initDecryptedStrings, because the string table's size and slots, and the
        // cipher helpers, all read constantIndices.
        initConstantIndices();
        initDecryptedStrings();
    }

    private static void initConstantIndices() {
        constantIndices = new int[7];
        constantIndices[0] = (124 + 139 - 228 + 105 ^ 94 + 19 - 9 + 69) & (0x67 ^ 0x78 ^ (0xff ^ 0xc1) ^ -" ".length());
        constantIndices[1] = " ".length();
        constantIndices[2] = "  ".length();
        constantIndices[3] = "   ".length();
        constantIndices[4] = 0xda ^ 0xad ^ (0xd5 ^ 0xa6);
        constantIndices[5] = 0x78 ^ 0x55 ^ (0x53 ^ 0x7b);
        constantIndices[6] = 0x6c ^ 0x64;
    }

    /**
     * Hashes the key with MessageDigest and uses the whole digest as the Blowfish key, then
     * Base64-decodes the input and runs it through the cipher as UTF-8 text; on any exception it
     * prints the trace and returns null, so a table slot can end up null.
     */
    private static String decryptBlowfish(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constantIndices[2], keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts the embedded file names and config keys used below
    private static void initDecryptedStrings() {
        decryptedStrings = new String[constantIndices[5]];
        decryptedStrings[constantIndices[0]] = decryptDes("", "");
        decryptedStrings[constantIndices[1]] = decryptDes("", "");
        decryptedStrings[constantIndices[2]] = decryptDes("", "");
        decryptedStrings[constantIndices[3]] = decryptBlowfish("", "");
        decryptedStrings[constantIndices[4]] = decryptBlowfish("", "");
    }

    /**
     * Works like decryptBlowfish, but Arrays.copyOf cuts or zero-pads the digest to
     * constantIndices[6] bytes before it becomes the DES key.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    constantIndices[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constantIndices[2], keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the combined path is absent from config.
     */
    public static String getMessage(String key) {
        return config.getString(decryptedStrings[constantIndices[4]] + key);
    }

    /**
     * Calls saveDefaultConfig and reloadConfig on the plugin, then separately parses the
     * data-folder file into config; each path is plain concatenation of the folder and a table
     * string, with no separator added.
     */
    public static void LoadConfig() {
        Main.instance.saveDefaultConfig();
        Main.instance.reloadConfig();
        File configFile = new File(Main.instance.getDataFolder() + decryptedStrings[constantIndices[0]]);
        config = YamlConfiguration.loadConfiguration(configFile);
        cards = config.getStringList(decryptedStrings[constantIndices[1]]);
        File suitFile = new File(Main.instance.getDataFolder() + decryptedStrings[constantIndices[2]]);
        // Copies the bundled resource only when the file is missing, so an existing suit file is
        // never replaced by this branch.
        if (!suitFile.exists()) {
            Main.instance.saveResource(decryptedStrings[constantIndices[3]], constantIndices[0] != 0);
        }

        suit = YamlConfiguration.loadConfiguration(suitFile);
    }
}
