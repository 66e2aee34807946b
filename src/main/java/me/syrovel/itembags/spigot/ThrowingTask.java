/*
 * Task whose run can throw any exception, checked ones included.
 */
package me.syrovel.itembags.spigot;

public interface ThrowingTask {

    void run() throws Exception;
}
