// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a player on the server: its inventory (41 slots, see
// CraftInventoryPlayer), connection and windows.
package net.minecraft.server.v1_11_R1;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_11_R1.event.CraftEventFactory;

public class EntityPlayer extends EntityHuman {
    public final PlayerConnection playerConnection;
    public final InventorySubcontainer inventory;

    private final String name;
    private final CraftPlayer bukkitEntity = new CraftPlayer(this);
    private int containerCounter;

    public EntityPlayer(WorldServer world, String name, NetworkManager networkManager) {
        this.world = world;
        this.name = name;
        this.inventory = new InventorySubcontainer("container.inventory", 41, this.bukkitEntity);
        this.defaultContainer = new Container(this, this.inventory);
        this.activeContainer = this.defaultContainer;
        this.playerConnection = new PlayerConnection(networkManager, this);
    }

    public String getName() {
        return this.name;
    }

    public CraftPlayer getBukkitEntity() {
        return this.bukkitEntity;
    }

    public WorldServer x() {
        return (WorldServer) this.world;
    }

    public int nextContainerCounter() {
        this.containerCounter = this.containerCounter % 100 + 1;
        return this.containerCounter;
    }

    /** Opens the inventory: as its own window type, or as a chest. */
    public void openContainer(IInventory inventory) {
        String type = inventory instanceof ITileEntityContainer
                ? ((ITileEntityContainer) inventory).getContainerName() : "minecraft:chest";
        int id = this.nextContainerCounter();
        this.open(new Container(this, inventory),
                new PacketPlayOutOpenWindow(id, type, inventory.getScoreboardDisplayName(), inventory.getSize()));
    }

    public void openHorseInventory(EntityHorse horse, IInventory inventory) {
        int id = this.nextContainerCounter();
        this.open(new ContainerHorse(this, inventory), new PacketPlayOutOpenWindow(id, "EntityHorse",
                inventory.getScoreboardDisplayName(), inventory.getSize(), horse.getId()));
    }

    private void open(Container container, PacketPlayOutOpenWindow packet) {
        Container opened = CraftEventFactory.callInventoryOpenEvent(this, container);
        this.playerConnection.sendPacket(packet);
        this.activeContainer = opened;
        opened.windowId = packet.windowId;
    }

    /** Sends the container's slots to the game client; the stand-in has no client to send them to. */
    public void updateInventory(Container container) {
    }

    /** Closes the open window: InventoryCloseEvent, then the container's close. */
    public void closeInventory() {
        CraftEventFactory.handleInventoryCloseEvent(this);
        this.activeContainer.b(this);
        this.activeContainer = this.defaultContainer;
    }
}
