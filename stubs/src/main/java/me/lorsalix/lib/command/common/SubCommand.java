// Stand-in for SimpleLib's SubCommand: runs the @CommandPart method that the first argument names.
package me.lorsalix.lib.command.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.lorsalix.lib.anntation.command.CommandPart;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;

public abstract class SubCommand implements CommandExecutor {
    protected CommandSender sender;
    /** The arguments, the part's name at [0]. */
    protected String[] args;

    @Override
    public boolean onCommand(CommandSender sender, PluginCommand command, String label, String[] args) {
        Method part = null;
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(CommandPart.class) && args.length > 0 && method.getName().equalsIgnoreCase(args[0])) {
                part = method;
            }
        }
        if (part == null) {
            for (Method method : getClass().getMethods()) {
                CommandPart info = method.getAnnotation(CommandPart.class);
                if (info != null) sender.sendMessage("/" + label + " " + method.getName() + " - " + info.describe());
            }
            return true;
        }
        CommandPart info = part.getAnnotation(CommandPart.class);
        if (!info.canConsole() && sender instanceof ConsoleCommandSender) {
            sender.sendMessage("The console can't run this command");
            return true;
        }
        if (info.needAdmin() && !sender.isOp()) {
            sender.sendMessage("Only an op can run this command");
            return true;
        }
        this.sender = sender;
        this.args = args;
        try {
            part.invoke(this);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Unhandled exception in /" + label + " " + args[0], e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
