/*
 * Builds and looks up bag items for a settings registry. Each Bukkit stack is wrapped in an
 * ItemBag2 through a Guava cache with weak keys and values, so lookups match by stack identity and
 * one stack object yields one wrapper while both stay reachable. Creating a bag clones the
 * settings' template stack, writes its display name, bound flag, type id and unique id into the
 * item's tags through that wrapper, and clamps the amount. Handles from stored data are rebuilt
 * into a mirrored server stack instead of going through the cache.
 */
package me.syrovel.itembags.spigot;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import net.minecraft.server.v1_11_R1.NBTBase;
import net.minecraft.server.v1_11_R1.NBTTagCompound;
import net.minecraft.server.v1_11_R1.NBTTagLong;
import net.minecraft.server.v1_11_R1.NBTTagString;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public final class BagFactory implements BagService {
    /**
     * Shared with every wrapper the cache creates; wrappers resolve stored type ids against it.
     */
    final Registry<BagSettings> registry;

    /**
     * Weak keys make Guava compare stacks by identity rather than equals, so two equal but
     * distinct stacks get separate wrappers, and an entry can be dropped once its wrapper is no
     * longer held elsewhere.
     */
    private final LoadingCache<ItemStack, ItemBag2> cache = CacheBuilder.newBuilder()
            .weakKeys()
            .weakValues()
            .build(new CacheLoader<ItemStack, ItemBag2>() {
                @Override
                public ItemBag2 load(ItemStack stack) throws Exception {
                    return new ItemBag2(BagFactory.this.registry, stack);
                }
            });

    public BagFactory(Registry<BagSettings> settingsRegistry) {
        this.registry = settingsRegistry;
    }

    @Override
    public final Registry<BagSettings> getRegistry() {
        return this.registry;
    }

    /**
     * The template stack is cloned first, so the cache misses and returns a new wrapper, and edits
     * never touch the template. itemType is set before the tag cleanup, so getSettings on the
     * result returns it without reading tags. A non-custom settings object with no registry id
     * makes this throw IllegalArgumentException.
     */
    private ItemBag2 createBag(BagSettings settings, int amount) {
        ItemBag2 bag = this.getCachedBag(settings.getItemStack().clone());

        // Custom vanilla item types keep the item's own name and bound state; only registered bag
        // settings get a name and glow written.
        if (!(settings instanceof CustomItemType)) {
            String name = settings.getDisplayName().toLegacyText();
            bag.displayName = name;
            // Only the written name gets the white prefix, e.g. Small Bag is stored as
            // ChatColor.WHITE + Small Bag, while bag.displayName keeps the unprefixed text that
            // getKey hands out.
            if (name != null && !name.startsWith(ChatColor.WHITE.toString())) {
                name = ChatColor.WHITE + name;
            }

            // Server-backed stacks are edited through the raw tag map; plain Bukkit stacks go
            // through their ItemMeta instead.
            if (bag.stack instanceof CraftItemStack) {
                Map<String, NBTBase> map = bag.getTags();
                NBTTagCompound compound = (NBTTagCompound) map.get("display");
                // With no name the Name entry is removed, and a display compound left empty is
                // dropped so no empty compound stays on the item.
                if (name == null) {
                    if (compound != null) {
                        compound.remove("Name");
                        if (compound.isEmpty()) {
                            map.remove("display");
                        }
                    }
                } else {
                    if (compound == null) {
                        compound = new NBTTagCompound();
                        map.put("display", compound);
                    }
                    // Strips the two-character colour code so the cached name matches what getKey
                    // produces from the item itself.
                    if (bag.displayName.startsWith(ChatColor.WHITE.toString())) {
                        bag.displayName = bag.displayName.substring(2, bag.displayName.length());
                    }
                    compound.set("Name", new NBTTagString(name));
                }
            } else {
                // refreshMeta(false) writes the meta back into the stack only when it has just
                // gained or lost content.
                bag.meta.setDisplayName(name);
                bag.refreshMeta(false);
            }

            // Restricted settings are shown with the glow that setBound adds.
            bag.setBound(settings.isRestricted());
        }

        Preconditions.checkNotNull("cybm_item_type", "item type");
        Map<String, NBTBase> map = bag.getTags();
        bag.itemType = settings;

        // Fix nbt inventory
        if (map.containsKey("cybm_extra")) {
            // Legacy keys inside cybm_extra are removed, the same cleanup getSettings does, but
            // the old inventory type is not turned into a type id because itemType is already
            // known here.
            NBTTagCompound compound = (NBTTagCompound) map.get("cybm_extra");
            if (compound.hasKey("bagInventory")) {
                NBTTagCompound inventory = (NBTTagCompound) compound.get("bagInventory");
                if (inventory.hasKey("type")) {
                    inventory.remove("type");
                }
                // An inventory compound left empty once type is gone is dropped from cybm_extra.
                if (inventory.isEmpty()) {
                    compound.remove("bagInventory");
                }
            }
            if (compound.hasKey("custom")) {
                compound.remove("custom");
            }
            if (compound.hasKey("uuid")) {
                compound.remove("uuid");
            }
        }

        // Custom types store no type id; getSettings then resolves them from the registry key of
        // the stack's material.
        if (settings instanceof CustomItemType) {
            map.remove("cybm_item_type");
        } else {
            Optional<String> id = bag.registry.getId(settings);
            Preconditions.checkArgument(id.isPresent(),
                    "item type is not registered: cybm_item_type");
            map.put("cybm_item_type", new NBTTagString(id.get()));
        }

        // Unstackable items get a unique id
        if (!settings.isStackable() && !map.containsKey("cybm_uuid_most")) {
            // The id is stored as two longs; copy() replaces the pair with a new one, so a copied
            // unstackable bag does not reuse the id.
            UUID uuid = UUID.randomUUID();
            map.put("cybm_uuid_most", new NBTTagLong(uuid.getMostSignificantBits()));
            map.put("cybm_uuid_least", new NBTTagLong(uuid.getLeastSignificantBits()));
        } else if (settings.isStackable() && map.containsKey("cybm_uuid_most")) {
            map.remove("cybm_uuid_most");
            map.remove("cybm_uuid_least");
        }

        // Unstackable bags are clamped, e.g. a request for 5 gives 1; stackable amounts pass
        // through unchecked.
        if (!settings.isStackable() && amount > 1) {
            amount = 1;
        }

        bag.setAmount(amount);

        return bag;
    }

    /**
     * Wraps the checked ExecutionException so callers need not handle it; the loader only
     * constructs an ItemBag2.
     */
    private ItemBag2 getCachedBag(ItemStack stack) {
        try {
            return this.cache.get(stack);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final BagItem fromHandle(ItemBagManager data) {
        NBTTagCompound compound = NbtDataView.toCompound(data);
        return BagItems.wrap(CraftItemStack.asCraftMirror(
                new net.minecraft.server.v1_11_R1.ItemStack(compound)));
    }

    @Override
    public final BagItem fromItem(ItemStack stack) {
        return this.getCachedBag(stack);
    }

    @Override
    public final BagItem createBagWithAmount(BagSettings settings, int amount) {
        return this.createBag(settings, amount);
    }

    @Override
    public final BagItem createBag(BagSettings settings) {
        return this.createBag(settings, 1);
    }
}
