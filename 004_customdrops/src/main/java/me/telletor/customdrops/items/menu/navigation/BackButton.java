/*
 * A navigation button labelled BACK in bold red.
 */
package me.telletor.customdrops.items.menu.navigation;

public class BackButton extends NavigationButton {

    public BackButton() {
        super("&c&lBACK");
    }
}
