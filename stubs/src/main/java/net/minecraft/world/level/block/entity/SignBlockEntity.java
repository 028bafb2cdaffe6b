// Stand-in for Minecraft's SignBlockEntity (plain; only what N10 Custom and the stand-in call).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class SignBlockEntity extends BlockEntity {
    /**
     * Has only a front side; Minecraft's sign also has back text.
     */
    private final SignText frontText = new SignText();

    public SignBlockEntity(BlockPos pos) { super(pos); }

    public SignText getFrontText() { return frontText; }
}
