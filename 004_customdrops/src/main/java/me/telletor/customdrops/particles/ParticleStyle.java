package me.telletor.customdrops.particles;

import java.util.Optional;

import javax.annotation.Nullable;

import org.bukkit.Color;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * How a drop's particle looks: the particle, its dust options (dust particles only, else null),
 * how many are shown per spot and how far they spread.
 */
public record ParticleStyle(Particle particle, @Nullable Particle.DustOptions dustOptions, int amount, double offset) {

    /**
     * Shows one particle at the spot to this player only; callers call it amount times. Safe off
     * the main thread.
     */
    public void spawnAt(Player player, double x, double y, double z) {
        // One particle per call, spread by offset on every axis with speed 0. The dust options are
        // passed as the data and are null for particles that take none.
        player.spawnParticle(particle, x, y, z, 1, offset, offset, offset, 0.0D, dustOptions);
    }

    /**
     * Particles that need no data, and dust particles, whose data is built from the drop's colour
     * settings; the others need block, item or other data that drops do not hold.
     */
    public static boolean isSupported(Particle particle) {
        // A data type of Void means the particle takes no data.
        return particle.getDataType() == Void.class || isDust(particle);
    }

    public static boolean isDust(Particle particle) {
        // isAssignableFrom also matches subclasses of DustOptions, so fade (DustTransition)
        // particles count as dust too.
        return Particle.DustOptions.class.isAssignableFrom(particle.getDataType());
    }

    /**
     * Fade particles go from the colour to a second, fade colour.
     */
    public static boolean isFade(Particle particle) {
        return particle.getDataType() == Particle.DustTransition.class;
    }

    /**
     * Reads "#ff0000" (the # may be left out) or "255,0,0"; anything else, or a value out of
     * range, gives empty.
     */
    public static Optional<Color> parseColor(String raw) {
        if (raw == null) return Optional.empty();
        String value = raw.trim();
        try {
            // A part out of 0-255, such as 256, makes Color.fromRGB throw, which is caught below.
            if (value.contains(",")) {
                String[] parts = value.split(",");
                // "1,2" and "1,2,3,4" both give empty.
                if (parts.length != 3) return Optional.empty();
                return Optional.of(Color.fromRGB(Integer.parseInt(parts[0].trim()),
                        Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())));
            }
            if (value.startsWith("#")) value = value.substring(1);
            // Exactly six hex digits, so the shorthand "#f00" is refused.
            if (!value.matches("[0-9a-fA-F]{6}")) return Optional.empty();
            // "ff0000" parses to 16711680, which is red.
            return Optional.of(Color.fromRGB(Integer.parseInt(value, 16)));
        } catch (IllegalArgumentException e) {
            // NumberFormatException is an IllegalArgumentException, as is Color's range check.
            return Optional.empty();
        }
    }
}
