/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.util;

/**
 * Only AMBIENT exists here, while the game has more categories.
 */
public enum SoundCategory { AMBIENT }
