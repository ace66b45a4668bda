package com.example.cnbridge.menu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the navigator's menu type. Its client factory reads the drive's position from the
 * extra data that the drive writes when it opens the menu.
 */
public class CNBridgeMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(BuiltInRegistries.MENU, "cnbridge");

    public static final DeferredHolder<MenuType<?>, MenuType<DimensionalDriveMenu>> DIMENSIONAL_DRIVE =
            MENU_TYPES.register("dimensional_drive", () -> IMenuTypeExtension.create(DimensionalDriveMenu::new));
}
