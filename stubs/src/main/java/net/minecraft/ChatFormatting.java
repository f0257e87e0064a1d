// Stand-in for Minecraft 1.21.1: text colours and styles (the console does not print them).
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, RED, GOLD, YELLOW, GREEN, GRAY, BOLD
}
