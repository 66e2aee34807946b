/*
 * Single-method interface that hands one value of type T to accept.
 */
package me.syrovel.itembags.spigot;

public interface Callback<T> {

    void accept(T value);
}
