// Stand-in for the host: Minecraft's text formatting codes.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only GRAY here; Minecraft's enum has every formatting code.
     */
    GRAY
}
