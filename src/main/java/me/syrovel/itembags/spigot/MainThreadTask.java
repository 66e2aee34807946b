/*
 * Deferred unit of work: when the main thread runs it, it passes the stored hand value to the
 * stored callback.
 */
package me.syrovel.itembags.spigot;

final class MainThreadTask implements Runnable {
    MainThreadTask(ItemBagsListener.PacketHandler packetHandler, Callback callback, Object hand) {
        this.callback = callback;
        this.hand = hand;
    }

    private Callback callback;
    private Object hand;

    @Override
    public final void run() {
        callback.accept(hand);
    }
}
