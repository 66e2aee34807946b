/*
 * Checks bag crafting on the test server. Each test builds a crafting table for a newly joined
 * player, fills its grid through the Bukkit view and reads the result. The stub container
 * recomputes that result on every slot change from CraftingManager's static recipe list, and
 * recipes added to that list stay there.
 */
package me.syrovel.itembags.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import net.minecraft.server.v1_11_R1.ContainerWorkbench;
import net.minecraft.server.v1_11_R1.CraftingManager;
import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.IRecipe;
import net.minecraft.server.v1_11_R1.InventoryCrafting;
import net.minecraft.server.v1_11_R1.ShapelessRecipes;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_11_R1.util.CraftMagicNumbers;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CraftingTest extends TestServer {
    /**
     * The window is built on the player's handle but never opened. Its view's top inventory keeps
     * the result at 0 and the grid at 1 to 9, so slot 5 is the middle.
     */
    private static CraftingInventory workbench(String player) {
        ContainerWorkbench container = new ContainerWorkbench(server.join(player).getHandle());
        return (CraftingInventory) container.getBukkitView().getTopInventory();
    }

    private static net.minecraft.server.v1_11_R1.ItemStack nms(Material material) {
        return new net.minecraft.server.v1_11_R1.ItemStack(CraftMagicNumbers.getItem(material));
    }

    @Test
    void eightLeatherAroundTheMiddleCraftANormalBag() {
        CraftingInventory grid = workbench("Steve");
        ItemStack leather = new ItemStack(Material.LEATHER);
        leather.setAmount(2);
        for (int slot = 1; slot <= 9; slot++) {
            if (slot != 5) {
                grid.setItem(slot, leather);
            }
        }
        // The crafted item must carry the very settings object registered as bags:normal, not an
        // equal copy.
        assertSame(BagItems.getRegistry().get2("bags:normal").get(), BagItems.wrap(grid.getResult()).getSettings());

        // A ninth leather in the middle breaks the ring, so no recipe matches and getResult gives
        // null.
        grid.setItem(5, new ItemStack(Material.LEATHER));
        assertNull(grid.getResult());
    }

    @Test
    void aShapeWithAShortRowCraftsAndAGridWithNoWindowMatchesNoBagRecipe() {
        ShapedBagRecipe recipe = new ShapedBagRecipe(new ItemStack(Material.APPLE));
        // The second row is one cell shorter than the first; slots 1, 2 and 4 below fill exactly
        // that shape from the top left.
        recipe.shape = new String[] {"LL", "L"};
        recipe.setIngredient('L', new ItemStack(Material.LEATHER));
        Bukkit.addRecipe(BagRecipes.create(recipe));
        CraftingInventory grid = workbench("Sam");
        for (int slot : new int[] {1, 2, 4}) {
            grid.setItem(slot, new ItemStack(Material.LEATHER));
        }
        assertEquals(Material.APPLE, grid.getResult().getType());

        EntityPlayer player = server.join("Ada").getHandle();
        // This grid has no container and stays empty, so every listed recipe, including the one
        // just added, must refuse it.
        InventoryCrafting noWindow = new InventoryCrafting(null, player);
        for (IRecipe bagRecipe : CraftingManager.getInstance().recipes) {
            assertFalse(bagRecipe.a(noWindow, player.world));
        }
    }

    @Test
    void aBagInPlaceOfLeatherInAVanillaRecipeCraftsNothing() {
        CraftingManager.getInstance().recipes.add(new ShapelessRecipes(nms(Material.BOOK),
                Arrays.asList(nms(Material.PAPER), nms(Material.PAPER), nms(Material.PAPER), nms(Material.LEATHER))));
        CraftingInventory grid = workbench("Alex");
        for (int slot = 1; slot <= 3; slot++) {
            grid.setItem(slot, new ItemStack(Material.PAPER));
        }

        grid.setItem(4, new ItemStack(Material.LEATHER));
        assertEquals(Material.BOOK, grid.getResult().getType());

        // The round trip through an NMS copy leaves a CraftItemStack mirror of the bag's item,
        // with its data, in the leather's place.
        grid.setItem(4, CraftItemStack.asCraftMirror(CraftItemStack.asNMSCopy(
                BagItems.createBag(BagItems.getRegistry().get2("bags:normal").get()).getItem())));
        assertNull(grid.getResult());
    }
}
