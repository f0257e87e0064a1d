/*
 * Forwards server lifecycle events to Stomach and registers the /horrorcat command tree.
 * Stomach.tick runs once per server tick, and Stomach.reset runs once while the server starts,
 * before the first tick. The lang subcommands write the language setting to the mod config. The
 * stomach, stage and leave subcommands need permission level 2 and each makes one call into
 * Stomach.
 */
package com.example.horrorcat;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "horrorcat", bus = EventBusSubscriber.Bus.GAME)
public class StomachEvents {

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post e) {
        // Post fires at the end of each server tick, after that tick's world updates have run.
        Stomach.tick(e.getServer());
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent e) {
        // ServerStartingEvent fires before the server begins ticking, so the reset is done before
        // the first Stomach.tick call.
        Stomach.reset();
    }

    /** /horrorcat lang [auto|ru|en], plus op-only debug subcommands stomach, stage and leave */
    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent e) {
        e.getDispatcher().register(Commands.literal("horrorcat")
                .then(Commands.literal("lang")
                        .then(langNode("auto", HorrorCatConfig.Language.AUTO))
                        .then(langNode("ru", HorrorCatConfig.Language.RU))
                        .then(langNode("en", HorrorCatConfig.Language.EN))
                )
                // op-only debug: swallow the player running the command
                .then(Commands.literal("stomach").requires(src -> src.hasPermission(2))
                        .executes(ctx -> {
                            // getPlayerOrException throws when the source is not a player, for
                            // example the console. Brigadier then reports the command as failed,
                            // and swallow is never reached.
                            ServerPlayer p = ctx.getSource().getPlayerOrException();
                            Stomach.swallow(p);
                            // The returned 1 is the command's success count.
                            return 1;
                        }))
                // op-only debug: jump the world to a specific stage (1..6)
                .then(Commands.literal("stage").requires(src -> src.hasPermission(2))
                        .then(Commands.argument("n", IntegerArgumentType.integer(1, 6))
                                .executes(ctx -> {
                                    // The integer(1, 6) argument rejects out-of-range input while
                                    // parsing, so debugStage only ever receives 1 to 6. For
                                    // example, "/horrorcat stage 7" fails before this lambda runs.
                                    Stomach.debugStage(ctx.getSource().getServer(),
                                            IntegerArgumentType.getInteger(ctx, "n"));
                                    return 1;
                                })))
                // op-only debug: force a release
                .then(Commands.literal("leave").requires(src -> src.hasPermission(2))
                        .executes(ctx -> {
                            Stomach.forceRelease(ctx.getSource().getServer());
                            return 1;
                        }))
        );
    }

    /**
     * Builds one leaf literal per language. All three share this body and differ only in the
     * literal text and the enum value.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> langNode(
            String lit, HorrorCatConfig.Language lang) {
        return Commands.literal(lit).executes(ctx -> {
            // set only changes the in-memory config value. The save on the next line writes it to
            // the config file so the choice survives a restart.
            HorrorCatConfig.LANGUAGE.set(lang);
            HorrorCatConfig.LANGUAGE.save();
            // The message text is built lazily by the supplier, and lang.name() fills the argument
            // with AUTO, RU or EN. false means the message is not broadcast to other operators.
            ctx.getSource().sendSuccess(() -> Lang.tr("message.horrorcat.lang.set", lang.name()), false);
            return 1;
        });
    }
}
