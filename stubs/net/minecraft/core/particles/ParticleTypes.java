// Stand-in for Minecraft's particle types: the portal particle the drive shows.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions PORTAL = new ParticleOptions() { };
}
