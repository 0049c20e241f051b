/*
 * Stores and reads rows of a single database table whose statement text is assembled from decoded
 * string constants, with the table name and column names joined in. The static initializer fills a
 * table of integer constants first, then decodes every string constant using those integers.
 * `login` records the table name, which every later query concatenates in. Each public method
 * borrows a connection from the shared pool, binds its values as parameters, prints any
 * `SQLException` and then returns null, false-like or nothing instead of rethrowing. `addData`
 * chooses between two statements depending on whether a row with the given key already exists.
 */
package me.lorsalix.monstercard.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.lib.SimpleLib;

public class DataBase {
    /**
     * The names kept from the index in `intConstants[0]` through the end of the constructor array;
     * only `addData` reads this list, when it builds the statement for an existing row.
     */
    private final List<String> field;
    /**
     * The full constructor array, used by `getFields` to build the column list that `login` sends.
     */
    private final String[] fields;
    /**
     * Shared by every instance, and filled once in the static initializer before any string
     * constant is decoded.
     */
    private static int[] intConstants;
    /**
     * Every piece of statement text and every separator comes from this array, which is indexed
     * through `intConstants`.
     */
    private static String[] stringConstants;
    /**
     * Assigned only in `login`, so `login` must run before any other method that concatenates the
     * table name.
     */
    private String table;

    static {
        // The order matters: `initStringConstants` and all three decoders index `intConstants`, so
        // reversing these two calls would fail while the class is loading.
        initIntConstants();
        initStringConstants();
    }

    // Decrypts Base64 input with DES, using the truncated digest of the key.
    private static String decryptDesTruncated(String encoded, String key) {
        try {
            // `Arrays.copyOf` cuts the digest down to the length in `intConstants[8]`, or pads it
            // with zero bytes if the digest is shorter.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // `intConstants[2]` is `"  ".length()`, which is 2, the value of
            // `Cipher.DECRYPT_MODE`.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns one string per row, taken from column 1 (`intConstants[1]` is `" ".length()`); a
     * table with no rows gives an empty list, and a database error gives null.
     */
    public List<String> getAllKey() {
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[26]] + table);
             ResultSet resultSet = statement.executeQuery()) {
            List<String> keys = new ArrayList<>();

            while(resultSet.next()) {
                keys.add(resultSet.getString(intConstants[1]));
            }

            return keys;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public DataBase(String[] fieldNames) {
        this.field = new ArrayList<>();
        this.fields = fieldNames;
        // `subList` is only a view, so `addAll` copies the chosen names into a list of its own.
        this.field.addAll(Arrays.asList(fieldNames).subList(intConstants[0], this.fields.length));
    }

    private static void initStringConstants() {
        // The array length comes from `intConstants[48]`, and the assignments below fill the slots
        // indexed by `intConstants[0]` through `intConstants[47]`.
        stringConstants = new String[intConstants[48]];
        // Each slot is filled by one of three decoders; the two cipher-based ones leave null in a
        // slot whose decoding throws.
        stringConstants[intConstants[0]] = decryptDesTruncated("", "");
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[2]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[3]] = decryptDesTruncated("", "");
        stringConstants[intConstants[4]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[5]] = xorDecode("", "");
        stringConstants[intConstants[6]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[7]] = xorDecode("", "");
        stringConstants[intConstants[8]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[9]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[10]] = xorDecode("", "");
        stringConstants[intConstants[11]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[12]] = decryptDesTruncated("", "");
        stringConstants[intConstants[13]] = xorDecode("", "");
        stringConstants[intConstants[14]] = xorDecode("", "");
        stringConstants[intConstants[15]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[16]] = xorDecode("", "");
        stringConstants[intConstants[17]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[18]] = decryptDesTruncated("", "");
        stringConstants[intConstants[19]] = decryptDesTruncated("", "");
        stringConstants[intConstants[20]] = xorDecode("", "");
        stringConstants[intConstants[21]] = xorDecode("", "");
        stringConstants[intConstants[22]] = xorDecode("", "");
        stringConstants[intConstants[23]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[24]] = xorDecode("", "");
        stringConstants[intConstants[25]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[26]] = decryptDesTruncated("", "");
        stringConstants[intConstants[27]] = decryptDesTruncated("", "");
        stringConstants[intConstants[28]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[29]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[30]] = xorDecode("", "");
        stringConstants[intConstants[31]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[32]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[33]] = decryptDesTruncated("", "");
        stringConstants[intConstants[34]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[35]] = xorDecode("", "");
        stringConstants[intConstants[36]] = decryptDesTruncated("", "");
        stringConstants[intConstants[37]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[38]] = xorDecode("", "");
        stringConstants[intConstants[39]] = decryptDesTruncated("", "");
        stringConstants[intConstants[40]] = xorDecode("", "");
        stringConstants[intConstants[41]] = decryptDesTruncated("", "");
        stringConstants[intConstants[42]] = xorDecode("", "");
        stringConstants[intConstants[43]] = xorDecode("", "");
        stringConstants[intConstants[44]] = xorDecode("", "");
        stringConstants[intConstants[45]] = decryptDesTruncated("", "");
        stringConstants[intConstants[46]] = decryptWithHashedKey("", "");
        stringConstants[intConstants[47]] = xorDecode("", "");
    }

