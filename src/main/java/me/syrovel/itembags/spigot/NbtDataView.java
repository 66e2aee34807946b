/*
 * Presents an NBT compound's internal map as a tree addressed by dotted paths. getBagData turns
 * stored tags into Java values, inventories or child views. setBagData turns Java values into tags
 * and puts them straight into the map, so the backing compound changes in place. removeBagType
 * puts a fresh empty compound under a path and returns its view. Child views come from a cache
 * keyed on container, path and compound identity, so repeated lookups of the same nested compound
 * yield the same view object while its key is held.
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Equivalence;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.MapMaker;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.annotation.Nullable;

import net.minecraft.server.v1_11_R1.NBTBase;
import net.minecraft.server.v1_11_R1.NBTTagByte;
import net.minecraft.server.v1_11_R1.NBTTagByteArray;
import net.minecraft.server.v1_11_R1.NBTTagCompound;
import net.minecraft.server.v1_11_R1.NBTTagDouble;
import net.minecraft.server.v1_11_R1.NBTTagFloat;
import net.minecraft.server.v1_11_R1.NBTTagInt;
import net.minecraft.server.v1_11_R1.NBTTagIntArray;
import net.minecraft.server.v1_11_R1.NBTTagList;
import net.minecraft.server.v1_11_R1.NBTTagLong;
import net.minecraft.server.v1_11_R1.NBTTagShort;
import net.minecraft.server.v1_11_R1.NBTTagString;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.bukkit.inventory.Inventory;

/**
 * A data view backed by a {@link NBTTagCompound}.
 */
@SuppressWarnings("unchecked")
public class NbtDataView extends AbstractDataView {

    /**
     * Holds the reflected map field when that field is not public. Null means getMap reads the
     * field directly.
     */
    @Nullable private static Field mapField;

    static {
        try {
            // A missing map field makes the static initializer throw, so the class cannot load at
            // all.
            Field field = NBTTagCompound.class.getDeclaredField("map");
            field.setAccessible(true);

            if (Modifier.isPublic(field.getModifiers())) {
                mapField = null;
            } else {
                mapField = field;
            }
        } catch (Exception ex) {
            throw Throwables.propagate(ex);
        }
    }

    /**
     * Copies the given {@link NBTBase} to another {@link NBTBase} instance.
     *
     * @param source The source
     * @return The copy
     */
    public static NBTBase copy(NBTBase source) {
        // Compounds and plain lists are rebuilt recursively, so the copy shares no nested compound
        // or list with the source. A BagNbtList is converted through its own toNbtList, and every
        // other tag is cloned.
        if (source instanceof NBTTagCompound) {
            NBTTagCompound compound = (NBTTagCompound) source;
            NBTTagCompound newCompound = new NBTTagCompound();
            // Copy the tag map
            for (Map.Entry<String, NBTBase> mapEntry : getMap(compound).entrySet()) {
                newCompound.set(mapEntry.getKey(), copy(mapEntry.getValue()));
            }
            return newCompound;
        } else if (source instanceof BagNbtList) {
            return ((BagNbtList) source).toNbtList();
        } else if (source instanceof NBTTagList) {
            final NBTTagList listSource = (NBTTagList) source;
            final NBTTagList listResult = new NBTTagList();
            for (int i = 0; i < listSource.size(); i++) {
                listResult.add(copy(listSource.h(i)));
            }
            return listResult;
        }
        return source.clone();
    }

    /**
     * Gets the internal NBTTagCompound map, which contains the elements
     * of the tag.
     * 
     * @param compound The compound
     * @return The internal map
     */
    @SuppressWarnings("restriction")
    public static Map<String, NBTBase> getMap(NBTTagCompound compound) {
        if (mapField != null) {
            try {
                // Returns the compound's own map object, so writes through it change the compound.
                return (Map<String, NBTBase>) mapField.get(compound);
            } catch (Exception ex) {
                throw Throwables.propagate(ex);
            }
        } else {
            return compound.map;
        }
    }

    private static NbtDataView createView(ItemBagManager container,
            DataPath path, NBTTagCompound compound) {
        // Every child view goes through the shared cache, so the same container, path and compound
        // object return the cached view while its key is still held.
        return getOrCreateView(new CacheKey(container, path, compound));
    }

