package me.syrovel.itembags.spigot;

import net.minecraft.server.v1_11_R1.Container;

/**
 * Exposes the server-side container that backs an object.
 */
public interface ContainerProvider {

    /**
     * Gets the {@link Container}.
     *
     * @return The container
     */
    Container getContainer();
}
