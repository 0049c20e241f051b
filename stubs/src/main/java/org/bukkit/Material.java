// Stand-in for Bukkit's materials of the numeric id era: a few common ones.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), WOOL(35), STAINED_GLASS_PANE(160), ARROW(262), DIAMOND(264), PAPER(339), BOOK(340),
    SKULL_ITEM(397), NETHER_STAR(399), ENCHANTED_BOOK(403);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** The material with this id, or null where there is none. */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) return material;
        }
        return null;
    }
}
