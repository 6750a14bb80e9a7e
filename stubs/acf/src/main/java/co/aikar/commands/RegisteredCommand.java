// Stand-in for ACF's (co.aikar:acf-paper) co.aikar.commands.RegisteredCommand: one annotated command method,
// with its permission check, argument conversion and usage text.
package co.aikar.commands;

import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Optional;
import co.aikar.commands.annotation.Syntax;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

class RegisteredCommand {

    static final String NO_PERMISSION = "I'm sorry, but you do not have permission to perform this command.";

    private final PaperCommandManager manager;
    private final BaseCommand owner;
    private final Method method;
    final String[] words;
    final String[] completions;
    private final List<String> permissions = new ArrayList<>();
    private final Parameter[] params;
    private final boolean senderFirst;
    private final String syntax;
    private final boolean helpCommand;

    RegisteredCommand(PaperCommandManager manager, BaseCommand owner, Method method, String subcommand) {
        this.manager = manager;
        this.owner = owner;
        this.method = method;
        this.helpCommand = method.isAnnotationPresent(HelpCommand.class);
        method.setAccessible(true);
        this.words = subcommand.isBlank() ? new String[0] : subcommand.trim().toLowerCase(Locale.ROOT).split("\\s+");
        CommandCompletion cc = method.getAnnotation(CommandCompletion.class);
        this.completions = cc == null || cc.value().isBlank() ? new String[0] : cc.value().trim().split("\\s+");
        addPermissions(owner.getClass().getAnnotation(CommandPermission.class));
        addPermissions(method.getAnnotation(CommandPermission.class));
        this.params = method.getParameters();
        this.senderFirst = params.length > 0 && CommandSender.class.isAssignableFrom(params[0].getType());
        for (int i = senderFirst ? 1 : 0; i < params.length; i++) {
            Class<?> t = params[i].getType();
            // Only String, enums, Player, booleans and int, long, double or float (primitive or
            // boxed) pass here, and any other type throws when the command is registered; ACF
            // itself also accepts types such as short, byte and char through its built-in context
            // resolvers, and more through resolvers registered on the manager.
            if (t != String.class && !t.isEnum() && t != Player.class && convertNumber(t, "0") == null && !isBoolean(t)) {
                throw new IllegalArgumentException("Unsupported parameter type " + t.getName() + " in " + method);
            }
        }
        Syntax s = method.getAnnotation(Syntax.class);
        this.syntax = s != null ? s.value() : Arrays.stream(params).skip(senderFirst ? 1 : 0)
                .map(p -> isOptional(p) ? "[" + name(p) + "]" : "<" + name(p) + ">")
                .collect(Collectors.joining(" "));
    }

    private void addPermissions(CommandPermission p) {
        if (p == null) return;
        for (String node : p.value().split(",")) {
            if (!node.isBlank()) permissions.add(node.trim());
        }
    }

    boolean hasPermission(CommandSender sender) {
        return permissions.stream().allMatch(sender::hasPermission);
    }

    /** True if the method takes arguments besides the sender. */
    boolean takesArgs() {
        return params.length > (senderFirst ? 1 : 0);
    }

    private static boolean isOptional(Parameter p) {
        return p.isAnnotationPresent(Optional.class) || p.isAnnotationPresent(Default.class);
    }

    private static String name(Parameter p) {
        return p.isNamePresent() ? p.getName() : p.getType().getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** Runs the method for the arguments after the subcommand words; args beyond what it takes fail,
     * except for a @HelpCommand method, which ignores them. */
    void invoke(CommandSender sender, String label, String[] args) {
        if (!hasPermission(sender)) {
            sender.sendMessage(manager.color(MessageType.ERROR, 1) + NO_PERMISSION);
            return;
        }
        Object[] values = new Object[params.length];
        int i = 0;
        if (senderFirst) {
            if (!params[0].getType().isInstance(sender)) {
                sender.sendMessage(manager.color(MessageType.ERROR, 1) + "Console may not execute this command.");
                return;
            }
            values[i++] = sender;
        }
        int a = 0;
        for (; i < params.length; i++) {
            Parameter p = params[i];
            Class<?> t = p.getType();
            Default def = p.getAnnotation(Default.class);
            String raw;
            if (a >= args.length) {
                if (!isOptional(p)) {
                    sendSyntax(sender, label);
                    return;
                }
                if (def == null || def.value().isEmpty()) {
                    values[i] = t == boolean.class ? false : t.isPrimitive() ? convertNumber(t, "0") : null;
                    continue;
                }
                raw = def.value();
            } else if (i == params.length - 1 && t == String.class) {
                raw = String.join(" ", Arrays.copyOfRange(args, a, args.length));
                a = args.length;
            } else {
                raw = args[a++];
            }
            String error = null;
            if (t == String.class) {
                values[i] = raw;
            } else if (isBoolean(t)) {
                values[i] = List.of("t", "true", "on", "y", "yes", "1").contains(raw.toLowerCase(Locale.ROOT));
            } else if (t == Player.class) {
                values[i] = Bukkit.getPlayerExact(raw);
                if (values[i] == null) error = "No player matching " + raw + " is connected to this server.";
            } else if (t.isEnum()) {
                values[i] = Arrays.stream(t.getEnumConstants()).filter(e -> ((Enum<?>) e).name().equalsIgnoreCase(raw))
                        .findFirst().orElse(null);
                if (values[i] == null) {
                    Object[] all = t.getEnumConstants();
                    error = all.length <= 20 ? "Please specify one of: " + Arrays.stream(all).map(String::valueOf)
                            .map(s -> s.toLowerCase(Locale.ROOT)).collect(Collectors.joining(", "))
                            : "Invalid " + t.getSimpleName() + ": " + raw;
                }
            } else {
                values[i] = convertNumber(t, raw);
                if (values[i] == null) error = "Must be a number, got: " + raw;
            }
            if (error != null) {
                sender.sendMessage(manager.color(MessageType.ERROR, 1) + "Error: " + error);
                sendSyntax(sender, label);
                return;
            }
        }
        if (a < args.length && !helpCommand) {
            sendSyntax(sender, label);
            return;
        }
        try {
            method.invoke(owner, values);
        } catch (InvocationTargetException | IllegalAccessException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            manager.getPlugin().getLogger().log(Level.SEVERE, "Exception in command: /" + label + " "
                    + String.join(" ", words) + " " + String.join(" ", args), cause);
            sender.sendMessage(manager.color(MessageType.ERROR, 1)
                    + "I'm sorry, but there was an error performing this command.");
        }
    }

    void sendSyntax(CommandSender sender, String label) {
        String command = "/" + label + (words.length == 0 ? "" : " " + String.join(" ", words));
        sender.sendMessage(manager.color(MessageType.SYNTAX, 1) + "Usage: " + manager.color(MessageType.SYNTAX, 2)
                + command + (syntax.isEmpty() ? "" : " " + manager.color(MessageType.SYNTAX, 3) + syntax));
    }

    private static boolean isBoolean(Class<?> t) {
        return t == boolean.class || t == Boolean.class;
    }

    /** The number of type t read from raw, or null if raw is no such number or t is no number type. */
    private static Object convertNumber(Class<?> t, String raw) {
        try {
            if (t == int.class || t == Integer.class) return Integer.parseInt(raw);
            if (t == long.class || t == Long.class) return Long.parseLong(raw);
            if (t == double.class || t == Double.class) return Double.parseDouble(raw);
            if (t == float.class || t == Float.class) return Float.parseFloat(raw);
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
