/*
 * Exercises the item bag API on the server that TestServer sets up. It covers telling bags apart
 * and cloning them, creating bag items and reading saved ones, reading array tags, and letting
 * wrapped stacks and viewed compounds be garbage-collected. It also covers inventory sizes,
 * message translation, and opening and unregistering views of each container kind. Bag types are
 * fetched from the registry by id, so every id used here, such as bags:normal and
 * minecraft:leather, must already be registered when the tests run.
 */
package me.syrovel.itembags.spigot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import me.syrovel.itembags.common.bag.Bags;

import net.minecraft.server.v1_11_R1.BlockPosition;
import net.minecraft.server.v1_11_R1.Container;
import net.minecraft.server.v1_11_R1.ContainerAnvil;
import net.minecraft.server.v1_11_R1.ContainerEnchantTable;
import net.minecraft.server.v1_11_R1.ContainerHorse;
import net.minecraft.server.v1_11_R1.ContainerMerchant;
import net.minecraft.server.v1_11_R1.ContainerWorkbench;
import net.minecraft.server.v1_11_R1.EntityHorse;
import net.minecraft.server.v1_11_R1.EntityHuman;
import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.IChatBaseComponent;
import net.minecraft.server.v1_11_R1.IMerchant;
import net.minecraft.server.v1_11_R1.InventoryHorseChest;
import net.minecraft.server.v1_11_R1.MerchantRecipeList;
import net.minecraft.server.v1_11_R1.NBTTagByteArray;
import net.minecraft.server.v1_11_R1.NBTTagCompound;
import net.minecraft.server.v1_11_R1.NBTTagIntArray;
import net.minecraft.server.v1_11_R1.Packet;
import net.minecraft.server.v1_11_R1.PacketPlayOutCustomPayload;
import net.minecraft.server.v1_11_R1.PacketPlayOutOpenWindow;
import net.minecraft.server.v1_11_R1.TileEntityEnchantTable;
import net.minecraft.server.v1_11_R1.TileEntityFurnace;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ApiTest extends TestServer {
    /**
     * The result of get2 is unwrapped with get() and no presence check, so an unregistered id
     * fails the test at this call instead of passing on an empty value.
     */
    private static BagSettings type(String id) {
        return BagItems.getRegistry().get2(id).get();
    }

    @Test
    void bagsTellsAndCopiesBags() {
        ItemStack bag = BagItems.createBag(type("bags:normal")).getItem();

        assertTrue(Bags.isBag(bag));
        assertFalse(Bags.isBag(new ItemStack(Material.LEATHER)));
        // Null input is allowed. isBag answers false for it, and cloneBag at the end answers null,
        // rather than throwing.
        assertFalse(Bags.isBag(null));

        ItemStack copy = Bags.cloneBag(bag);
        assertSame(type("bags:normal"), BagItems.wrap(copy).getSettings());
        // The clone must hold a different value under the cybm_uuid_most tag than the original, so
        // cloning doesn't copy that tag as it is.
        assertNotEquals(CraftItemStack.asNMSCopy(bag).getTag().get("cybm_uuid_most"),
                CraftItemStack.asNMSCopy(copy).getTag().get("cybm_uuid_most"));
        assertNull(Bags.cloneBag(null));
    }

    @Test
    void bagItemsCreateAsManyAsStackAndReadSavedBags() {
        // A plain item type stacks to the amount asked, here 5. A normal bag asked for 5 still
        // comes back with an amount of 1.
        assertEquals(5, BagItems.createBagWithAmount(type("minecraft:leather"), 5).getAmount());
        assertEquals(1, BagItems.createBagWithAmount(type("bags:normal"), 5).getItem().getAmount());

        // Round trip: the bag's server stack is saved into a fresh compound, and fromHandle over
        // ItemBag.of of that compound must resolve the very same settings instance.
        NBTTagCompound saved = CraftItemStack.asNMSCopy(BagItems.createBag(type("bags:normal")).getItem()).save(new NBTTagCompound());
        assertSame(type("bags:normal"), BagItems.fromHandle(ItemBag.of(saved)).getSettings());
    }

    @Test
    void anEmptyStackGetsTagsOfItsOwnAndArrayTagsReadBack() {
        // The stack is wrapped from a mirror of null and marked bound. The next line expects the
        // static field a of the server ItemStack class to still carry no tag, so the flag must not
        // be written into that shared object.
        BagItems.wrap(CraftItemStack.asCraftMirror(null)).setBound(true);
        assertNull(net.minecraft.server.v1_11_R1.ItemStack.a.getTag());

        NBTTagCompound compound = new NBTTagCompound();
        compound.set("bytes", new NBTTagByteArray(new byte[] {1, 2}));
        compound.set("ints", new NBTTagIntArray(new int[] {3}));
        // getBagData hands byte and int array tags back as plain Java arrays, which
        // assertArrayEquals compares element by element.
        assertArrayEquals(new byte[] {1, 2}, (byte[]) ItemBag.of(compound).getBagData(DataPath.of("bytes")).get());
        assertArrayEquals(new int[] {3}, (int[]) ItemBag.of(compound).getBagData(DataPath.of("ints")).get());
    }

    /** Wraps a stack and reads a view of a compound in its data, handing back only weak references to them. */
    private static List<WeakReference<Object>> wrapAndView() {
        // Everything built here is unreachable once this method returns, unless the wrapping or
        // viewing code keeps a hold on it, and that is what the calling test checks.
        ItemStack stack = new ItemStack(Material.LEATHER);
        BagItems.wrap(stack);
        NBTTagCompound root = new NBTTagCompound();
        NBTTagCompound child = new NBTTagCompound();
        root.set("child", child);
        ItemBag.of(root).getBagData(DataPath.of("child"));
        return Arrays.asList(new WeakReference<Object>(stack), new WeakReference<Object>(child));
    }

    @Test
    void wrappedStacksAndViewedCompoundsAreCollectedOnceDropped() throws Exception {
        List<WeakReference<Object>> references = wrapAndView();
        // The loop runs at most 200 rounds, so the sleeps add up to at most about one second (200
        // × 5 ms) plus the time spent in gc. Each round wraps and views again, so that code keeps
        // running while the first objects wait to be collected, and the loop stops early once both
        // referents are gone.
        for (int i = 0; i < 200 && (references.get(0).get() != null || references.get(1).get() != null); i++) {
            System.gc();
            wrapAndView();
            Thread.sleep(5);
        }
        // If either reference is still set after the loop, something holds the first stack or the
        // child compound strongly.
        assertNull(references.get(0).get());
        assertNull(references.get(1).get());
    }

    @Test
    void itemBagsCreatesInventoriesOfTheSizeAsked() {
        // 27 slots is the size of a single chest.
        assertEquals(27, ItemBags.createInventory("Chest", 27).getSize());
    }

    @Test
    void messagesTranslateKeys() {
        // The messages file holds {green}Reloaded ItemBags, so the expected text has that
        // placeholder already turned into its colour code. The no-permission check drops the first
        // two characters so that only the text after the prefix is compared. An unknown key comes
        // back as @{key} instead of failing.
        assertEquals("\u00a7aReloaded ItemBags", Messages.translate("command_reload_success"));
        assertEquals("You don't have permission to do that", Messages.translate("command_no_permission").substring(2));
        assertEquals("@{no_such_key}", Messages.translate("no_such_key"));
    }

    /**
     * The view is registered with false as the flag, and its container must become the player's
     * active one. The open-window packet sent last is returned so that the caller can check its
     * type, size and entity id.
     */
    private static PacketPlayOutOpenWindow registerView(CraftPlayer player, Container container) {
        ItemBags.registerView(player, container.getBukkitView(), false);
        assertSame(container, player.getHandle().activeContainer);
        return lastWindow(player);
    }

    @Test
    void itemBagsOpenEachKindOfView() {
        // One view is opened per container kind, and the window packet each one sends is checked.
        // A villager window is followed by a trade list, and a horse window carries the horse's
        // entity id. Anvil windows report size 0, and a container over a chest inventory reports
        // the chest type with 27 slots.
        CraftPlayer player = server.join("Vera");
        EntityPlayer handle = player.getHandle();
        BlockPosition table = new BlockPosition(1, 64, 2);
        // The enchanting container below is built at this position, so a table tile entity is
        // placed there first.
        handle.world.setTileEntity(table, new TileEntityEnchantTable());
        EntityHorse horse = new EntityHorse();

        assertEquals("minecraft:villager", registerView(player, new ContainerMerchant(handle, new IMerchant() {
            @Override
            public IChatBaseComponent getScoreboardDisplayName() {
                return new IChatBaseComponent("Trader");
            }

            @Override
            public MerchantRecipeList getOffers(EntityHuman human) {
                return new MerchantRecipeList();
            }
        })).type);
        List<Packet> sent = handle.playerConnection.sentPackets;
        // The merchant window must be followed by the MC|TrList payload, and that payload must be
        // the very last packet sent.
        assertEquals("MC|TrList", ((PacketPlayOutCustomPayload) sent.get(sent.size() - 1)).channel);

        PacketPlayOutOpenWindow window = registerView(player, new ContainerHorse(handle, new InventoryHorseChest("Horse", 2, horse)));
        assertEquals("EntityHorse", window.type);
        assertEquals(horse.getId(), window.entityId);
        assertEquals("minecraft:crafting_table", registerView(player, new ContainerWorkbench(handle)).type);
        assertEquals("minecraft:enchanting_table", registerView(player, new ContainerEnchantTable(handle, table)).type);
        assertEquals(0, registerView(player, new ContainerAnvil(handle)).size);
        assertEquals("minecraft:furnace", registerView(player, new Container(handle, new TileEntityFurnace())).type);
        window = registerView(player, new Container(handle, ((CraftInventory) ItemBags.createInventory("Chest", 27)).getInventory()));
        assertEquals("minecraft:chest", window.type);
        assertEquals(27, window.size);

        // registerInventory takes a bare inventory instead of a view. It must still choose the
        // furnace window type from a furnace, and the horse's entity id from a horse chest.
        ItemBags.registerInventory(player, new CraftInventory(new TileEntityFurnace()), false);
        assertEquals("minecraft:furnace", lastWindow(player).type);
        ItemBags.registerInventory(player, new CraftInventory(new InventoryHorseChest("Horse", 2, horse)), false);
        assertEquals(horse.getId(), lastWindow(player).entityId);
    }

    @Test
    void itemBagsUnregisterViewsGivingTheItemsBack() {
        // Unregistering a view is expected to give its items back. The furnace is emptied and its
        // paper dropped, and the workbench's leather is dropped. KeptWorkbench keeps its book, so
        // exactly two drops are expected, in this order.
        EntityPlayer handle = server.join("Noor").getHandle();
        List<net.minecraft.server.v1_11_R1.ItemStack> dropped = handle.world.droppedItems;
        TileEntityFurnace furnace = new TileEntityFurnace();
        furnace.setItem(0, CraftItemStack.asNMSCopy(new ItemStack(Material.PAPER)));
        ContainerWorkbench workbench = new ContainerWorkbench(handle);
        workbench.getBukkitView().getTopInventory().setItem(1, new ItemStack(Material.LEATHER));
        ContainerWorkbench kept = new KeptWorkbench(handle);
        kept.getBukkitView().getTopInventory().setItem(1, new ItemStack(Material.BOOK));
        // The list is cleared after setup, so only drops caused by the unregister calls below are
        // counted.
        dropped.clear();

        ItemBags.unregisterView(new Container(handle, furnace).getBukkitView());
        assertTrue(furnace.getItem(0).isEmpty());
        ItemBags.unregisterView(workbench.getBukkitView());
        ItemBags.unregisterView(kept.getBukkitView());

        assertEquals(2, dropped.size());
        assertEquals(Material.PAPER, CraftItemStack.asCraftMirror(dropped.get(0)).getType());
        assertEquals(Material.LEATHER, CraftItemStack.asCraftMirror(dropped.get(1)).getType());
    }

    /** A plug-in's container that is left alone when its view is unregistered. */
    private static final class KeptWorkbench extends ContainerWorkbench implements ProtectedContainer {
        /**
         * The workbench adds nothing of its own; implementing ProtectedContainer is all that this
         * test relies on to keep the book from being dropped.
         */
        KeptWorkbench(EntityPlayer player) {
            super(player);
        }
    }
}
