// Stand-in for the Bukkit 1.8.8 API.
package org.bukkit.potion;

public class PotionEffectType {
	public static final PotionEffectType SPEED = new PotionEffectType(), JUMP = new PotionEffectType();
}
