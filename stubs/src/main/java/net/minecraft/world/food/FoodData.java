// Stand-in for Minecraft's FoodData (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.food;

public class FoodData {
    /**
     * Fixed here, while the game's values fall with exhaustion and rise with eating.
     */
    private final int foodLevel = 20;
    private final float saturationLevel = 5f;

    public int getFoodLevel() { return foodLevel; }
    public float getSaturationLevel() { return saturationLevel; }
}
