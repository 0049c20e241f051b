// Stand-in for Bukkit's click actions: the right clicks that MonsterCard checks.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
