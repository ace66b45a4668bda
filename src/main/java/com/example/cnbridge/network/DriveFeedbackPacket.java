/*
 * Carries one text component from server to client. The handler passes it to a static setter on
 * the navigator screen, so the message is tied to no drive position.
 */
package com.example.cnbridge.network;

import com.example.cnbridge.client.DimensionalDriveScreen;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server to client: a drive's answer to arming, shown in the open navigator screen.
 */
public record DriveFeedbackPacket(Component message) implements CustomPacketPayload {
    public static final Type<DriveFeedbackPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("cnbridge", "drive_feedback"));
    /**
     * The message, the payload's only field, is written and read with ComponentSerialization's
     * trusted stream codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DriveFeedbackPacket> STREAM_CODEC =
            StreamCodec.composite(ComponentSerialization.TRUSTED_STREAM_CODEC, DriveFeedbackPacket::message,
                    DriveFeedbackPacket::new);

    @Override
    public Type<DriveFeedbackPacket> type() { return TYPE; }

    public static void handle(DriveFeedbackPacket packet, IPayloadContext context) {
        // Registered as play-to-client, so this runs on the client.
        DimensionalDriveScreen.setFeedback(packet.message());
    }
}
