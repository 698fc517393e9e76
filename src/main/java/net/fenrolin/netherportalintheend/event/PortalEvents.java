/*
 * Handles right-clicks on blocks and tries to light a portal when the held item is Items.f_42409_
 * and the clicked block is Blocks.f_50723_. It checks the dimension, then asks PortalFrameUtil to
 * find a frame around the clicked position, fills a valid frame with portal blocks and plays a
 * sound. Past the block check, each outcome charges the item once (skipped when player.m_7500_()
 * is true) and cancels the event with SUCCESS, which stops further handling of the click. Any
 * other item or block leaves the event untouched and only logs.
 */
package net.fenrolin.netherportalintheend.event;

import com.mojang.logging.LogUtils;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.fenrolin.netherportalintheend.NetherPortalInTheEnd;
import net.fenrolin.netherportalintheend.util.PortalFrameUtil;

import org.slf4j.Logger;

/**
 * Registered as a static subscriber for this mod's MODID, so it keeps no state apart from the
 * logger.
 */
@Mod.EventBusSubscriber(modid = NetherPortalInTheEnd.MODID)
public class PortalEvents {
    private static final Logger LOGGER = LogUtils.getLogger();

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        LOGGER.info("onRightClickBlock triggered.");
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        ItemStack stack = event.getItemStack();
        Player player = event.getEntity();

        LOGGER.info("Item: " + stack.m_41720_().toString() + ", Block: " + level.m_8055_(pos).m_60734_().toString());

        if (stack.m_41720_() == Items.f_42409_) {
            LOGGER.info("Item is Flint and Steel.");
            if (level.m_8055_(pos).m_60734_() == Blocks.f_50723_) {
                LOGGER.info("Block is Crying Obsidian.");
                ResourceKey<Level> dimension = level.m_46472_();
                LOGGER.info("Dimension: " + dimension.m_135782_().toString());

                // Only Level.f_46430_ and Level.f_46429_ go on to frame detection; any other
                // dimension still charges the item, plays f_11942_ and cancels.
                if (dimension != Level.f_46430_ && dimension != Level.f_46429_) {
                    LOGGER.info("Incorrect dimension. Activation failed.");
                    if (!player.m_7500_()) {
                        stack.m_41622_(1, player, (playerEntity) -> playerEntity.m_21190_(event.getHand()));
                    }
                    // Pitch is m_188501_() * 0.4 + 0.8, so a random value of 0.5 gives a pitch of
                    // 1.0.
                    level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.4F + 0.8F);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                    event.setCanceled(true);
                    return;
                }

                LOGGER.info("Attempting to find portal frame...");
                // findPortalFrame retries on axis Z when the X attempt fails isValid, and it
                // returns a present Optional only for a frame that passed isValid.
                Optional<PortalFrameUtil> portalFrameOptional = PortalFrameUtil.findPortalFrame(level, pos, Direction.Axis.X); // Initial guess X

                if (portalFrameOptional.isPresent()) {
                    LOGGER.info("PortalFrameUtil instance created.");
                    PortalFrameUtil portalFrame = portalFrameOptional.get();
                    if (portalFrame.isValid()) {
                        LOGGER.info("Portal frame is valid. Creating portal blocks.");
                        // Fills the inner rectangle with the portal block, its axis set
                        // perpendicular to the frame axis; an inner width of 2 and height of 3
                        // places 6 blocks.
                        portalFrame.createPortalBlocks();
                        // Success plays f_12288_ at volume 0.5, while every failure path plays
                        // f_11942_ at 1.0.
                        level.m_5594_(null, pos, SoundEvents.f_12288_, SoundSource.BLOCKS, 0.5F, level.m_213780_().m_188501_() * 0.4F + 0.8F);
                        if (!player.m_7500_()) {
                            stack.m_41622_(1, player, (playerEntity) -> playerEntity.m_21190_(event.getHand()));
                        }
                        event.setCancellationResult(InteractionResult.SUCCESS);
                        event.setCanceled(true);
                    } else {
                        LOGGER.info("Portal frame is NOT valid after check (X then Z attempt).");

                        if (!player.m_7500_()) {
                            stack.m_41622_(1, player, (playerEntity) -> playerEntity.m_21190_(event.getHand()));
                        }
                        level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.4F + 0.8F);
                        event.setCancellationResult(InteractionResult.SUCCESS);
                        event.setCanceled(true);
                    }
                } else {
                    LOGGER.info("No portal frame found by PortalFrameUtil.findPortalFrame.");

                    if (!player.m_7500_()) {
                        stack.m_41622_(1, player, (playerEntity) -> playerEntity.m_21190_(event.getHand()));
                    }
                    level.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 1.0F, level.m_213780_().m_188501_() * 0.4F + 0.8F); // Generic failure sound
                    event.setCancellationResult(InteractionResult.SUCCESS); // Still a success for the item use, but no portal
                    event.setCanceled(true);
                }
            } else {
                LOGGER.info("Block is NOT Crying Obsidian.");
            }
        } else {
            LOGGER.info("Item is NOT Flint and Steel.");
        }
        // Reports false whenever the item or block did not match, because those branches never
        // cancel the event.
        LOGGER.info("onRightClickBlock finished. Cancelled: " + event.isCanceled());
    }
}
