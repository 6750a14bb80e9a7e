// Stand-in for org.bukkit.permissions.Permissible (Bukkit API), only the members this project calls.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean isPermissionSet(String name);

    boolean hasPermission(String name);
}
