// Stand-in for Minecraft's HumanoidArm (plain; only what N10 Custom calls).
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm getOpposite() { return this == LEFT ? RIGHT : LEFT; }
}
