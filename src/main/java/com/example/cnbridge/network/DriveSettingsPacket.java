/*
 * An empty client-to-server request to arm a drive. The server finds the drive through the
 * sender's open navigator menu rather than a position. It then calls tryArm with the sender, and
 * tryArm decides the outcome.
 */
package com.example.cnbridge.network;

import com.example.cnbridge.menu.DimensionalDriveMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client to server: "Arm Drive" in the navigator. It carries nothing; the drive is the one whose
 * navigator the sender has open.
 */
public record DriveSettingsPacket() implements CustomPacketPayload {
    public static final Type<DriveSettingsPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cnbridge", "drive_settings"));
    /**
     * A unit codec writes no bytes and decodes every payload to this one shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DriveSettingsPacket> STREAM_CODEC =
            StreamCodec.unit(new DriveSettingsPacket());

    @Override
    public Type<DriveSettingsPacket> type() { return TYPE; }

    public static void handle(DriveSettingsPacket packet, IPayloadContext context) {
        // A sender with no open navigator, or with a navigator menu that holds no drive, is
        // ignored.
        if (context.player() instanceof ServerPlayer player
                && player.containerMenu instanceof DimensionalDriveMenu menu && menu.getBlockEntity() != null) {
            menu.getBlockEntity().tryArm(player);
        }
    }
}