    /**
     * Runs one update built from the current table name; a failure is only printed, so callers
     * cannot tell whether it succeeded.
     */
    public void createTable() {
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[3]] + table + stringConstants[intConstants[4]])) {
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds `whereValue` as parameter 1 and returns column 1 of the first result row; it returns
     * null both when no row matches and when a database error occurs.
     */
    public String getData(String whereField, String whereValue, String selectField) {
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[31]] + selectField + stringConstants[intConstants[32]] + table + stringConstants[intConstants[33]] + whereField + stringConstants[intConstants[17]])) {
            statement.setString(intConstants[1], whereValue);
            // This `ResultSet` is not among the resources, but it is closed when the statement
            // that produced it is closed at the end of the try block.
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                return resultSet.getString(intConstants[1]);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // This line is reached when the query finds no row or throws.
        return null;
    }

    // Decrypts Base64 input with a cipher keyed by the full digest of the key.
    private static String decryptWithHashedKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 input and XORs it with the repeating key.
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars;
        int length = (chars = encoded.toCharArray()).length;

        for(int i = intConstants[0]; intLessThan(i, length); ++i) {
            char c = chars[i];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(builder);
    }

    /**
     * The first query checks for a matching row; the second statement runs only when one exists,
     * so calling this with a key that has no row changes nothing.
     */
    public void setData(String whereField, String whereValue, String targetField, String newValue) {
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[18]] + table + stringConstants[intConstants[19]] + whereField + stringConstants[intConstants[17]])) {
            statement.setString(intConstants[1], whereValue);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                try (PreparedStatement update = connection.prepareStatement(stringConstants[intConstants[22]] + table + stringConstants[intConstants[23]] + targetField + stringConstants[intConstants[24]] + whereField + stringConstants[intConstants[25]])) {
                    // Parameter order is fixed: `newValue` is bound first and `whereValue` second,
                    // and the concatenated statement text must expect them in that order.
                    update.setString(intConstants[1], newValue);
                    update.setString(intConstants[2], whereValue);
                    update.executeUpdate();
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses parameter 1 for `whereValue` and ignores how many rows were affected.
     */
    public void deleteData(String whereField, String whereValue) {
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[15]] + table + stringConstants[intConstants[16]] + whereField + stringConstants[intConstants[17]])) {
            statement.setString(intConstants[1], whereValue);
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each name is preceded by `stringConstants[39]` and followed by `stringConstants[17]`, then
     * by one of two separators; with two names, the first gets `stringConstants[43]` and the last,
     * where `i == size - 1`, gets `stringConstants[42]`.
     */
    private String getSettingSentence(List<String> names) {
        StringBuilder builder = new StringBuilder();

        for(int i = intConstants[0]; i < names.size(); ++i) {
            builder.append(stringConstants[intConstants[39]]).append(names.get(i)).append(stringConstants[intConstants[17]]).append(i == names.size() - intConstants[1] ? stringConstants[intConstants[42]] : stringConstants[intConstants[43]]);
        }

        return String.valueOf(builder);
    }

    /**
     * Used as the loop condition in `xorDecode`.
     */
    private static boolean intLessThan(int left, int right) {
        return left < right;
    }

    /**
     * `count` is raised before the check, so with three names it reaches 1, 2 and 3, and only the
     * third name is followed by `stringConstants[37]` instead of `stringConstants[38]`.
     */
    private String getFields() {
        StringBuilder builder = new StringBuilder();
        int count = intConstants[0];

        for(String name : this.fields) {
            ++count;
            builder.append(name).append(stringConstants[intConstants[36]]).append(count == this.fields.length ? stringConstants[intConstants[37]] : stringConstants[intConstants[38]]);
        }

        return String.valueOf(builder);
    }

    /**
     * Static, so other code can borrow pooled connections without an instance; each caller here
     * closes the connection through try-with-resources.
     */
    public static Connection getConnection() {
        return SimpleLib.getConnectionPoolHandler().getConnection();
    }

    public void login(String tableName) {
        // The table name is stored before the statement runs, so it stays set even if that
        // statement fails.
        this.table = tableName;

        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[0]] + tableName + stringConstants[intConstants[1]] + this.getFields() + stringConstants[intConstants[2]])) {
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public boolean isExist(String whereField, String whereValue) {
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[27]] + table + stringConstants[intConstants[28]] + whereField + stringConstants[intConstants[17]])) {
            statement.setString(intConstants[1], whereValue);
            // True when at least one row matches; the `ResultSet` is closed together with the
            // statement.
            return statement.executeQuery().next();
        } catch (SQLException e) {
            e.printStackTrace();
            // On error the result is `intConstants[0] != 0`, not an exception, so callers cannot
            // tell a failed query from a plain answer.
            return intConstants[0] != 0;
        }
    }

    private static void initIntConstants() {
        // The size here is fixed at 49, and every slot is assigned below from a constant
        // expression that is computed once at class load.
        intConstants = new int[49];
        intConstants[0] = (0xdc ^ 0xb5 ^ (1 ^ 0x6c)) & (160 + 108 - 99 + 29 ^ 117 + 129 - 225 + 173 ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 10 + 119 - -17 + 17 ^ 96 + 78 - 163 + 156;
        intConstants[5] = 0x95 ^ 0x90;
        intConstants[6] = 0x73 ^ 0x75;
        intConstants[7] = 0x87 ^ 0x80;
        intConstants[8] = 0x4c ^ 0x38 ^ (0xfe ^ 0x82);
        intConstants[9] = 0x53 ^ 8 ^ (0x5a ^ 8);
        intConstants[10] = (0xfb ^ 0xaa) & ~(0x16 ^ 0x47) ^ (0x2e ^ 0x24);
        intConstants[11] = 0x23 ^ 0x28;
        intConstants[12] = 0xc1 ^ 0xa5 ^ (0xff ^ 0x97);
        intConstants[13] = 0xaa ^ 0xa7;
        intConstants[14] = 0x6f ^ 0x55 ^ (0x72 ^ 0x46);
        intConstants[15] = 24 + 36 - 44 + 164 ^ 112 + 30 - -4 + 41;
        intConstants[16] = 0x7a ^ 0x45 ^ (0xe8 ^ 0xc7);
        intConstants[17] = 106 + 88 - 122 + 99 ^ 88 + 168 - 153 + 83;
        intConstants[18] = 4 ^ 0x16;
        intConstants[19] = 0xb7 ^ 0xa4;
        intConstants[20] = 0x1f ^ 0x15 ^ (0x6b ^ 0x75);
        intConstants[21] = 0x64 ^ 0x71;
        intConstants[22] = 0x81 ^ 0x97;
        intConstants[23] = 8 + 74 - -12 + 96 ^ 150 + 161 - 236 + 94;
        intConstants[24] = 0x84 ^ 0x9c;
        intConstants[25] = 0x13 ^ 0xa;
        intConstants[26] = 0x55 ^ 0x4f;
        intConstants[27] = 0x3b ^ 0x20;
        intConstants[28] = 0x60 ^ 0x7c;
        intConstants[29] = 0x4d ^ 0x78 ^ (0xac ^ 0x84);
        intConstants[30] = 0xaa ^ 0xbd ^ (9 ^ 0);
        intConstants[31] = 0x80 ^ 0x96 ^ (0x85 ^ 0x8c);
        intConstants[32] = 0x4d ^ 0x6d;
        intConstants[33] = 0x51 ^ 0x70;
        intConstants[34] = 0x89 ^ 0xab;
        intConstants[35] = 0x5b ^ 0x34 ^ (0x5a ^ 0x16);
        intConstants[36] = 3 ^ 0x10 ^ (0x32 ^ 5);
        intConstants[37] = 0xa9 ^ 0x8c;
        intConstants[38] = 0x7e ^ 0x58;
        intConstants[39] = 0xa5 ^ 0x82;
        intConstants[40] = (0x49 ^ 0x7f) & ~(0x32 ^ 4) ^ (0x3b ^ 0x13);
        intConstants[41] = 0x91 ^ 0xb8;
        intConstants[42] = 0x12 ^ 0x38;
        intConstants[43] = 0x7c ^ 0x57;
        intConstants[44] = 0xb9 ^ 0x95;
        intConstants[45] = 0x47 ^ 0x6a;
        intConstants[46] = 0x36 ^ 0x22 ^ (0x86 ^ 0xbc);
        intConstants[47] = 0x5e ^ 0x71;
        intConstants[48] = 0x3a ^ 0xa;
    }

    /**
     * The first element of `values` is the key: it is looked up in `keyField`, and the result
     * decides whether the existing row is rewritten or a new row is inserted.
     */
    public void addData(String keyField, List<String> values) {
        try (Connection connection = getConnection();
             PreparedStatement statement = connection.prepareStatement(stringConstants[intConstants[5]] + table + stringConstants[intConstants[6]] + keyField + stringConstants[intConstants[7]])) {
            statement.setString(intConstants[1], values.get(intConstants[0]));
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                // The assignment list comes from the `field` list, while the parameters bound
                // below come from `values`, so the two must line up in count and order.
                try (PreparedStatement update = connection.prepareStatement(stringConstants[intConstants[8]] + table + stringConstants[intConstants[9]] + this.getSettingSentence(this.field) + stringConstants[intConstants[10]] + keyField + stringConstants[intConstants[11]])) {
                    setValues(update, values);
                    // JDBC parameters are 1-based, so after `setValues` fills 1 through
                    // `values.size()`, the next one, `values.size() + 1`, gets the key value
                    // again; for three values the key is bound at parameters 1 and 4.
                    update.setString(values.size() + intConstants[1], values.get(intConstants[0]));
                    update.executeUpdate();
                }
            } else {
                // There is one placeholder per element of `values`, so the insert always binds
                // exactly `values.size()` parameters.
                try (PreparedStatement insert = connection.prepareStatement(stringConstants[intConstants[12]] + table + stringConstants[intConstants[13]] + this.getInsertSentence(values) + stringConstants[intConstants[14]])) {
                    setValues(insert, values);
                    insert.executeUpdate();
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds value `i` to parameter `i + 1`, since `intConstants[1]` is `" ".length()` and JDBC
     * counts from 1; for `["a","b"]`, parameter 1 is `a` and parameter 2 is `b`.
     */
    private static void setValues(PreparedStatement statement, List<String> values) throws SQLException {
        for(int i = intConstants[0]; i < values.size(); ++i) {
            statement.setString(i + intConstants[1], values.get(i));
        }
    }

    private String getInsertSentence(List<String> values) {
        StringBuilder builder = new StringBuilder();

        // The update clause runs after `iterator.next()`, so `hasNext` already tells whether this
        // was the last element; three values give three `?` marks, the first two followed by
        // `stringConstants[47]` and the last by `stringConstants[46]`, while an empty list gives
        // an empty string.
        for(Iterator<String> iterator = values.iterator(); iterator.hasNext(); builder.append("?").append(!iterator.hasNext() ? stringConstants[intConstants[46]] : stringConstants[intConstants[47]])) {
            iterator.next();
        }

        return String.valueOf(builder);
    }
}
