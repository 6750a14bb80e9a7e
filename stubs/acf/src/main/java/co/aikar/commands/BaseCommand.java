// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.BaseCommand: the base class of annotated command
// classes. The methods are read by PaperCommandManager.registerCommand, which does the dispatching.
package co.aikar.commands;

public abstract class BaseCommand {
}
