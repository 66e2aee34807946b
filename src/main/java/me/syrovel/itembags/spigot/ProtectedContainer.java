package me.syrovel.itembags.spigot;

/**
 * Marks a container that is left alone when its view
 * gets unregistered.
 */
public interface ProtectedContainer {
}
