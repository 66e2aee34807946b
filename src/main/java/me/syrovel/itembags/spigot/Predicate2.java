package me.syrovel.itembags.spigot;

/**
 * Represents a predicate.
 */
public interface Predicate2 {

    /**
     * Tests this predicate.
     *
     * @return the result
     */
    boolean test();
}
