/*
 * Wraps an item's NBT compound as a data view and hands out at most one wrapper per compound
 * object. The constructor is private, so of is the way in, and it goes through a cache whose keys
 * and values are both held weakly. Guava weak keys compare by identity, so two equal but separate
 * compounds get separate wrappers.
 */
package me.syrovel.itembags.spigot;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ExecutionException;

import net.minecraft.server.v1_11_R1.NBTTagCompound;

/**
 * Represents the data view of an item nbt compound.
 */
public final class ItemBag extends NbtDataView implements ItemDataView {

    /**
     * An entry can be dropped once either the compound or its wrapper is no longer strongly
     * reachable. After that, a later call to of builds a new wrapper.
     */
    private static final LoadingCache<NBTTagCompound, ItemBag> cache =
            CacheBuilder.newBuilder().weakKeys().weakValues()
                    .build(new CacheLoader<NBTTagCompound, ItemBag>() {
                        @Override
                        public ItemBag load(NBTTagCompound compound) throws Exception {
                            return new ItemBag(compound);
                        }
                    });

    /**
     * Gets or creates a wrapped compound instance.
     * 
     * @param compound The compound
     * @return The compound instance
     */
    public static ItemBag of(NBTTagCompound compound) {
        try {
            return cache.get(compound);
        } catch (ExecutionException e) {
            // The loader only calls the constructor, and any checked failure it raises is rethrown
            // here as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    private ItemBag(NBTTagCompound compound) {
        super(compound);
    }

    /**
     * The view is its own config.
     */
    @Override
    public ItemDataView getConfig() {
        return this;
    }

    @Override
    public ItemBagManager setBagData(DataPath path, Object data) {
        return super.setBagData(path, data);
    }
}
