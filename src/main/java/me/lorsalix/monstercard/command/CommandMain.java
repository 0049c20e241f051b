/*
 * Handles the monstercard subcommands: open shows the card home page, suit shows the suit page,
 * and reload rereads the configuration and reports back to the sender. Both page commands pick a
 * target the same way: normally the sender itself, but an operator who gives exactly two arguments
 * targets the online player named in args[1]. The static block fills constants before messages,
 * because the table size, the slot indexes and the cipher mode all come from constants.
 */
package me.lorsalix.monstercard.command;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.lorsalix.lib.anntation.command.CommandPart;
import me.lorsalix.lib.command.common.SubCommand;
import me.lorsalix.lib.util.SimpleLogger;
import me.lorsalix.monstercard.inventory.HomePage;
import me.lorsalix.monstercard.inventory.SuitPage;
import me.lorsalix.monstercard.unit.Config;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CommandMain extends SubCommand {
    private static int[] constants;
    private static String[] messages;

    static {
        initConstants();
        initMessages();
    }

    @CommandPart(describe = "打开卡牌界面", canConsole = true)
    public void open() {
        CommandSender p = this.sender;
        // This is null for senders that are not players, and it is replaced by the named target
        // when one is given.
        Player now = p instanceof Player ? (Player) p : null;
        // constants[2] is 2, so only a two-argument call names a target.
        if (args.length == constants[2]) {
            if (p.isOp()) {
                now = Bukkit.getPlayer(args[constants[1]]);
                if (now == null) {
                    // An unknown or offline name is reported using the key in messages[1], and the
                    // typed name fills the placeholder.
                    SimpleLogger.sendDef(p,
                            Config.getMessage(messages[constants[1]]),
                            new String[]{args[constants[1]]});
                    return;
                }
            } else {
                // Non-operators who name a player get no reply at all.
                return;
            }
        } else if (sender instanceof ConsoleCommandSender) return;
        // The home page is built for the target with constants[1], which is 1, as its second
        // argument.
        HomePage homePage = new HomePage(now, constants[1]);
        now.openInventory(homePage.inv);
    }

    @CommandPart(describe = "打开套装界面", canConsole = true)
    public void suit() {
        CommandSender p = this.sender;
        Player now = p instanceof Player ? (Player) p : null;
        if (args.length == constants[2]) {
            if (p.isOp()) {
                now = Bukkit.getPlayer(args[constants[1]]);
                if (now == null) {
                    // This follows the same flow as open, except that an unknown player is
                    // reported with messages[2].
                    SimpleLogger.sendDef(p,
                            Config.getMessage(messages[constants[2]]),
                            new String[]{args[constants[1]]});
                    return;
                }
            } else {
                return;
            }
        } else if (sender instanceof ConsoleCommandSender) return;
        SuitPage suitPage = new SuitPage(now);
        now.openInventory(suitPage.inv);
    }

    @CommandPart(describe = "重载配置文件", needAdmin = true, canConsole = true)
    public void reload() {
        Config.LoadConfig();
        SimpleLogger.sendDef(this.sender, Config.getMessage(messages[constants[0]]));
    }

    private static void initMessages() {
        messages = new String[constants[3]];
        messages[constants[0]] = decrypt("", "");
        messages[constants[1]] = decrypt("", "");
        messages[constants[2]] = decrypt("", "");
    }

    // Decrypts a Base64 string with a key taken from a digest of the given key
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE; any failure prints its stack
            // trace and returns null.
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 0;
        // constants[3] sizes messages to three slots, which the other entries index as 0 to 2.
        constants[3] = "   ".length();
        constants[1] = " ".length();
        constants[2] = "  ".length();
    }
}
