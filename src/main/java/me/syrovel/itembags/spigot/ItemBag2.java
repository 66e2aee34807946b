/*
 * Wraps one Bukkit ItemStack and exposes its custom tag data as a mutable map whose backing store
 * depends on the stack: for a CraftItemStack the server stack's tag compound, for a plain stack
 * with meta the meta's unhandledTags map, otherwise a detached HashMap. Tag edits go through
 * NbtTagMap, which attaches the compound or writes the meta back when the map gains its first
 * entry and detaches or refreshes it when the map empties. Private fields of the stack and meta
 * classes are reached by reflection and cached in static fields after first lookup. Settings,
 * display name and the extra data view are cached per wrapper once computed.
 */
package me.syrovel.itembags.spigot;

import com.google.common.collect.ForwardingMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.v1_11_R1.Item;
import net.minecraft.server.v1_11_R1.MinecraftKey;
import net.minecraft.server.v1_11_R1.NBTBase;
import net.minecraft.server.v1_11_R1.NBTTagByte;
import net.minecraft.server.v1_11_R1.NBTTagCompound;
import net.minecraft.server.v1_11_R1.NBTTagList;
import net.minecraft.server.v1_11_R1.NBTTagLong;
import net.minecraft.server.v1_11_R1.NBTTagString;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_11_R1.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemBag2 implements BagItem {
    /**
     * Resolved lazily on first use and shared by every wrapper; metaField is filled by getMeta,
     * which the constructor runs for every plain stack before setMeta can need it.
     */
    private static Field metaField;
    private static Field unhandledTagsField;
    private static Field handleField;
    private static Field enchantmentsField;

    /**
     * Set only when the meta's enchantments field type is named like EnchantmentMap; otherwise a
     * HashMap is installed.
     */
    private static Constructor<?> enchantmapConstructor;

    // Attribute modifier id looked for by CustomItemType
    public static final UUID bagId =
            UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");

    final Registry<BagSettings> registry;
    final ItemStack stack;
    /**
     * Server stack behind a CraftItemStack, resolved once by getHandle.
     */
    private net.minecraft.server.v1_11_R1.ItemStack handle;
    /**
     * tags is the raw backing map and tagMap the syncing view over it; getTags hands out only the
     * view.
     */
    private Map<String, NBTBase> tags;
    private Map<String, NBTBase> tagMap;
    /**
     * Compound whose map backs tags for server stacks; it may be kept while detached from the
     * handle and is reattached when the map gains its first entry.
     */
    @Nullable private NBTTagCompound tag;
    ItemMeta meta;
    /**
     * Whether the stack's meta field held content at the last check; refreshMeta compares against
     * it to spot transitions.
     */
    private boolean hadMeta;
    /**
     * Cached view from getData, kept so its change listener is registered only once.
     */
    private ItemBag extra;

    /**
     * Set by getSettings or directly by BagFactory; once non-null, tags are no longer consulted
     * for the type.
     */
    BagSettings itemType;
    /**
     * Cached name without the leading white code, filled by getKey or BagFactory.
     */
    String displayName;

    /**
     * Server stacks need no setup here because their tags are read lazily. For a plain stack whose
     * meta field is set, the enchantment map is aligned with the glow flag; when the field is null
     * a meta from getItemMeta is held here and hadMeta stays false, so refreshMeta writes it in
     * once it has content.
     */
    public ItemBag2(Registry<BagSettings> registry, ItemStack stack) {
        this.stack = stack;
        this.registry = registry;
        if (!(stack instanceof CraftItemStack)) {
            this.meta = this.getMeta();
            this.hadMeta = this.meta != null;
            if (this.meta == null) {
                this.meta = stack.getItemMeta();
                return;
            }
            this.setEnchantments(this.isBound());
        }
    }

    @Override
    public final ItemStack getItem() {
        return this.stack;
    }

    @Override
    public final void setAmount(int amount) {
        this.stack.setAmount(amount);
    }

    @Override
    public final int getAmount() {
        return this.stack.getAmount();
    }

    /**
     * Resolves the backing map once and returns the same view afterwards. A missing server
     * compound is created unattached and an empty one is detached from the handle but kept, so the
     * item carries no empty tag until NbtTagMap.put adds the first key.
     */
    Map<String, NBTBase> getTags() {
        if (this.tags != null) {
            return this.tagMap;
        }

        if (this.stack instanceof CraftItemStack) {
            this.getHandle();
            try {
                this.tag = this.handle.getTag();
                if (this.tag == null) {
                    this.tag = new NBTTagCompound();
                } else if (this.tag.isEmpty()) {
                    this.handle.setTag(null);
                }
                this.tags = NbtDataView.getMap(this.tag);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else if (this.meta != null) {
            try {
                // Looked up once on the class of the meta the item factory builds for an apple,
                // then read from this wrapper's meta, so map edits land directly in its unhandled
                // tags.
                if (unhandledTagsField == null) {
                    ItemMeta metaTest =
                            Bukkit.getItemFactory().getItemMeta(Material.APPLE);

                    unhandledTagsField = metaTest.getClass().getDeclaredField("unhandledTags");
                    unhandledTagsField.setAccessible(true);
                }

                this.tags = (Map<String, NBTBase>) unhandledTagsField.get(this.meta);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            // Reached for a plain stack without meta; entries written here stay in this map only.
            this.tags = new HashMap<>();
        }
        if (this.tagMap == null) {
            this.tagMap = this.new NbtTagMap();
        }
        return this.tagMap;
    }

    /**
     * The factory's equals against null tells whether the meta holds any content. The stack's meta
     * field is written only on a change between empty and non-empty, or on every call when force
     * is true; e.g. hadMeta false and a meta that just got a display name leads to setMeta(meta),
     * and an emptied meta sets the field to null.
     */
    void refreshMeta(boolean force) {
        boolean hasMeta = !CraftItemFactory.instance().equals(this.meta, null);
        if (hasMeta && (force || !this.hadMeta)) {
            this.setMeta(this.meta);
        } else if (!hasMeta && (force || this.hadMeta)) {
            this.setMeta(null);
        }
        this.hadMeta = hasMeta;
    }

    /**
     * A CraftItemStack may hold no server stack; a clone of ItemStack.a is then stored into it so
     * later tag edits have a stack to land on.
     */
    private net.minecraft.server.v1_11_R1.ItemStack getHandle() {
        if (this.handle != null) {
            return this.handle;
        }

        try {
            if (handleField == null) {
                handleField = CraftItemStack.class.getDeclaredField("handle");
                handleField.setAccessible(true);
            }

            this.handle = (net.minecraft.server.v1_11_R1.ItemStack) handleField.get(this.stack);
            if (this.handle == null) {
                this.handle = net.minecraft.server.v1_11_R1.ItemStack.a.cloneItemStack();
                handleField.set(this.stack, this.handle);
            }

            return this.handle;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void setMeta(@Nullable ItemMeta meta) {
        try {
            metaField.set(this.stack, meta);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the private field instead of calling getItemMeta, so an item without meta is seen as
     * null.
     */
    private ItemMeta getMeta() {
        try {
            if (metaField == null) {
                metaField = ItemStack.class.getDeclaredField("meta");
                metaField.setAccessible(true);
            }

            return (ItemMeta) metaField.get(this.stack);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final BagSettings getSettings() {
        if (this.itemType != null) {
            return this.itemType;
        }

        Map<String, NBTBase> map = this.getTags();
        String typeId = null;

        if (map.containsKey("cybm_item_type")) {
            typeId = ((NBTTagString) map.get("cybm_item_type")).c_();
        }

        // Fix nbt inventory
        if (map.containsKey("cybm_extra")) {
            // Older items kept the type inside cybm_extra.bagInventory; it becomes a namespaced
            // id, e.g. type small becomes bags:small, unless cybm_item_type already exists, and
            // the old key is removed either way.
            NBTTagCompound compound = (NBTTagCompound) map.get("cybm_extra");
            if (compound.hasKey("bagInventory")) {
                NBTTagCompound inventory = (NBTTagCompound) compound.get("bagInventory");
                if (inventory.hasKey("type")) {
                    if (typeId == null) {
                        typeId = "bags:" + inventory.getString("type");
                        map.put("cybm_item_type", new NBTTagString(typeId));
                    }
                    inventory.remove("type");
                }
            }
            // These keys are removed on the nested compound, not through the map, so NbtTagMap
            // does not sync for them.
            if (compound.hasKey("custom")) {
                compound.remove("custom");
            }
            if (compound.hasKey("uuid")) {
                compound.remove("uuid");
            }
        }

        BagSettings settings = null;
        if (typeId != null) {
            settings = this.registry.get2(typeId).orNull();
        }

        // A missing or unregistered id falls back to the vanilla item's registry key.
        if (settings == null) {
            typeId = "minecraft:air";

            Item item = CraftMagicNumbers.getItem(this.stack.getType());
            MinecraftKey key = Item.REGISTRY.b(item);
            if (key != null) {
                typeId = key.toString();
            }

            settings = this.registry.get2(typeId).orNull();
        }

        this.itemType = settings;
        return settings;
    }

    @Override
    public final boolean isBound() {
        // Bound means only that cybm_glow is present; its byte value is not read.
        Map<String, NBTBase> map = this.getTags();
        return map.containsKey("cybm_glow");
    }

    @Override
    public final void setBound(boolean bound) {
        Map<String, NBTBase> map = this.getTags();
        if (bound) {
            map.put("cybm_glow", new NBTTagByte((byte) 1));
        } else {
            map.remove("cybm_glow");
        }
        if (this.stack instanceof CraftItemStack) {
            if (!bound && map.containsKey("ench")) {
                NBTTagList list = (NBTTagList) map.get("ench");
                if (list.isEmpty()) {
                    map.remove("ench");
                }
            } else if (bound && !map.containsKey("ench")) {
                NBTTagList list = new NBTTagList();
                map.put("ench", list);
            }
        } else {
            this.setEnchantments(bound);
        }
    }

    /**
     * Installs an empty enchantment map when enchanted and the field is null, built through the
     * EnchantmentMap constructor when the field has that type; when not enchanted only an empty
     * map is set back to null.
     */
    private void setEnchantments(boolean enchanted) {
        try {
            if (enchantmentsField == null) {
                ItemMeta metaTest = Bukkit.getItemFactory().getItemMeta(Material.APPLE);
                enchantmentsField = metaTest.getClass().getDeclaredField("enchantments");
                enchantmentsField.setAccessible(true);
                Class<?> type = enchantmentsField.getType();
                // A field typed as an EnchantmentMap cannot take a plain HashMap through
                // reflection, so its own constructor is kept.
                if (type.getName().endsWith("EnchantmentMap")) {
                    enchantmapConstructor = type.getDeclaredConstructor(Map.class);
                    enchantmapConstructor.setAccessible(true);
                }
            }

            Map<?, ?> enchantments = (Map<?, ?>) enchantmentsField.get(this.meta);
            if (enchanted && enchantments == null) {
                if (enchantmapConstructor == null) {
                    enchantmentsField.set(this.meta, new HashMap<>());
                } else {
                    enchantmentsField.set(this.meta, enchantmapConstructor.newInstance(Collections.emptyMap()));
                }
            } else if (!enchanted && enchantments != null) {
                if (enchantments.isEmpty()) {
                    enchantmentsField.set(this.meta, null);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final BagItem copy() {
        ItemBag2 copy = new ItemBag2(this.registry, this.stack.clone());
        Map<String, NBTBase> map = copy.getTags();
        if (map.containsKey("cybm_extra")) {
            map.put("cybm_extra", NbtDataView.copy(map.get("cybm_extra").clone()));
        }

        if (map.containsKey("cybm_uuid_most")) { // check for uuid
            UUID uuid = UUID.randomUUID();
            map.put("cybm_uuid_most", new NBTTagLong(uuid.getMostSignificantBits()));
            map.put("cybm_uuid_least", new NBTTagLong(uuid.getLeastSignificantBits()));
            if (copy.stack.getAmount() > 1) {
                copy.setAmount(1);
            }
        }

        return copy;
    }

    @Override
    public final String getKey() {
        if (this.displayName != null) {
            return this.displayName;
        }

        if (this.stack instanceof CraftItemStack) {
            Map<String, NBTBase> map = this.getTags();
            NBTTagCompound compound;
            if (map.containsKey("display")
                    && (compound = (NBTTagCompound) map.get("display")).hasKey("Name")) {
                this.displayName = ((NBTTagString) compound.get("Name")).c_();
                // ChatColor codes are two characters long, hence substring(2).
                if (this.displayName.startsWith(ChatColor.WHITE.toString())) {
                    this.displayName = this.displayName.substring(2, this.displayName.length());
                }
                return this.displayName;
            }
        } else if (this.meta.hasDisplayName()) {
            this.displayName = this.meta.getDisplayName();
            if (this.displayName.startsWith(ChatColor.WHITE.toString())) {
                this.displayName = this.displayName.substring(2, this.displayName.length());
            }
            return this.displayName;
        }

        // No display name, return default
        this.displayName = this.getSettings().getDisplayName().toLegacyText();
        return this.displayName;
    }

    @Override
    public final ItemDataView getData() {
        if (this.extra != null) {
            return this.extra;
        }

        Map<String, NBTBase> map = this.getTags();
        NBTTagCompound compound;
        if (map.containsKey("cybm_extra")) {
            compound = (NBTTagCompound) map.get("cybm_extra").clone();
            if (compound.isEmpty()) {
                map.remove("cybm_extra");
            } else {
                map.put("cybm_extra", compound);
            }
        } else {
            compound = new NBTTagCompound();
        }

        this.extra = ItemBag.of(compound);
        // A fresh view may have no listener list, so a one-slot list is created before adding.
        if (this.extra.listeners == null) {
            this.extra.listeners = new ArrayList<>(1);
        }
        // Write changed data back into the item tags
        this.extra.listeners.add(new ChangeListener() {
            @Override
            public void onChange(NbtDataView compound) {
                // Goes through the syncing map, so the first key added to an empty tag map also
                // attaches it to the stack.
                ItemBag2.this.getTags().put("cybm_extra", compound.compound);
            }
        });

        return this.extra;
    }

    /**
     * Only put and remove are overridden, and they sync the stack on the changes to one entry and
     * to zero entries.
     */
    final class NbtTagMap extends ForwardingMap<String, NBTBase> {
        @Override
        protected final Map<String, NBTBase> delegate() {
            return ItemBag2.this.tags;
        }

        /**
         * For server stacks, force attaches the kept compound to the handle and false detaches it;
         * plain stacks let refreshMeta write back or clear the meta field instead.
         */
        private void syncTag(boolean force) {
            if (ItemBag2.this.stack instanceof CraftItemStack) {
                ItemBag2.this.getHandle();
                if (force) {
                    ItemBag2.this.handle.setTag(ItemBag2.this.tag);
                } else {
                    ItemBag2.this.handle.setTag(null);
                }
            } else {
                ItemBag2.this.refreshMeta(false);
            }
        }

        @Override
        public final NBTBase put(String key, NBTBase value) {
            NBTBase old = super.put(key, value);
            // old null with size 1 means this put added the first key, e.g. cybm_glow into an
            // empty map attaches the tag; replacing an existing key never syncs.
            if (old == null && this.size() == 1) {
                this.syncTag(true);
            }
            return old;
        }

        @Override
        public final NBTBase remove(Object key) {
            NBTBase old = super.remove(key);
            // Syncs only when a real removal empties the map, so removing an absent key changes
            // nothing.
            if (old != null && this.isEmpty()) {
                this.syncTag(false);
            }
            return old;
        }
    }
}
