// Stand-in for the Bukkit server: loads the plug-in jars of plugins/ and plays players from a console.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.lumine.xikage.mythicmobs.MythicMobs;
import me.lorsalix.lib.event.AttributeUpdateEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
    private static final List<JavaPlugin> plugins = new ArrayList<>();
    /** Each plug-in command under its name and its aliases. */
    private static final Map<String, PluginCommand> commands = new HashMap<>();
    private static final ConsoleCommandSender console = new ConsoleCommandSender();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        List<ClassLoader> loaders = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            loaders.add(new URLClassLoader(new URL[]{jar.toURI().toURL()}, ConsoleServer.class.getClassLoader()));
        }
        start(folder, loaders.toArray(new ClassLoader[0]));
        System.out.println("Ready: " + plugins.size() + " plug-in(s). Type a command, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.trim().isEmpty()) continue;
            try {
                run(line);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        for (JavaPlugin plugin : plugins) {
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        System.exit(0);
    }

    /** Loads the plug-in that each class loader's plugin.yml names, calls onLoad, then onEnable of each. */
    public static void start(File folder, ClassLoader... loaders) throws Exception {
        MythicMobs.inst().setDataFolder(new File(folder, "MythicMobs"));
        List<JavaPlugin> loaded = new ArrayList<>();
        for (ClassLoader loader : loaders) {
            Map<String, Object> description;
            try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
                description = new Yaml().load(in);
            }
            String name = (String) description.get("name");
            Map<String, PluginCommand> own = new HashMap<>();
            Object declared = description.get("commands");
            if (declared instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) declared).entrySet()) {
                    Object aliases = entry.getValue() instanceof Map ? ((Map<?, ?>) entry.getValue()).get("aliases") : null;
                    PluginCommand command = new PluginCommand(entry.getKey().toString(),
                            aliases instanceof List ? castStrings((List<?>) aliases) : Collections.<String>emptyList());
                    own.put(command.getName(), command);
                    commands.put(command.getName(), command);
                    for (String alias : command.getAliases()) commands.put(alias, command);
                }
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.setup(name, new File(folder, name), own);
            plugin.onLoad();
            loaded.add(plugin);
        }
        for (JavaPlugin plugin : loaded) {
            try {
                plugin.onEnable();
            } catch (Throwable t) {
                System.err.println("Error while enabling " + plugin.getClass().getName());
                t.printStackTrace();
            }
            plugins.add(plugin);
        }
    }

    private static List<String> castStrings(List<?> list) {
        List<String> strings = new ArrayList<>();
        for (Object value : list) strings.add(String.valueOf(value));
        return strings;
    }

    /** Runs one console line: a verb of the console's, or else a plug-in command run as the console. */
    public static void run(String line) {
        String[] words = line.trim().split("\\s+");
        String verb = words[0];
        if (!Arrays.asList("join", "op", "hold", "use", "do", "click", "show", "attr", "quit").contains(verb)) {
            if (!dispatch(console, line)) System.out.println("Unknown command: " + verb);
            return;
        }
        if (words.length < 2) {
            System.out.println("Usage: " + verb + " NAME ...");
            return;
        }
        if (verb.equals("join")) {
            Player player = new Player(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
            Bukkit.setOnline(player, true);
            call(new PlayerJoinEvent(player));
            return;
        }
        Player player = Bukkit.getPlayer(words[1]);
        if (player == null) {
            System.out.println(words[1] + " is not online");
            return;
        }
        InventoryView view = player.getOpenInventory();
        switch (verb) {
            case "op":
                player.setOp(true);
                break;
            case "hold":
                ItemStack item = words.length > 2 ? MythicMobs.inst().getItemManager().getItemStack(words[2]) : null;
                player.setItemInHand(item);
                System.out.println(player.getName() + " holds " + describe(item));
                break;
            case "use":
                call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getItemInHand()));
                break;
            case "do":
                String[] parts = line.trim().split("\\s+", 3);
                if (parts.length < 3 || !dispatch(player, parts[2])) player.sendMessage("Unknown command");
                break;
            case "click":
                if (view == null || words.length < 3) {
                    System.out.println(view == null ? player.getName() + " has no inventory open" : "Usage: click NAME SLOT");
                    break;
                }
                InventoryClickEvent click = new InventoryClickEvent(view, Integer.parseInt(words[2]));
                call(click);
                System.out.println("click " + (click.isCancelled() ? "cancelled" : "allowed"));
                break;
            case "show":
                if (view == null) {
                    System.out.println(player.getName() + " has no inventory open");
                    break;
                }
                Inventory inventory = view.getTopInventory();
                System.out.println(inventory.getTitle());
                for (int slot = 0; slot < inventory.getSize(); slot++) {
                    if (inventory.getItem(slot) != null) System.out.println(slot + ": " + describe(inventory.getItem(slot)));
                }
                break;
            case "attr":
                AttributeUpdateEvent event = new AttributeUpdateEvent(player);
                call(event);
                for (Map.Entry<String, List<ItemStack>> entry : event.getItems().entrySet()) {
                    System.out.println(entry.getKey() + ": " + entry.getValue().size() + " item(s)");
                    for (ItemStack handed : entry.getValue()) System.out.println("  " + describe(handed));
                }
                break;
            default:
                call(new PlayerQuitEvent(player));
                Bukkit.setOnline(player, false);
        }
    }

    private static void call(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

    private static boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) return false;
        // A command here is built with no owning plug-in, so a command that has no executor only
        // gets this message. Bukkit differs: a command without its own executor falls back to its
        // plug-in's onCommand.
        if (command.getExecutor() == null) {
            sender.sendMessage("/" + words[0] + " has no executor");
            return true;
        }
        // The boolean that onCommand returns is ignored. Bukkit instead sends the command's usage
        // text when onCommand returns false.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    private static String describe(ItemStack item) {
        if (item == null) return "nothing";
        return item + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore();
    }
}
