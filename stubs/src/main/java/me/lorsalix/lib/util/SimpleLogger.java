// Stand-in for SimpleLib's SimpleLogger: sends a message whose placeholders {0}, {1}... take the given values.
package me.lorsalix.lib.util;

import org.bukkit.command.CommandSender;

public class SimpleLogger {
    public static void sendDef(CommandSender sender, String message, String... values) {
        for (int i = 0; i < values.length; i++) {
            message = message.replace("{" + i + "}", values[i]);
        }
        sender.sendMessage(message);
    }
}
