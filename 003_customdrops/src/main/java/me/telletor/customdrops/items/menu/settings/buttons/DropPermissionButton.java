/*
 * Builds the permission button for a drop on top of PermissionButton. It passes in the drop's
 * current permission text and a click handler. Both click paths mark the drop dirty before acting,
 * whether or not a value is later entered.
 */
package me.telletor.customdrops.items.menu.settings.buttons;

import me.telletor.customdrops.drops.domain.Drop;
import me.telletor.customdrops.drops.impl.BlockDrop;
import me.telletor.customdrops.drops.impl.FishingDrop;
import me.telletor.customdrops.drops.impl.MobDrop;
import me.telletor.customdrops.menus.blockdrops.BlockDropSettings;
import me.telletor.customdrops.menus.fishingdrops.FishingDropSettings;
import me.telletor.customdrops.menus.mobdrops.MobDropSettings;
import me.telletor.customdrops.prompt.impl.impl.DropPermissionPrompt;
import me.telletor.customdrops.settings.SettingName;
import me.telletor.customdrops.utilities.Chat;

import org.bukkit.entity.Player;

/**
 * Right click clears the permission ("empty"); any other click prompts in chat for a new one.
 */
public class DropPermissionButton extends PermissionButton {

    public DropPermissionButton(Drop drop) {
        super(drop.getSettingHolder().getString(SettingName.PERMISSION), click -> {
            click.setCancelled(true);

            drop.setDirty(true);

            Player player = (Player) click.getWhoClicked();

            if (click.isRightClick()) {
                // After clearing, the settings menu for the drop's type is reopened right away so
                // the cleared value shows.
                drop.getSettingHolder().clearPermission();

                if (drop instanceof BlockDrop) {
                    BlockDropSettings.show(player, (BlockDrop) drop);
                } else if (drop instanceof FishingDrop) {
                    FishingDropSettings.show(player, (FishingDrop) drop);
                } else {
                    MobDropSettings.show(player, (MobDrop) drop);
                }
                return;
            }

            // This path does not reopen the menu. After the prompt starts, the player is told in
            // chat what to type.
            new DropPermissionPrompt(player, drop).prompt();

            Chat.tell(player, "&aPlease enter the permission you would like set for this drop.");
        });
    }
}
