// Stand-in for Cobblemon (Priority): the order in which event subscribers run.
package com.cobblemon.mod.common.api;

/**
 * Only NORMAL exists here; Cobblemon's Priority also has higher and lower levels.
 */
public enum Priority {
    NORMAL
}