    /**
     * Cache key for child views. Container and path compare by equals, and the compound compares
     * by identity, so two equal but distinct compounds at the same path map to different views.
     */
    static final class CacheKey {
        final ItemBagManager container;
        final DataPath path;
        final NBTTagCompound compound;

        public CacheKey(ItemBagManager container, DataPath path,
                NBTTagCompound compound) {
            this.container = container;
            this.path = path;
            this.compound = compound;
        }

        @Override
        public int hashCode() {
            // The identity hash matches the == test in equals and stays fixed while the compound's
            // contents change.
            return new HashCodeBuilder(17, 37)
                    .append(System.identityHashCode(this.compound))
                    .append(this.container)
                    .append(this.path)
                    .toHashCode();
        }

        @Override
        public boolean equals(Object obj) {
            // Requires an exact class match, so a subclass instance never equals a CacheKey.
            if (obj == null
                    || obj.getClass() != getClass()) {
                return false;
            }

            final CacheKey cmp = (CacheKey) obj;
            return cmp.container.equals(this.container)
                    && this.compound == cmp.compound
                    && this.path.equals(cmp.path);
        }
    }

    /**
     * Records, per compound object, every CacheKey made for it. Both the compounds and the keys in
     * each set are held weakly, so entries disappear along with their objects.
     */
    private static final Map<NBTTagCompound, Set<CacheKey>> keysByCompound = new MapMaker().weakKeys().makeMap();

