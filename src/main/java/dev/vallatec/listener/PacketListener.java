/*
 * Routes a player's incoming play packets into their PlayerData and the detection checks, and
 * reports server velocity packets aimed at the player's own entity. Each packet first resolves the
 * PlayerData through the plugin's manager, and is ignored when there is no Player or no data.
 * Rotation and position packets update yaw, pitch and position history before calling the movement
 * and aim checks. An arm swing sets a per-UUID flag that the next attack consumes. Attacks run
 * their timing checks on the receiving thread and schedule the entity-based checks on the server's
 * main thread.
 */
package dev.vallatec.listener;

import com.github.retrooper.packetevents.event.PacketListenerAbstract;
import com.github.retrooper.packetevents.event.PacketReceiveEvent;
import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerPosition;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerPositionAndRotation;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientPlayerRotation;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityVelocity;

import dev.vallatec.VallaTec;
import dev.vallatec.checks.CheckManager;
import dev.vallatec.data.PlayerData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class PacketListener extends PacketListenerAbstract {

    private final VallaTec plugin;
    private final CheckManager checks;
    /**
     * Advances only through incrementTick; onPacketSend passes its current value to antiKnockback
     * as the tick a velocity was sent.
     */
    private long tickCounter = 0;

    // Pending swing set by ANIMATION before ATTACK
    private final Map<UUID, Boolean> pendingSwing = new ConcurrentHashMap<>();

    public PacketListener(VallaTec plugin, CheckManager checks) {
        this.plugin = plugin;
        this.checks = checks;
    }

    @Override
    public void onPacketReceive(PacketReceiveEvent event) {
        // Packets from connections without a Player, or from players the manager has no data for,
        // are ignored before any state changes.
        if (!(event.getPlayer() instanceof Player player)) return;
        PlayerData data = plugin.getPlayerDataManager().get(player);
        if (data == null) return;

        // Both clocks are read once, so every check fed by this packet sees the same instant: the
        // ns value for autoClicker and the ms value for the rest.
        long nowMs = System.currentTimeMillis();
        long nowNs = System.nanoTime();

        // ── Swing (arm animation) ─────────────────────────────────────────
        if (event.getPacketType() == PacketType.Play.Client.ANIMATION) {
            // Only a flag is stored, so several swings before one attack still count as a single
            // true; the early return keeps a swing from reaching the other branches.
            pendingSwing.put(player.getUniqueId(), true);
            return;
        }

        // ── Position + Rotation ───────────────────────────────────────────
        if (event.getPacketType() == PacketType.Play.Client.PLAYER_POSITION_AND_ROTATION) {
            WrapperPlayClientPlayerPositionAndRotation pkt = new WrapperPlayClientPlayerPositionAndRotation(event);

            // The current values must move into lastYaw and lastPitch before they are overwritten;
            // reversing the order would make last and current equal.
            data.lastYaw   = data.yaw;
            data.lastPitch = data.pitch;
            data.yaw       = pkt.getYaw();
            data.pitch     = pkt.getPitch();

            double x = pkt.getPosition().getX();
            double y = pkt.getPosition().getY();
            double z = pkt.getPosition().getZ();
            // Position history is recorded before the checks run, so blink and the others see this
            // packet's coordinates.
            data.recordPosition(x, y, z);

            // The checks read data after the update, so yaw here is the new value and lastYaw the
            // previous one.
            checks.strafe.onRotationUpdate(data, data.yaw);
            checks.aimAssist.onRotation(data, data.yaw, data.pitch);
            checks.antiAFK.onRotation(data, data.yaw);
            checks.blink.onPositionReceived(data, x, y, z, nowMs);
            return;
        }

        // ── Rotation only ─────────────────────────────────────────────────
        if (event.getPacketType() == PacketType.Play.Client.PLAYER_ROTATION) {
            WrapperPlayClientPlayerRotation pkt = new WrapperPlayClientPlayerRotation(event);
            data.lastYaw   = data.yaw;
            data.lastPitch = data.pitch;
            data.yaw       = pkt.getYaw();
            data.pitch     = pkt.getPitch();

            checks.strafe.onRotationUpdate(data, data.yaw);
            checks.aimAssist.onRotation(data, data.yaw, data.pitch);
            checks.antiAFK.onRotation(data, data.yaw);
            return;
        }

        // ── Position only ─────────────────────────────────────────────────
        if (event.getPacketType() == PacketType.Play.Client.PLAYER_POSITION) {
            // Position-only packets leave yaw and pitch untouched, so only blink is called and no
            // rotation check is called.
            WrapperPlayClientPlayerPosition pkt = new WrapperPlayClientPlayerPosition(event);
            double x = pkt.getPosition().getX();
            double y = pkt.getPosition().getY();
            double z = pkt.getPosition().getZ();
            data.recordPosition(x, y, z);
            checks.blink.onPositionReceived(data, x, y, z, nowMs);
            return;
        }

        // ── Interact entity ───────────────────────────────────────────────
        if (event.getPacketType() == PacketType.Play.Client.INTERACT_ENTITY) {
            WrapperPlayClientInteractEntity pkt = new WrapperPlayClientInteractEntity(event);

            // INTERACT and INTERACT_AT both record the time and target id that the triggerbot
            // check later compares against an attack.
            if (pkt.getAction() == WrapperPlayClientInteractEntity.InteractAction.INTERACT
                    || pkt.getAction() == WrapperPlayClientInteractEntity.InteractAction.INTERACT_AT) {
                data.lastInteractTime     = nowMs;
                data.lastInteractEntityId = pkt.getEntityId();
                return;
            }

            if (pkt.getAction() == WrapperPlayClientInteractEntity.InteractAction.ATTACK) {
                // Reading and then removing the flag means each swing counts for at most one
                // attack; with no entry the default is false.
                boolean hadSwing = pendingSwing.getOrDefault(player.getUniqueId(), false);
                pendingSwing.remove(player.getUniqueId());

                // Run synchronous checks on the network thread
                checks.autoClicker.onAttack(data, nowNs);
                checks.fightBot.onAttack(data, nowMs);

                // Triggerbot: pass the last interact time if it targeted the same entity
                long crosshairMs = data.lastInteractEntityId == pkt.getEntityId() ? data.lastInteractTime : 0;
                checks.triggerbot.onAttack(data, crosshairMs, nowMs);

                // Record pre-attack rotation
                data.preAttackYaw   = data.yaw;
                data.preAttackPitch = data.pitch;

                // The checks below get the packet time nowMs, not the time the task runs.
                int entityId = pkt.getEntityId();

                // Entity-dependent checks must run on main thread for safe entity access
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    Entity target = findEntityById(player, entityId);
                    // When no entity with this id is found in the player's current world, none of
                    // the scheduled checks run for this attack.
                    if (target == null) return;

                    checks.killAura.onAttack(data, target, nowMs, hadSwing);
                    checks.tpAura.onAttack(data, target, nowMs);
                    checks.reach.onAttack(data, target);

                    // silentAim takes a LivingEntity, so attacks on other entity types skip it.
                    if (target instanceof LivingEntity living) {
                        checks.silentAim.onAttack(data, living);
                    }

                    // Zero or a negative value means no slot switch has been recorded, so
                    // autoSwitch is only consulted after one.
                    if (data.lastSlotSwitchMs > 0) {
                        checks.autoSwitch.onAttackAfterSwitch(data, data.lastSlotSwitchMs, nowMs);
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onPacketSend(PacketSendEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        PlayerData data = plugin.getPlayerDataManager().get(player);
        if (data == null) return;

        if (event.getPacketType() == PacketType.Play.Server.ENTITY_VELOCITY) {
            WrapperPlayServerEntityVelocity pkt = new WrapperPlayServerEntityVelocity(event);
            // Velocity packets for other entities are sent on without any check.
            if (pkt.getEntityId() == player.getEntityId()) {
                checks.antiKnockback.onVelocitySent(data,
                        pkt.getVelocity().getX(),
                        pkt.getVelocity().getY(),
                        pkt.getVelocity().getZ(),
                        tickCounter);
            }
        }
    }

    /** Linear scan over the player's world entities. */
    private Entity findEntityById(Player player, int entityId) {
        // The cost grows with the number of entities in the player's world, and only that world is
        // searched.
        for (Entity e : player.getWorld().getEntities()) {
            if (e.getEntityId() == entityId) return e;
        }
        return null;
    }

    public void incrementTick() { tickCounter++; }
    /**
     * Returns the count that onPacketSend passes to antiKnockback.
     */
    public long getTickCounter() { return tickCounter; }
}
