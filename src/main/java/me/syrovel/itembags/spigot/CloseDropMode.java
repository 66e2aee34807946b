/*
 * Two preset instances with no state, told apart only by identity.
 */
package me.syrovel.itembags.spigot;

public final class CloseDropMode {
    public static CloseDropMode DROP_ALL = new CloseDropMode();
    public static CloseDropMode DROP_NONE = new CloseDropMode();
}
