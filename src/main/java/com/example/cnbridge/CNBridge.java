package com.example.cnbridge;

import com.example.cnbridge.block.CNBridgeBlocks;
import com.example.cnbridge.block.entity.CNBridgeBlockEntityTypes;
import com.example.cnbridge.client.DimensionalDriveScreen;
import com.example.cnbridge.menu.CNBridgeMenuTypes;
import com.example.cnbridge.network.DriveFeedbackPacket;
import com.example.cnbridge.network.DriveSettingsPacket;
import com.example.cnbridge.network.SelectAtlasPlanetPacket;
import com.example.cnbridge.network.SetDebugDestinationPacket;
import com.example.cnbridge.transfer.SubLevelDimensionTransfer;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start: the loader constructs it with the mod event bus. It registers the blocks, their
 * items, block entity types and the navigator menu, the network payloads, the navigator screen on
 * the client, and the per-tick work of the ship transfer.
 */
@Mod("cnbridge")
public class CNBridge {
    public static final String MOD_ID = "cnbridge";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public CNBridge(IEventBus modEventBus) {
        CNBridgeBlocks.BLOCKS.register(modEventBus);
        CNBridgeBlocks.ITEMS.register(modEventBus);
        CNBridgeBlockEntityTypes.BLOCK_ENTITY_TYPES.register(modEventBus);
        CNBridgeMenuTypes.MENU_TYPES.register(modEventBus);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, CNBridge::registerPayloads);
        // Fired on the client only, so the screen class is never touched on a dedicated server.
        modEventBus.addListener(RegisterMenuScreensEvent.class, CNBridge::registerScreens);
        // Transfer jobs count their delays in calls, so this runs once per server tick.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> SubLevelDimensionTransfer.handleTick());
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(DriveFeedbackPacket.TYPE, DriveFeedbackPacket.STREAM_CODEC, DriveFeedbackPacket::handle);
        registrar.playToServer(DriveSettingsPacket.TYPE, DriveSettingsPacket.STREAM_CODEC, DriveSettingsPacket::handle);
        registrar.playToServer(SelectAtlasPlanetPacket.TYPE, SelectAtlasPlanetPacket.STREAM_CODEC, SelectAtlasPlanetPacket::handle);
        registrar.playToServer(SetDebugDestinationPacket.TYPE, SetDebugDestinationPacket.STREAM_CODEC, SetDebugDestinationPacket::handle);
    }

    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(CNBridgeMenuTypes.DIMENSIONAL_DRIVE.get(), DimensionalDriveScreen::new);
    }
}
