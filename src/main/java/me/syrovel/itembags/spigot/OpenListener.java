package me.syrovel.itembags.spigot;

/**
 * Listens to an inventory being opened, and can cancel it.
 */
public interface OpenListener {

    /**
     * Called before the inventory is opened.
     *
     * @return whether the opening is cancelled
     */
    boolean test();
}
