/*
 * Starts one console server for the whole class on a temporary plugins folder that holds a single
 * MythicMobs card definition, then joins two players. The tests share that state. They check that
 * page commands from the console or from a player who is not op open no inventory. They also check
 * that cards are built from the MythicMobs item files, and that a player without cards hands an
 * empty item list to the attribute event.
 */
package me.lorsalix.monstercard;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import me.lorsalix.lib.event.AttributeUpdateEvent;
import me.lorsalix.monstercard.unit.MMItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.ConsoleServer;

// The plug-in as the console server loads it; its hidden strings give null or "", so only paths that pass none are tried.
class MonsterCardTest {
    @TempDir
    static File plugins;

    @BeforeAll
    static void start() throws Exception {
        File items = new File(plugins, "MythicMobs/Items");
        items.mkdirs();
        // Id 339 is PAPER in the Material stub, and with no Data or Lore keys the card gets
        // durability 0 and an empty lore list.
        Files.write(new File(items, "cards.yml").toPath(), Arrays.asList("ZombieCard:", "  Id: 339",
                "  Display: Zombie"), StandardCharsets.UTF_8);
        ConsoleServer.start(plugins, MonsterCardTest.class.getClassLoader());
        ConsoleServer.run("join Alex 10");
        ConsoleServer.run("join Bob 1");
    }

    @Test
    void pagesWithoutATargetOpenNothingForTheConsole() {
        assertDoesNotThrow(() -> ConsoleServer.run("mc open"));
        assertDoesNotThrow(() -> ConsoleServer.run("mc suit"));
        assertNull(Bukkit.getPlayer("Alex").getOpenInventory());
    }

    @Test
    void aPlayerWhoIsNotOpOpensNoOtherPlayersPage() {
        ConsoleServer.run("do Bob mc open Alex");
        ConsoleServer.run("do Bob mc suit Alex");
        assertNull(Bukkit.getPlayer("Alex").getOpenInventory());
        assertNull(Bukkit.getPlayer("Bob").getOpenInventory());
    }

    @Test
    void cardsAreMythicMobsItems() {
        ItemStack card = MMItem.getItem("ZombieCard", 3);
        assertEquals(Material.PAPER, card.getType());
        assertEquals(3, card.getAmount());
        assertEquals("Zombie", card.getItemMeta().getDisplayName());
        assertEquals(1, MMItem.getItem("ZombieCard").getAmount());
        assertNull(MMItem.getItem("NoSuchCard"));
    }

    @Test
    void aPlayerWithoutCardsGetsNoAttributeItems() {
        AttributeUpdateEvent event = new AttributeUpdateEvent(Bukkit.getPlayer("Alex"));
        Bukkit.getPluginManager().callEvent(event);
        // Exactly one source has handed items in, and its list is empty; the key that source used
        // is not checked.
        assertEquals(Collections.singletonList(Collections.emptyList()), new ArrayList<>(event.getItems().values()));
    }
}
