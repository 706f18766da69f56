package com.github.retrooper.packetevents.protocol.packettype;

/** Stand-in (stubs/) for PacketEvents' PacketType: the play packets VallaTec reads. */
public final class PacketType {

    private PacketType() {}

    public static final class Play {

        private Play() {}

        public enum Client implements PacketTypeCommon {
            ANIMATION, PLAYER_POSITION, PLAYER_POSITION_AND_ROTATION, PLAYER_ROTATION, INTERACT_ENTITY
        }

        public enum Server implements PacketTypeCommon {
            ENTITY_VELOCITY
        }
    }
}
