/*
 * On each cache miss, builds the child view for a key by calling the container-and-path
 * constructor with the key's compound, container and path.
 */
package me.syrovel.itembags.spigot;

import com.google.common.cache.CacheLoader;

final class NbtDataViewLoader extends CacheLoader<NbtDataView.CacheKey, NbtDataView> {
                @Override
                public NbtDataView load(NbtDataView.CacheKey key) throws Exception {
                    return new NbtDataView(key.compound, key.container, key.path);
                }
            }
