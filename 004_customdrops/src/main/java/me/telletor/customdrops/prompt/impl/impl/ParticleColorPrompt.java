/*
 * Asks in chat for a dust particle's colour and stores the text once ParticleStyle.parseColor
 * accepts it. When the drop's particle is a fade particle, the same prompt stays open for a second
 * answer, the fade colour, and a flag tracks which answer is expected. Each answer that does not
 * parse is refused without changing that flag.
 */
package me.telletor.customdrops.prompt.impl.impl;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.particles.ParticleStyle;
import me.telletor.customdrops.prompt.impl.DropPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * Colour of a drop's dust particle; a fade particle is then asked for its fade colour too. A
 * colour that does not parse is refused and asked again.
 */
public class ParticleColorPrompt extends DropPrompt {

    /**
     * This is false while the first colour is asked, and is set once that colour is saved for a
     * fade particle, so the next answer goes to the fade colour setting.
     */
    private boolean askingFadeColor;

    public ParticleColorPrompt(Player player, Drop drop) {
        super(player, drop);
    }

    public static void open(Player player, Drop drop) {
        new ParticleColorPrompt(player, drop).prompt();
    }

    @Override
    public void prompt() {
        super.prompt();
        Chat.tell(getPlayer(), "&aWhat colour should the particle be? &7(e.g. #ff0000 or 255,0,0; !cancel to cancel)");
    }

    @Override
    public void setValue(String value) {
        String color = Chat.strip(value).trim();
        // Parsing is only a check: the stripped text is what gets stored, so "#ff0000" and
        // "255,0,0" each stay in their typed form.
        if (ParticleStyle.parseColor(color).isEmpty()) {
            Chat.tell(getPlayer(), "&cInvalid colour. &7(Use #RRGGBB or R,G,B with 0-255) &cTry again.");
            return;
        }

        if (askingFadeColor) {
            getDrop().getSettingHolder().set(SettingName.PARTICLE_FADE_COLOR, color);
            unPrompt(this);
            return;
        }

        getDrop().getSettingHolder().set(SettingName.PARTICLE_COLOR, color);
        // The prompt stays registered here, so the next chat line reaches this same object with
        // the flag set.
        if (getDrop().getParticle().filter(ParticleStyle::isFade).isPresent()) {
            askingFadeColor = true;
            Chat.tell(getPlayer(), "&aWhat colour should the particle fade to?");
            return;
        }
        unPrompt(this);
    }
}
