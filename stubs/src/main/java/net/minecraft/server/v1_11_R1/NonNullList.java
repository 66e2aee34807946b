// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a list of stacks.
package net.minecraft.server.v1_11_R1;

import java.util.ArrayList;

/**
 * Takes null here; the server's list rejects it.
 */
public class NonNullList<E> extends ArrayList<E> {

    /** A new empty list. */
    public static <E> NonNullList<E> a() {
        return new NonNullList<>();
    }
}
