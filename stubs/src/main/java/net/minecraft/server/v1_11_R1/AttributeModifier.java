// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a modifier of an item's attribute.
package net.minecraft.server.v1_11_R1;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final double amount;

    public AttributeModifier(UUID id, double amount) {
        this.id = id;
        this.amount = amount;
    }

    /** The modifier's id. */
    public UUID a() {
        return this.id;
    }

    /** The modifier's amount. */
    public double d() {
        return this.amount;
    }
}
