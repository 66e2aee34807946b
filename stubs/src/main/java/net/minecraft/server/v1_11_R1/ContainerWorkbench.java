// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a crafting table's window. Each change of its grid asks
// the crafting manager's recipes for a result and fires PrepareItemCraftEvent; closing drops what the grid holds.
package net.minecraft.server.v1_11_R1;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventoryCrafting;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

public class ContainerWorkbench extends Container {
    private final InventoryCrafting craftInventory;
    private final InventorySubcontainer resultInventory = new InventorySubcontainer("Result", 1, null);

    /**
     * Unlike the server's class, which takes the player's inventory, the world and the block
     * position, this stub takes only the player and adds no slots.
     */
    public ContainerWorkbench(EntityPlayer player) {
        super(player, null);
        this.craftInventory = new InventoryCrafting(this, player);
    }

    @Override
    protected CraftInventory bukkitTop() {
        return new CraftInventoryCrafting(this.craftInventory, this.resultInventory);
    }

    @Override
    public void a(IInventory inventory) {
        ItemStack result = ItemStack.a;
        Recipe recipe = null;
        for (IRecipe candidate : CraftingManager.getInstance().recipes) {
            if (candidate.a(this.craftInventory, this.player.world)) {
                result = candidate.craftItem(this.craftInventory);
                recipe = candidate.toBukkitRecipe();
                break;
            }
        }
        this.resultInventory.setItem(0, result);
        Bukkit.getServer().getPluginManager().callEvent(
                new PrepareItemCraftEvent((CraftingInventory) this.getBukkitView().getTopInventory(), recipe));
    }

    @Override
    public void b(EntityHuman human) {
        for (int i = 0; i < this.craftInventory.getSize(); i++) {
            ItemStack stack = this.craftInventory.splitWithoutUpdate(i);
            if (!stack.isEmpty()) {
                human.drop(stack, false);
            }
        }
    }
}
