/*
 * On quit, saves the leaving player's data with Storage.saveData, keyed by player name and called
 * directly in the handler rather than through a scheduled task.
 */
package me.lorsalix.monstercard.listener;

import me.lorsalix.monstercard.data.Storage;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    @EventHandler
    public void OnPlayerQuitEvent(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        String name = player.getName();

        Storage.saveData(name);
    }
}
