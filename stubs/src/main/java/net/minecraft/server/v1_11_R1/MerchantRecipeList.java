// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a trader's offers (the stand-in has no offer type).
package net.minecraft.server.v1_11_R1;

import java.util.ArrayList;

public class MerchantRecipeList extends ArrayList<Object> {

    /** Writes the offers for the client. */
    public void a(PacketDataSerializer data) {
        data.writeByte(this.size());
    }
}
