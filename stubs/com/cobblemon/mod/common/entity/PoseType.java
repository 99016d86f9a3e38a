// Stand-in for Cobblemon (com.cobblemon.mod.common.entity.PoseType): the pose used to draw a Pokemon in a GUI.
package com.cobblemon.mod.common.entity;

public enum PoseType {
    PROFILE
}
