/*
 * Each constant names one setting and carries a pair of functions that turn its saved text into a
 * value and the value back into text. deserialize wraps the parsed value in a new Setting, and
 * serialize applies the matching serializer. Lists are stored comma-joined, and loot lists as loot
 * ids that are looked up again on load.
 */
package me.telletor.customdrops.settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import me.telletor.customdrops.CustomDrops;
import me.telletor.customdrops.loot.domain.Loot;
import me.telletor.customdrops.utilities.Chat;

public enum SettingName {

    // Global Drop Settings
    PERMISSION(
            s -> s,
            Object::toString
    ),
    /**
     * Integer::parseInt throws NumberFormatException on text such as 1.5 or an empty string.
     */
    XP(
            Integer::parseInt,
            Object::toString
    ),
    DROP_AMOUNT(
            Integer::parseInt,
            Object::toString
    ),
    /**
     * Boolean.parseBoolean never throws: only true in any letter case gives true, and any other
     * text gives false.
     */
    VANILLA_DROP(
            Boolean::parseBoolean,
            Object::toString
    ),
    BAG_DROP_MODE(
            Boolean::parseBoolean,
            Object::toString
    ),
    IGNORE_CHANCES(
            Boolean::parseBoolean,
            Object::toString
    ),
    AUTO_INVENTORY(
            Boolean::parseBoolean,
            Object::toString
    ),
    WORLD_BLACKLIST(
            SettingName::toList,
            SettingName::fromList
    ),
    /**
     * Ids with no matching loot are dropped, so the list saved next time no longer holds them; the
     * serializer expects a List of Loot.
     */
    LOOT_LIST(
            // Stored as loot ids, resolved to Loot instances on load
            s -> toList(s).stream()
                    .map(id -> CustomDrops.getInstance().getLootHandler().getLootById(id).orElse(null))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toCollection(ArrayList::new)),
            v -> Chat.listToCommaSeperatedStringNoSpace(((List<Loot>) v).stream().map(Loot::getId).collect(Collectors.toList()))
    ),
    REGION_LIST(
            SettingName::toList,
            SettingName::fromList
    ),

    // Particle Settings (Global Settings)
    PARTICLE(
            s -> s,
            Object::toString
    ),
    PARTICLE_AMOUNT(
            Integer::parseInt,
            Object::toString
    ),
    PARTICLE_INTERVAL(
            Integer::parseInt,
            Object::toString
    ),
    PARTICLE_OFFSET(
            Double::parseDouble,
            Object::toString
    ),
    PARTICLE_COLOR(
            s -> s,
            Object::toString
    ),
    PARTICLE_FADE_COLOR(
            s -> s,
            Object::toString
    ),
    PARTICLE_SIZE(
            Double::parseDouble,
            Object::toString
    ),

    // Block Drop Settings
    PLACED_DROPS(
            Boolean::parseBoolean,
            Object::toString
    ),
    SILKTOUCH(
            Boolean::parseBoolean,
            Object::toString
    ),
    FORTUNE(
            Boolean::parseBoolean,
            Object::toString
    ),
    MINE_SPEED(
            Double::parseDouble,
            Object::toString
    ),

    // Mob Drop Settings
    NATURAL_DEATH_DROPS(
            Boolean::parseBoolean,
            Object::toString
    ),
    LOOTING(
            Boolean::parseBoolean,
            Object::toString
    ),
    BREEDING_DROPS(
            Boolean::parseBoolean,
            Object::toString
    ),
    SPAWN_REASON_BLACKLIST(
            SettingName::toList,
            SettingName::fromList
    ),
    REWARD_ALL_DAMAGERS(
            Boolean::parseBoolean,
            Object::toString
    ),

    // Other Loot Settings
    IGNORE_BREEDING(
            Boolean::parseBoolean,
            Object::toString
    ),
    DAMAGE_NEEDED_TO_DROP(
            Double::parseDouble,
            Object::toString
    ),
    /**
     * Parses to a Double even though the holder's default is the Integer 100, so getDouble is the
     * getter that reads both forms.
     */
    CHANCE(
            Double::parseDouble,
            Object::toString
    );

    /**
     * Set once per constant; every constant supplies both functions.
     */
    private final Function<String, Object> deserializer;
    private final Function<Object, String> serializer;

    SettingName(Function<String, Object> deserializer, Function<Object, String> serializer) {
        this.deserializer = deserializer;
        this.serializer = serializer;
    }

    /**
     * Exceptions from the deserializer propagate to the caller.
     */
    public Setting<?> deserialize(String raw) {
        return new Setting<>(this, deserializer.apply(raw));
    }

    public <T> String serialize(T value) {
        return serializer.apply(value);
    }

    // Comma-separated list deserializer
    private static List<String> toList(String s) {
        // A blank string gives an empty mutable list; otherwise split does no trimming and drops
        // trailing empty parts, so "a, b," becomes [a, " b"].
        return s.isBlank() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    /**
     * A value that is not a List fails here with ClassCastException.
     */
    private static String fromList(Object value) {
        return Chat.listToCommaSeperatedStringNoSpace((List<?>) value);
    }

}