    private static NbtDataView getOrCreateView(final CacheKey key) {
        final Set<CacheKey> keys;
        if (keysByCompound.containsKey(key.compound)) {
            keys = keysByCompound.get(key.compound);
        } else {
            keysByCompound.put(key.compound, keys = Collections.newSetFromMap(new MapMaker().weakKeys().<CacheKey, Boolean>makeMap()));
        }
        keys.add(key);
        try {
            return viewCache.get(key);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * CacheBuilder.weakKeys compares keys by identity. Setting the equivalence through
     * ReflectionHelper swaps in equals, so a freshly built CacheKey with matching fields finds the
     * existing entry while keys stay weakly held.
     */
    private static final LoadingCache<CacheKey, NbtDataView> viewCache =
            ReflectionHelper.lookup.setKeyEquivalence(CacheBuilder.newBuilder().weakKeys(), Equivalence.equals())
                    .build(new NbtDataViewLoader());

    public final NBTTagCompound compound;
    private final Map<String, NBTBase> map;
    /**
     * Null unless it is set from outside; notifyListeners does nothing while it is null.
     */
    public List<ChangeListener> listeners;

    /**
     * Used for root views such as ItemBag; no container or path is passed to the superclass.
     */
    NbtDataView(NBTTagCompound compound) {
        this.compound = compound;
        this.map = getMap(compound);
    }

    /**
     * Used by the cache loader to build a child view at a path under a container.
     */
    NbtDataView(NBTTagCompound compound, ItemBagManager container, DataPath path) {
        super(container, path);
        this.compound = compound;
        this.map = getMap(compound);
    }

    /**
     * Builds a new Java list, so changing it does not touch the tag list. Nested compounds come
     * back as ItemBag wrappers rather than child views with a path, and inventory lists come back
     * as their Inventory. Nested lists are converted recursively, and other tags are unwrapped.
     */
    private static List<Object> toList(NBTTagList nbtList) {
        final List<Object> list = Lists.newArrayListWithCapacity(nbtList.size());
        for (int i = 0; i < nbtList.size(); i++) {
            NBTBase nbtBase = nbtList.h(i);
            if (nbtBase instanceof NBTTagCompound) {
                list.add(ItemBag.of(((NBTTagCompound) nbtBase)));
            } else if (nbtBase instanceof BagNbtList) {
                list.add(((BagNbtList) nbtBase).inventory);
            } else if (nbtBase instanceof NBTTagList) {
                list.add(toList((NBTTagList) nbtBase));
            } else {
                list.add(unwrap(nbtBase));
            }
        }
        return list;
    }

    /**
     * Maps each numeric or array tag to its Java value. Any tag not listed is cast to
     * NBTTagString, so an unexpected tag type ends in ClassCastException.
     */
    private static Object unwrap(NBTBase nbtBase) {
        if (nbtBase instanceof NBTTagByte) {
            return ((NBTTagByte) nbtBase).g();
        } else if (nbtBase instanceof NBTTagShort) {
            return ((NBTTagShort) nbtBase).f();
        } else if (nbtBase instanceof NBTTagInt) {
            return ((NBTTagInt) nbtBase).e();
        } else if (nbtBase instanceof NBTTagFloat) {
            return ((NBTTagFloat) nbtBase).i();
        } else if (nbtBase instanceof NBTTagDouble) {
            return ((NBTTagDouble) nbtBase).asDouble();
        } else if (nbtBase instanceof NBTTagLong) {
            return ((NBTTagLong) nbtBase).d();
        } else if (nbtBase instanceof NBTTagByteArray) {
            return ((NBTTagByteArray) nbtBase).c();
        } else if (nbtBase instanceof NBTTagIntArray) {
            return ((NBTTagIntArray) nbtBase).d();
        }
        return ((NBTTagString) nbtBase).c_();
    }

    private static NBTBase toNbt(Object obj) {
        // Views become compounds through toCompound. Maps become compounds with their keys cast to
        // String, so a non-String key throws ClassCastException. Collections become tag lists, and
        // everything else goes to toNbtPrimitive.
        if (obj instanceof ItemBagManager) {
            return toCompound((ItemBagManager) obj);
        } else if (obj instanceof Map<?, ?>) {
            final NBTTagCompound compound = new NBTTagCompound();
            for (final Map.Entry<?, ?> entries : ((Map<?, ?>) obj).entrySet()) {
                compound.set((String) entries.getKey(), toNbt(entries.getValue()));
            }
            return compound;
        } else if (obj instanceof Collection<?>) {
            return toNbtList((Collection<?>) obj);
        } else {
            return toNbtPrimitive(obj);
        }
    }

    /**
     * Order matters. Boolean is tested before the general Number case and stored as a byte: true
     * becomes byte 1 and false becomes byte 0. Other Number types such as BigInteger become
     * doubles, so 5 becomes 5.0. An Inventory becomes a BagNbtList, and anything else is stored as
     * its toString text. A null argument reaches obj.toString and throws.
     */
    private static NBTBase toNbtPrimitive(Object obj) {
        if (Byte.class.isInstance(obj) || byte.class.isInstance(obj)) {
            return new NBTTagByte((byte) obj);
        } else if (Short.class.isInstance(obj) || short.class.isInstance(obj)) {
            return new NBTTagShort((short) obj);
        } else if (Integer.class.isInstance(obj) || int.class.isInstance(obj)) {
            return new NBTTagInt((int) obj);
        } else if (Float.class.isInstance(obj) || float.class.isInstance(obj)) {
            return new NBTTagFloat((float) obj);
        } else if (Double.class.isInstance(obj) || double.class.isInstance(obj)) {
            return new NBTTagDouble((double) obj);
        } else if (Long.class.isInstance(obj) || long.class.isInstance(obj)) {
            return new NBTTagLong((long) obj);
        } else if (Boolean.class.isInstance(obj) || boolean.class.isInstance(obj)) {
            return new NBTTagByte((byte) ((boolean) obj ? 1 : 0));
        } else if (Number.class.isInstance(obj)) {
            return new NBTTagDouble(((Number) obj).doubleValue());
        } else if (Inventory.class.isInstance(obj)) {
            return new BagNbtList((Inventory) obj, null);
        } else {
            return new NBTTagString(obj.toString());
        }
    }

    /**
     * Casts a {@link ItemBagManager} to a {@link NBTTagCompound}.
     * When the {@link ItemBagManager} is already backed by a {@link NBTTagCompound}
     * the same {@link NBTTagCompound} instance will be returned instead
     * of a copy.
     * 
     * @param dataView The view
     * @return The component
     */
    public static NBTTagCompound toCompound(ItemBagManager dataView) {
        // Returns the backing compound itself for NBT views, so later writes through either one
        // are shared.
        if (dataView instanceof NbtDataView) {
            return ((NbtDataView) dataView).compound;
        }
        final NBTTagCompound compound = new NBTTagCompound();
        // Copies only top-level keys, converting each value with toNbt, which handles nested
        // views, maps and collections recursively.
        for (DataPath entry : dataView.getBagTypes(false)) {
            compound.set(entry.parts.get(0), toNbt(dataView.getBagData(entry).get()));
        }
        return compound;
    }

    private static NBTTagList toNbtList(Collection<?> collection) {
        final NBTTagList list = new NBTTagList();
        for (Object element : collection) {
            list.add(toNbt(element));
        }
        return list;
    }

    /**
     * Example: for a map {a: {b: 1}, c: 2}, the shallow result is a and c. Deep adds a.b by asking
     * a child view of a for its own deep keys and prefixing each one with a.
     */
    @Override
    public final Set<DataPath> getBagTypes(boolean deep) {
        final ImmutableSet.Builder<DataPath> builder = ImmutableSet.builder();
        for (Map.Entry<String, NBTBase> entry : this.map.entrySet()) {
            builder.add(DataPath.of(entry.getKey()));
        }
        if (deep) {
            for (Map.Entry<String, NBTBase> entry : this.map.entrySet()) {
                if (entry.getValue() instanceof NBTTagCompound) {
                    for (DataPath key : createView(this.root, new DataPath('.', entry.getKey()), (NBTTagCompound) entry.getValue()).getBagTypes(true)) {
                        builder.add(DataPath.of(entry.getKey()).append(key));
                    }
                }
            }
        }
        return builder.build();
    }

    @Override
    public final boolean hasKey(String key) {
        // Looks the key up literally, without splitting on dots, so hasKey("a.b") does not find b
        // inside a.
        if (this.map.containsKey(key)) {
            return true;
        }
        return false;
    }

    private void notifyListeners(@Nullable Object prev) {
        // Fires only when the write created a new key (no previous value) and that key is now the
        // only one, that is, when the compound went from empty to one entry. Overwrites and later
        // additions stay silent.
        if (this.listeners != null && prev == null && this.map.size() == 1) {
            for (ChangeListener listener : this.listeners) {
                listener.onChange(this);
            }
        }
    }

    @Override
    public ItemBagManager setBagData(DataPath query, Object values) {
        Preconditions.checkNotNull(query, "path");
        Preconditions.checkNotNull(values, "value");
        Preconditions.checkState(container != null);

        // A view value is copied key by key: each of its deep keys is written under query, so
        // source key x at query p becomes p.x.
        if (values instanceof ItemBagManager) {
            // Writing a view into itself would read its keys while adding to them, so it is
            // refused.
            Preconditions.checkArgument(values != this, "Cannot set a DataView to itself.");
            ItemBagManager dataView = (ItemBagManager) values;
            for (DataPath key : dataView.getBagTypes(true)) {
                setBagData(query.append(key), dataView.getBagData(key).get());
            }
            return this;
        } else {
            List<String> parts = query.parts;
            // For a path like a.b.c, the view at a is resolved and b.c is written into it. If a
            // does not resolve to a view, removeBagType places a fresh empty compound under a,
            // dropping whatever value was there.
            if (parts.size() > 1) {
                String key = parts.get(0);
                DataPath subQuery = DataPath.of(key);
                ItemBagManager dataView;
                Optional<ItemBagManager> opt = resolveView(subQuery);
                if (!opt.isPresent()) {
                    dataView = removeBagType(subQuery);
                } else {
                    dataView = opt.get();
                }
                List<String> list = Lists.newArrayListWithCapacity(parts.size() - 1);
                for (int i = 1; i < parts.size(); i++) {
                    list.add(parts.get(i));
                }
                dataView.setBagData(DataPath.of(list), values);
            } else {
                if (values instanceof Collection) {
                    // The previous value returned by put tells notifyListeners whether the key is
                    // new.
                    notifyListeners(this.map.put(parts.get(0), toNbtList((Collection<?>) values)));
                } else if (values instanceof Object[]) {
                    // Object arrays are wrapped in a list and stored the same way as collections.
                    notifyListeners(this.map.put(parts.get(0), toNbtList(Lists.<Object>newArrayList((Object[]) values))));
                } else if (values instanceof Map) {
                    // A map replaces the key with a fresh empty compound and writes each entry
                    // into it, keyed by the entry key's text. Older contents under that key are
                    // discarded, and nested maps become nested compounds.
                    ItemBagManager dataView = removeBagType(DataPath.of(parts.get(0)));
                    for (Map.Entry<?, ?> mapEntry : ((Map<?, ?>) values).entrySet()) {
                        dataView.setBagData(DataPath.of(mapEntry.getKey().toString()), mapEntry.getValue());
                    }
                } else {
                    notifyListeners(this.map.put(parts.get(0), toNbtPrimitive(values)));
                }
            }
           return this;
        }
    }

    /**
     * Puts a fresh empty compound at the last key of the path, replacing any previous value there,
     * and returns that compound's view.
     */
    @Override
    public final ItemBagManager removeBagType(DataPath query) {
        Preconditions.checkNotNull(query, "path");
        List<DataPath> keys = query.split();
        int size = keys.size();
        Preconditions.checkArgument(size != 0, "The size of the query must be at least 1");

        // A one-key path creates the compound here, and its view uses this view as its container.
        if (size == 1) {
            DataPath key = keys.get(0);
            final NBTTagCompound compound = new NBTTagCompound();
            NbtDataView view = createView(this, key, compound);
            this.notifyListeners(this.map.put(key.parts.get(0), compound));
            return view;
        } else {
            // For a.b, the rest of the path (b) is rebuilt from the split parts and handed to the
            // child view for a.
            List<String> subKeys = Lists.newArrayListWithCapacity(keys.size() - 1);
            for (int i = 1; i < size; i++) {
                subKeys.add(keys.get(i).join('.'));
            }
            DataPath subQuery = DataPath.of(subKeys);
            NbtDataView child;
            // An existing non-compound value at the first key fails this cast with
            // ClassCastException. A missing one is filled with an empty compound so the path can
            // be created.
            NBTTagCompound compound = (NBTTagCompound) this.map.get(keys.get(0).join('.'));
            if (compound == null) {
                compound = new NBTTagCompound();
                this.notifyListeners(this.map.put(keys.get(0).join('.'), compound));
            }
            child = createView(this.root, keys.get(0), compound);
            return child.removeBagType(subQuery);
        }
    }

    @Override
    public final Optional<Object> getBagData(DataPath query) {
        Preconditions.checkNotNull(query, "path");
        List<DataPath> keys = query.split();
        int size = keys.size();
        // An empty path addresses this view itself.
        if (size == 0) {
            return Optional.<Object>of(this);
        }
        if (size == 1) {
            final DataPath first = keys.get(0);
            final String key = first.parts.get(0);
            // A missing key yields absent. A compound gives a cached child view, a BagNbtList
            // gives its inventory, a plain list gives a new Java list, and other tags give their
            // Java value.
            if (this.map.containsKey(key)) {
                final NBTBase nbtBase = this.map.get(key);
                if (nbtBase instanceof NBTTagCompound) {
                    return Optional.<Object>of(createView(this.root, first, (NBTTagCompound) nbtBase));
                } else if (nbtBase instanceof BagNbtList) {
                    return Optional.<Object>of(((BagNbtList) nbtBase).inventory);
                } else if (nbtBase instanceof NBTTagList) {
                    return Optional.<Object>of(toList((NBTTagList) nbtBase));
                } else {
                    return Optional.<Object>of(unwrap(nbtBase));
                }
            }
            return Optional.<Object>absent();
        }
        // For a.b.c, the view at a is resolved and b.c is looked up in it; if a holds no view, the
        // result is absent.
        Optional<ItemBagManager> opt = resolveView(keys.get(0));
        if (!opt.isPresent()) {
            return Optional.<Object>absent();
        }
        ItemBagManager child = opt.get();
        List<String> subQuery = Lists.newArrayListWithCapacity(keys.size() - 1);
        for (int i = 1; i < keys.size(); i++) {
            subQuery.add(keys.get(i).join("."));
        }
        return child.getBagData(DataPath.of(subQuery));
    }
}
