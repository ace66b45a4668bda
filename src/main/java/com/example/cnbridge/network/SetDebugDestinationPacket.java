/*
 * Sends a position and a destination name from client to server for the debug drive. Only a
 * DebugDimensionalDriveBlockEntity at that position in the sender's level receives it; an ordinary
 * drive there is left unchanged. The string goes to setDebugDestination as sent. FlightTest shows
 * it surviving a save and load under the key debugDestination.
 */
package com.example.cnbridge.network;

import com.example.cnbridge.block.entity.DebugDimensionalDriveBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client to server: the debug navigator's arrows, setting the debug drive's destination.
 */
public record SetDebugDestinationPacket(BlockPos pos, String destination) implements CustomPacketPayload {
    public static final Type<SetDebugDestinationPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cnbridge", "set_debug_destination"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SetDebugDestinationPacket> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, SetDebugDestinationPacket::pos,
                    ByteBufCodecs.STRING_UTF8, SetDebugDestinationPacket::destination,
                    SetDebugDestinationPacket::new);

    @Override
    public Type<SetDebugDestinationPacket> type() { return TYPE; }

    public static void handle(SetDebugDestinationPacket packet, IPayloadContext context) {
        // Any other block entity, or none, makes the packet do nothing.
        if (context.player().level().getBlockEntity(packet.pos()) instanceof DebugDimensionalDriveBlockEntity drive) {
            drive.setDebugDestination(packet.destination());
        }
    }
}
