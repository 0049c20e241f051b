/*
 * Keeps each player's list of card strings in the shared static card_map and moves it to and from
 * either a database or one YAML file per player. Load reads a config flag and prepares only one
 * backend, setting db and mysql_enable or data_path, so it must run before any getData or saveData
 * call. getData and getAllData fill card_map from storage, and saveData and saveAllData write it
 * back. Every key, table and column name, path piece and separator comes from stringTable, which
 * the static block builds when the class loads.
 */
package me.lorsalix.monstercard.data;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.monstercard.Main;
import me.lorsalix.monstercard.unit.Config;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Holds shared static state, so every caller sees the same card_map and backend choice.
 */
public class Storage {
    public static boolean mysql_enable;
    /**
     * Keyed by player name; an entry exists only after getData finds stored data or other code
     * puts one.
     */
    public static Map<String, List<String>> card_map = new HashMap<>();
    public static File data_path;
    public static DataBase db;
    // Index table and decoded string constants, filled when the class loads
    private static int[] intTable;
    private static String[] stringTable;

    static {
        // Must run before initStrings, which reads its indexes and sizes from intTable.
        initIntTable();
        initStrings();
    }

    public static void saveAllData() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            saveData(player.getName());
        }

    }

    private static void initIntTable() {
        // Each slot holds its own index except slots 1 and 2, which are swapped: intTable[1] is 2
        // and intTable[2] is 1.
        intTable = new int[23];
        intTable[0] = 0;
        intTable[1] = 2;
        intTable[2] = 1;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
        intTable[11] = 11;
        intTable[12] = 12;
        intTable[13] = 13;
        intTable[14] = 14;
        intTable[15] = 15;
        intTable[16] = 16;
        intTable[17] = 17;
        intTable[18] = 18;
        intTable[19] = 19;
        intTable[20] = 20;
        intTable[21] = 21;
        intTable[22] = 22;
    }

    private static String decryptDes(String ciphertext, String key) {
        try {
            // The key is the digest truncated to intTable[8], which is 8 bytes, the key length DES
            // takes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intTable[1] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        // intTable[22] is 22, but only slots 0 to 21 are filled below.
        stringTable = new String[intTable[22]];
        stringTable[intTable[0]] = decryptCipher("", "");
        // Because slots 1 and 2 are swapped in intTable, this line fills stringTable[1] and the
        // next fills stringTable[2].
        stringTable[intTable[2]] = decodeXor("", "");
        stringTable[intTable[1]] = decodeXor("", "");
        stringTable[intTable[3]] = decodeXor("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = decryptDes("", "");
        stringTable[intTable[6]] = decryptDes("", "");
        stringTable[intTable[7]] = decryptCipher("", "");
        stringTable[intTable[8]] = decryptCipher("", "");
        stringTable[intTable[9]] = decryptCipher("", "");
        stringTable[intTable[10]] = decodeXor("", "");
        stringTable[intTable[11]] = decryptCipher("", "");
        stringTable[intTable[12]] = decryptCipher("", "");
        stringTable[intTable[13]] = decodeXor("", "");
        stringTable[intTable[14]] = decryptCipher("", "");
        stringTable[intTable[15]] = decryptCipher("", "");
        stringTable[intTable[16]] = decryptDes("", "");
        stringTable[intTable[17]] = decryptCipher("", "");
        stringTable[intTable[18]] = decodeXor("", "");
        stringTable[intTable[19]] = decodeXor("", "");
        stringTable[intTable[20]] = decryptDes("", "");
        stringTable[intTable[21]] = decodeXor("", "");
    }

    private static boolean isLess(int i, int ulen) {
        return i < ulen;
    }

    private static String decodeXor(String encoded, String keyStr) {
        // The input is Base64-decoded first, and the XOR runs over the decoded characters.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = keyStr.toCharArray();
        int i = intTable[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = intTable[0];

        while (isLess(index, length)) {
            char c = chars[index];
            // The key repeats: with a 3-character key, character 4 is XORed with key character 4 %
            // 3 = 1.
            sb.append((char) (c ^ keyChars[i % keyChars.length]));
            ++i;
            ++index;
        }

        return String.valueOf(sb);
    }

    public static void getAllData() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            getData(player.getName());
        }

    }

    public static void getData(String player) {
        if (mysql_enable) {
            // If no stored row is found, card_map is left as it was, so any earlier entry for this
            // player stays.
            if (!db.isExist(stringTable[intTable[15]], player)) {
                return;
            }

            String data = db.getData(stringTable[intTable[16]], player, stringTable[intTable[17]]);
            // String.split treats the separator as a regular expression, and Arrays.asList gives a
            // fixed-size list, so adding to or removing from it throws
            // UnsupportedOperationException.
            List<String> list = Arrays.asList(data.split(stringTable[intTable[18]]));
            card_map.put(player, list);
        } else {
            // The path is built by joining strings, so the name pieces in stringTable supply any
            // separator and file suffix.
            File file = new File(data_path + stringTable[intTable[19]] + player + stringTable[intTable[20]]);
            if (!file.exists()) {
                return;
            }

            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            // A file without this key gives an empty list, not null.
            List<String> list = yaml.getStringList(stringTable[intTable[21]]);
            card_map.put(player, list);
        }

    }

    private static String decryptCipher(String ciphertext, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void Load() {
        YamlConfiguration config = Config.config;
        if (config.getBoolean(stringTable[intTable[0]])) {
            String[] args = new String[]{stringTable[intTable[2]], stringTable[intTable[1]]};
            db = new DataBase(args);
            db.login(stringTable[intTable[3]]);
            db.createTable();
            // intTable[2] is 1, so this sets mysql_enable to true.
            mysql_enable = intTable[2] != 0;
        } else {
            // Only this branch sets data_path; the database branch leaves it unset.
            data_path = new File(Main.instance.getDataFolder() + stringTable[intTable[4]]);
            // The warning is logged only when the folder was missing and mkdir created it.
            if (!data_path.isDirectory() && data_path.mkdir()) {
                Main.instance.getLogger().warning(stringTable[intTable[5]]);
            }
        }

    }

    public static void saveData(String player) {
        // Players with no card_map entry are skipped, so nothing is written for them.
        if (card_map.get(player) != null) {
            List<String> list = card_map.get(player);
            if (mysql_enable) {
                // An existing row is updated in place; otherwise a new row is inserted with the
                // player name first and the joined list second.
                if (db.isExist(stringTable[intTable[6]], player)) {
                    db.setData(stringTable[intTable[7]], player, stringTable[intTable[8]], String.join(stringTable[intTable[9]], list));
                } else {
                    List<String> args = new ArrayList<>();
                    args.add(player);
                    args.add(String.join(stringTable[intTable[10]], list));
                    db.addData(stringTable[intTable[11]], args);
                }
            } else {
                File file = new File(data_path + stringTable[intTable[12]] + player + stringTable[intTable[13]]);
                // Loading the existing file first keeps any other keys in it; only the card list
                // key is replaced before saving.
                YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
                yaml.set(stringTable[intTable[14]], list);

                try {
                    yaml.save(file);
                } catch (Exception e) {
                    // A failed save only prints the stack trace, and the in-memory list stays in
                    // card_map.
                    e.printStackTrace();
                }
            }

        }
    }
}
