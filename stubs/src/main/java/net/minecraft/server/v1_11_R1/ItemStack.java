// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): an item stack: item, count, damage and tag; it saves
// to and loads from a compound (id, Count, Damage, tag).
package net.minecraft.server.v1_11_R1;

public final class ItemStack {
    /** The empty stack. */
    public static final ItemStack a = new ItemStack(null, 0, 0);

    private final Item item;
    private int count;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(Item item) {
        this(item, 1, 0);
    }

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.count = count;
        this.damage = damage;
    }

    /**
     * Unlike the server, which clamps a negative Damage to zero and reads tag only when it is a
     * compound, this stub keeps Damage as stored and casts tag unchecked.
     */
    public ItemStack(NBTTagCompound compound) {
        this.item = Item.REGISTRY.get(new MinecraftKey(compound.getString("id")));
        this.count = compound.hasKey("Count") ? ((NBTTagByte) compound.get("Count")).g() : 0;
        this.damage = compound.getShort("Damage");
        this.tag = (NBTTagCompound) compound.get("tag");
    }

    public NBTTagCompound save(NBTTagCompound compound) {
        MinecraftKey key = Item.REGISTRY.b(this.item);
        compound.set("id", new NBTTagString(key == null ? "minecraft:air" : key.toString()));
        compound.set("Count", new NBTTagByte((byte) this.count));
        compound.setShort("Damage", (short) this.damage);
        if (this.tag != null) {
            compound.set("tag", this.tag);
        }
        return compound;
    }

    public boolean isEmpty() {
        return this == a || this.item == null || this.item == Items.AIR || this.count <= 0;
    }

    public Item getItem() {
        return this.item;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getData() {
        return this.damage;
    }

    public int getMaxStackSize() {
        return this.item.getMaxStackSize();
    }

    public NBTTagCompound getTag() {
        return this.tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    public ItemStack cloneItemStack() {
        ItemStack copy = new ItemStack(this.item, this.count, this.damage);
        if (this.tag != null) {
            copy.tag = (NBTTagCompound) this.tag.clone();
        }
        return copy;
    }
}
