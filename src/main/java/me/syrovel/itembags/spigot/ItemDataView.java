package me.syrovel.itembags.spigot;

/**
 * Adds nothing to ItemBagManager; AbstractDataView's root constructor demands it of the subclass.
 */
public interface ItemDataView extends ItemBagManager {
}
