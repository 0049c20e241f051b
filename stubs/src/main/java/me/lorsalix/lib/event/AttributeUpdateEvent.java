// Stand-in for SimpleLib's AttributeUpdateEvent: the attribute system asks each plug-in for the items that give a player attributes.
package me.lorsalix.lib.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class AttributeUpdateEvent extends Event {
    private final Player player;
    private final Map<String, List<ItemStack>> items = new LinkedHashMap<>();

    public AttributeUpdateEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    /** The items handed in, by the source that handed them. */
    public Map<String, List<ItemStack>> getItems() {
        return items;
    }

    public void setItems(String source, List<ItemStack> items) {
        this.items.put(source, items);
    }
}
