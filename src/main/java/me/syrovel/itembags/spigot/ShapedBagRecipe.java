/*
 * Matches a 3x3 or 2x2 crafting grid against a shape of up to three rows of three characters, each
 * character mapped to an ingredient stack. On the next craft call after dirty is set, the shape
 * and ingredient map are turned into a flat matrix. Every position where the shape fits in the
 * grid is then tried, mirrored and plain. A match returns a fresh copy of the result, subject to
 * the optional permission inherited from AbstractBagRecipe.
 */
package me.syrovel.itembags.spigot;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;

public final class ShapedBagRecipe extends AbstractBagRecipe {

    /**
     * Whether the transformed shaped recipe is dirty.
     * This will be updated when the {@link #craft(Player, CraftingInventory)}
     * method is called and will generate the {@link #matrix} used
     * to check whether the crafting matrix matches.
     */
    public boolean dirty;

    @Expose
    @SerializedName("result")
    private ItemStack result;

    @Expose
    @SerializedName("ingredients")
    private IngredientMap ingredients;

    /**
     * The shape is public, and assigning it directly does not set dirty, so set dirty as well or
     * the old matrix keeps being used.
     */
    @Expose
    @SerializedName("shape")
    public String[] shape;

    /**
     * The transformed shaped recipe.
     */
    private ItemStack[] matrix;

    // The transformed shaped recipe's used size.
    private int width, height;

    /**
     * Leaves result, ingredients and shape unset; dirty starts true so the first craft builds the
     * matrix.
     */
    protected ShapedBagRecipe() {
        this.dirty = true;
    }

    /**
     * Creates a new {@link ShapedBagRecipe} using the shaped
     * recipe approach.
     *
     * @param result the result
     */
    public ShapedBagRecipe(ItemStack result) {
        this.ingredients = new IngredientMap(Maps.newHashMap());
        this.shape = new String[0];

        this.result = result;
        this.dirty = true;
    }

    /**
     * Sets the ingredient with the specified character
     * in the {@link IngredientMap}.
     *
     * @param c the character
     * @param ingredient the ingredient
     */
    public final void setIngredient(char c, ItemStack ingredient) {
        // The stack is cloned so later changes to the caller's stack don't alter the recipe; a
        // null ingredient throws NullPointerException, and marking dirty makes the next craft
        // rebuild the matrix.
        this.ingredients.ingredients.put(c, ingredient.clone());
        this.dirty = true;
    }

    @Override
    public final ItemStack craft(Player player, CraftingInventory matrix) {
        if (this.dirty) {
            this.dirty = false;

            // Height is the row count and width the longest row, so {"AB","A"} gives width 2 and
            // height 2.
            this.height = this.shape.length;
            this.width = 0;

            for (String s : this.shape) {
                if (s == null) {
                    throw new NullPointerException();
                }

                if (s.length() > this.width) {
                    this.width = s.length();
                }
            }

            // An empty or oversized shape, or no ingredients, leaves matrix null; for a width or
            // height above 3 the offset loops in matchesAnyOffset run zero times, so nothing
            // matches.
            if (this.width == 0 || this.height == 0 || this.ingredients.ingredients.isEmpty()
                    || this.width > 3 || this.height > 3) {
                this.matrix = null;
            } else {
                Map<Character, ItemStack> map = this.ingredients.ingredients;
                this.matrix = new ItemStack[this.width * this.height];

                for (int h = 0; h < this.height; ++h) {
                    char[] chars = this.shape[h].toCharArray();

                    for (int w = 0; w < this.width; ++w) {
                        // Rows shorter than width and characters with no mapping give null, and
                        // null or air stays null because itemsMatch treats both as empty;
                        // {"AB","A"} yields [A, B, A, null].
                        ItemStack itemStack = w < chars.length ? map.get(chars[w]) : null;

                        if (!this.itemsMatch(itemStack, null)) {
                            this.matrix[h * this.width + w] = itemStack;
                        }
                    }
                }
            }
        }

        // A null permission lets any player craft.
        if (this.permission == null || player.hasPermission(this.permission)) {
            if (matchesAnyOffset(matrix)) {
                return BagItems.wrap(this.result).copy().getItem();
            }
        }

        return null;
    }

    @Override
    public final ItemStack getResult() {
        return BagItems.wrap(this.result).copy().getItem();
    }

    @Override
    public final List<ItemStack> getIngredients() {
        ImmutableList.Builder<ItemStack> builder = ImmutableList.builder();

        // Ingredients come from the map values in its iteration order, one copy for each mapped
        // character.
        for (ItemStack itemStack : this.ingredients.ingredients.values()) {
            builder.add(BagItems.wrap(itemStack).copy().getItem());
        }

        return builder.build();
    }

    private boolean matchesAnyOffset(CraftingInventory craftingInventory) {
        // Offsets keep the shape inside 3x3: a 2-wide, 1-high shape tries x 0..1 and y 0..2, six
        // positions, each mirrored first.
        for (int offsetX = 0; offsetX <= 3 - this.width; ++offsetX) {
            for (int offsetY = 0; offsetY <= 3 - this.height; ++offsetY) {
                if (this.matchesAt(craftingInventory, offsetX, offsetY, true)) {
                    return true;
                }

                if (this.matchesAt(craftingInventory, offsetX, offsetY, false)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean matchesAt(CraftingInventory craftingInventory, int offsetX, int offsetY, boolean mirrored) {
        ItemStack[] matrix = craftingInventory.getMatrix();
        // Matrices of 9 or more slots are read as 3x3 and smaller ones as 2x2; in a 2x2 grid the
        // third row and column compare against null, so the shape must leave them empty.
        int gridSize = matrix.length >= 9 ? 3 : 2;

        for (int x = 0; x < 3; ++x) {
            for (int y = 0; y < 3; ++y) {
                int x2 = x - offsetX, y2 = y - offsetY;
                ItemStack ingredient = null;

                if (x2 >= 0 && y2 >= 0 && x2 < this.width && y2 < this.height) {
                    // Mirroring reverses columns: with width 3, x2 0 and y2 1 this reads index 3 -
                    // 0 - 1 + 3 = 5 instead of 3.
                    ingredient = mirrored
                            ? this.matrix[this.width - x2 - 1 + y2 * this.width]
                            : this.matrix[x2 + y2 * this.width];
                }

                // All nine cells must match, so a grid item outside the shape fails this position.
                if (!this.itemsMatch(ingredient, (x < gridSize && y < gridSize)
                        ? matrix[x + y * gridSize] : null)) {
                    return false;
                }
            }
        }

        return true;
    }
}
