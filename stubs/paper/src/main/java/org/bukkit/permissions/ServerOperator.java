// Stand-in for org.bukkit.permissions.ServerOperator (Bukkit API), only the members this project calls.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();

    void setOp(boolean value);
}
