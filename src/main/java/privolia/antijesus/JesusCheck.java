/*
 * Runs on every player move. It first drops moves that can't be water-walking: no movement, no
 * water nearby, speed or jump effects, a recent push, a vehicle, creative or spectator mode,
 * flight, or a boat close by. It then tries seven checks in order and reports only the first that
 * matches to Jesus.detect, except that check 7 can report twice.
 */
package privolia.antijesus;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffectType;

public class JesusCheck implements Listener {
	
	@EventHandler
	public void onJesus(PlayerMoveEvent e) {
		
		Player p = e.getPlayer();
		Location from = e.getFrom();
		Location to = e.getTo();
		Location loc = p.getLocation();
		
		// Speed is the straight-line distance of this move; the per-axis deltas keep their sign.
		double Speed = from.distance(to);
		double yspeed = to.getY() - from.getY();
		double xspeed = to.getX() - from.getX();
		double zspeed = to.getZ() - from.getZ();
		double yvel = p.getVelocity().getY();
		
		// Moves that only turn the head have the same from and to, so their distance is 0.
		if(Speed == 0) {
			return;
		}
		
		if(Jesus.jesus.nearWater(p) == false) {
			
			return;
		}
		
		if(p.hasPotionEffect(PotionEffectType.SPEED) || p.hasPotionEffect(PotionEffectType.JUMP)) {
			
			return;
		}
		
		// checkplayer may remove the player from the skip list, so a slow move here can end a
		// skip.
		if(!(Jesus.jesus.checkplayer(p,Speed))) {
			return;
		}
		
		if(p.getVehicle() != null) {
			return;
		}
		
		if(p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR || p.getAllowFlight() == true) {
			return;
		}
		
		// Boats are found by looking for the server's boat class name in the text of the nearby
		// entity list.
		if(p.getNearbyEntities(2.0, 3.0, 2.0).toString().contains("CraftBoat")) {
			return;
		}
		
		// inWater is read from the server's internal player object through the v1_8_R3 CraftPlayer
		// class, so this line depends on that server build.
		boolean inWater = ((CraftPlayer) p).getHandle().inWater;
		
		//Die Checks
		
		
		if((inWater) && (yspeed > -0.1 && yspeed < 0.2) && (Speed > 0.32)) {
			
			// Check 1: a move in water that stays about level yet covers more than 0.32 blocks,
			// such as 0.4 blocks with a Y change of 0.05.
			Jesus.jesus.detect(p, 1,from,Speed,"§f[Speed: §7" + Math.round(Speed*100)/100.0 + ", §fY-Speed: §7" + Math.round(yspeed*100)/100.0 + "§f]");
			return;
		}
		
		// Check 2: strong downward velocity below -2.0 while fall distance stays under 2 and the
		// player is not dropping.
		if(yvel < -2.0 && p.getFallDistance() < 2.0 && yspeed > -0.1) {
			
			Jesus.jesus.detect(p, 2,from,Speed,"§f[Y-Velocity: §7" + Math.round(yvel*100)/100.0 + ", §fY-Speed: §7" + Math.round(yspeed*100)/100.0 + "§f]");
			return;
		}
		
		// Check 3: the server counts the player as on the ground, the block under them is still
		// water, and Y velocity is below -0.2.
		if((p.isOnGround()) && (loc.clone().subtract(0, 1, 0).getBlock().getType() == Material.STATIONARY_WATER) && yvel < -0.2) {
			
			Jesus.jesus.detect(p, 3, from, Speed,"§f[Y-Velocity: §7" + Math.round(yvel*100)/100.0 + "§f]");
			return;
		}
		
		// Check 4: all nine blocks below are water, the move is about level, and X or Z changes by
		// more than 0.18 in either direction.
		if((Jesus.jesus.OnFreeWater(p)) && (inWater) && (yspeed > -0.1 && yspeed < 0.2) && (xspeed > 0.18 || xspeed < -0.18 || zspeed > 0.18 || zspeed < -0.18)) {
			
			Jesus.jesus.detect(p, 4, from, Speed,"§f[X-Speed: §7" + Math.round(xspeed*100)/100.0 + ", §fZ-Speed: §7" + Math.round(zspeed*100)/100.0 + "§f]");
			return;
		}
		
		// Check 5: the Y change rounds to 10 ten-thousandths, which covers rises from 0.00095 to
		// 0.00105, with no fall distance.
		if((Math.round((yspeed)*10000) == 10) && (p.getFallDistance() == 0)) {
			
			Jesus.jesus.detect(p, 5,from, Speed,"§f[Y-Speed: §7" + Math.round(yspeed*100)/100.0 + "§f]");
			return;
		}
		
		// Check 6: no height change while Y velocity is below -0.6.
		if((yspeed == 0) && yvel < -0.6) {
			
			Jesus.jesus.detect(p, 6,from,Speed,"§f[Y-Velocity: §7" + Math.round(yvel*100)/100.0 + "§f]");
			return;
		}
		
		// add and subtract change loc in place. The blocks tested are 2, 0.7 and 0.9 above loc.
		if((inWater) && (yvel != -0.02D) && (yspeed == 0) && (loc.add(0, 2, 0).getBlock().getType() != Material.STATIONARY_WATER)
				&& (loc.subtract(0, 1.3, 0).getBlock().getType() == Material.STATIONARY_WATER) && (loc.add(0,0.2,0).getBlock().getType() == Material.STATIONARY_WATER)) {
			
			
			// Each axis is tested on its own, so a diagonal move over 0.14 on both X and Z calls
			// detect twice and adds two flags.
			double speedvalue = 0.14;
			
			if(xspeed > speedvalue || xspeed < -speedvalue) {
				Jesus.jesus.detect(p, 7,from,Speed,"§f[X-Speed: §7" + Math.round(xspeed*100)/100.0 + ", §fZ-Speed: §7" + Math.round(zspeed*100)/100.0 + "§f]");
			}
			if(zspeed > speedvalue || zspeed < -speedvalue) {
				Jesus.jesus.detect(p, 7,from,Speed,"§f[X-Speed: §7" + Math.round(xspeed*100)/100.0 + ", §fZ-Speed: §7" + Math.round(zspeed*100)/100.0 + "§f]");
			}
			return;
		}
		
		return;
			
		
	}
}
