// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a trader.
package net.minecraft.server.v1_11_R1;

public interface IMerchant {

    IChatBaseComponent getScoreboardDisplayName();

    MerchantRecipeList getOffers(EntityHuman human);
}
