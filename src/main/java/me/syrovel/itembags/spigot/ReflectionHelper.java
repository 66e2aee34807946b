package me.syrovel.itembags.spigot;

import com.google.common.base.Equivalence;
import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Looks up the server internals that have no public access.
 */
public final class ReflectionHelper {

    /**
     * The helper instance.
     */
    public static final ReflectionHelper lookup = new ReflectionHelper();

    private ReflectionHelper() {
    }

    /**
     * Finds a declared field by its type, callers make it accessible.
     *
     * @param owner the class that declares the field
     * @param type the type of the field
     * @param index the index among the fields of that type
     * @return the field
     */
    public final Field findField(Class<?> owner, Class<?> type, int index) {
        int found = 0;
        for (Field field : owner.getDeclaredFields()) {
            if (field.getType() == type && found++ == index) {
                return field;
            }
        }
        throw new IllegalArgumentException("no field " + index + " of type " + type.getName() + " in " + owner.getName());
    }

    /**
     * Sets the key equivalence of the cache builder.
     *
     * @param builder the cache builder
     * @param equivalence the equivalence of the keys
     * @return the cache builder
     */
    @SuppressWarnings("unchecked")
    public final <K, V> CacheBuilder<K, V> setKeyEquivalence(CacheBuilder<K, V> builder, Equivalence<Object> equivalence) {
        try {
            Method method = CacheBuilder.class.getDeclaredMethod("keyEquivalence", Equivalence.class);
            method.setAccessible(true);
            return (CacheBuilder<K, V>) method.invoke(builder, equivalence);
        } catch (Exception e) {
            throw Throwables.propagate(e);
        }
    }
}
