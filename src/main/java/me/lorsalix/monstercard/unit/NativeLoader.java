package me.lorsalix.monstercard.unit;

import java.io.IOException;

public class NativeLoader {
    // Main.init() is written in Java: there is no native library to load
    public static void loadNatives() throws IOException {
    }
}
