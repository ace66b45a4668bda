/*
 * Sends a drive position and a planet name from client to server. The handler looks the position
 * up in the sender's current level. It passes the name unchanged to setSelectedPlanet on any drive
 * found there, including the debug drive, whose entity is a subclass. What the name means is left
 * to the drive.
 */
package com.example.cnbridge.network;

import com.example.cnbridge.block.entity.DimensionalDriveBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client to server: a planet button of the navigator, choosing that atlas planet on the drive.
 */
public record SelectAtlasPlanetPacket(BlockPos pos, String planet) implements CustomPacketPayload {
    public static final Type<SelectAtlasPlanetPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cnbridge", "select_atlas_planet"));
    /**
     * The position is encoded before the UTF-8 string, and the record constructor receives them in
     * that order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectAtlasPlanetPacket> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, SelectAtlasPlanetPacket::pos,
                    ByteBufCodecs.STRING_UTF8, SelectAtlasPlanetPacket::planet,
                    SelectAtlasPlanetPacket::new);

    @Override
    public Type<SelectAtlasPlanetPacket> type() { return TYPE; }

    public static void handle(SelectAtlasPlanetPacket packet, IPayloadContext context) {
        if (context.player().level().getBlockEntity(packet.pos()) instanceof DimensionalDriveBlockEntity drive) {
            drive.setSelectedPlanet(packet.planet());
        }
    }
}
