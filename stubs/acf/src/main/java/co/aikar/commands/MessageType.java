// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.MessageType: the message kinds whose colours
// PaperCommandManager.setFormat sets.
package co.aikar.commands;

public enum MessageType {
    INFO, SYNTAX, ERROR, HELP
}
