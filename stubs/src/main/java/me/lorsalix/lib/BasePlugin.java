// Stand-in for SimpleLib's BasePlugin: a plug-in whose start is its init().
package me.lorsalix.lib;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BasePlugin extends JavaPlugin {
    public abstract void init();

    @Override
    public void onEnable() {
        init();
    }
}
