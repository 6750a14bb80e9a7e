/*
 * Arrow navigation item labelled NEXT in bold green.
 */
package me.telletor.customdrops.items.menu.navigation;

public class NextButton extends NavigationButton {

    public NextButton() {
        super("&a&lNEXT");
    }
}
