// Stand-in for the Minecraft server (Spigot 1.11, NMS v1_11_R1): a chat text.
package net.minecraft.server.v1_11_R1;

public final class IChatBaseComponent {
    private final String text;

    public IChatBaseComponent(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
