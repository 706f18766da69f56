package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in (stubs/) for org.bukkit.event.block.BlockDamageEvent: a player starts digging a block. */
public class BlockDamageEvent extends Event {

    private final Player player;
    private final Block block;
    /**
     * Fixed at construction, where Bukkit's event offers setInstaBreak; this stub is also not
     * Cancellable, unlike Bukkit's.
     */
    private final boolean instaBreak;

    public BlockDamageEvent(Player player, Block block, boolean instaBreak) {
        this.player     = player;
        this.block      = block;
        this.instaBreak = instaBreak;
    }

    public Player getPlayer()      { return player; }
    public Block getBlock()        { return block; }
    public boolean getInstaBreak() { return instaBreak; }
}
