/*
 * Declares no members of its own and only inherits those of BagSettings.
 */
package me.syrovel.itembags.spigot;

public interface ItemBagServices extends BagSettings {
}
