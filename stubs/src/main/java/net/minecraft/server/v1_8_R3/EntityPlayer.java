// Stand-in for the CraftBukkit 1.8.8 server.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
	public boolean inWater;
}
