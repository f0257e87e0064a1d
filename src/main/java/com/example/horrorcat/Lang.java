/*
 * Turns the mod's text keys into chat components, choosing between the client's own translation
 * and fixed Russian or English text. A static initializer fills two key-to-text tables once when
 * the class loads, and after that they are only read. Every call to tr asks HorrorCatConfig for
 * the current language mode, so a change to that setting applies to the next message without
 * rebuilding anything. In AUTO mode the key is sent as a translatable component with the Russian
 * text as its fallback. In RU or EN mode the text is looked up and formatted here and sent as a
 * literal.
 */
package com.example.horrorcat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Языковой мост мода.
 * AUTO - обычные translate-ключи с fallback на русский (язык выбирает игрок на клиенте).
 * RU/EN - жёстко на выбранном языке, на любом сервере.
 */
public final class Lang {

    /**
     * Russian text by key. Besides serving as the RU table, it supplies the fallback string in
     * AUTO mode, so a key present only in EN gets the raw key as its AUTO fallback.
     */
    private static final Map<String, String> RU = new HashMap<>();
    /**
     * English text by key, read only when the mode is EN. A key absent here shows as the raw key
     * string, not as the Russian text.
     */
    private static final Map<String, String> EN = new HashMap<>();

    static {
        // --- имена сущностей / предметов / блока ---
        RU.put("entity.horrorcat.cat", "Кот");
        // Keys use the game's usual entity., item. and block. prefixes because AUTO mode passes
        // them unchanged to a translatable component, which the client resolves like any other
        // translation key.
        RU.put("entity.horrorcat.horror_cat", "Кот-ужас");
        RU.put("entity.horrorcat.vessel", "Сосуд");
        RU.put("entity.horrorcat.stomach_mob", "Паразит желудка");
        RU.put("item.horrorcat.banana", "Банан");
        RU.put("item.horrorcat.cat_heart", "Сердце кота");
        RU.put("item.horrorcat.cat_claw", "Коготь кота");
        RU.put("item.horrorcat.vessel_shard", "Осколок сосуда");
        RU.put("item.horrorcat.flesh_chunk", "Кусок плоти");
        RU.put("block.horrorcat.flesh", "Мясо желудка");
        RU.put("item.horrorcat.cat_spawn_egg", "Яйцо призыва кота");
        RU.put("item.horrorcat.horror_cat_spawn_egg", "Яйцо призыва кота-ужаса");
        RU.put("item.horrorcat.vessel_spawn_egg", "Яйцо призыва сосуда");
        RU.put("item.horrorcat.stomach_mob_spawn_egg", "Яйцо призыва паразита желудка");

        // --- основные сообщения ---
        RU.put("message.horrorcat.cat_joined", "Рядом с тобой появился кот");
        RU.put("message.horrorcat.cat_opens_mouth", "Кот открывает пасть...");
        // Has one %s placeholder, filled with the stage count. In RU or EN mode, calling tr
        // without an argument leaves the %s visible, since formatting is skipped when no arguments
        // are given.
        RU.put("message.horrorcat.stomach.enter",
                "Тебя проглотили! В желудке стадий: %s. Ломай все сосуды стадии, чтобы пройти дальше.");
        RU.put("message.horrorcat.stomach.vessels_left", "Осталось сосудов: %s");
        RU.put("message.horrorcat.stomach.all_broken",
                "Все сосуды сломаны! Желудок содрогается...");
        RU.put("message.horrorcat.stomach.exit", "Желудок выплюнул тебя.");
        RU.put("message.horrorcat.stomach.missing",
                "Измерения желудка нет (horrorcat:stomach). Проверь, что data-файлы мода на месте.");
        RU.put("message.horrorcat.stomach.contract", "Желудок сжимается!");
        RU.put("message.horrorcat.stomach.contract_soon", "Стенки дрожат... держись!");

        RU.put("message.horrorcat.welcome.title",
                "Horror Cat установлен. Добро пожаловать в новый мир!");
        RU.put("message.horrorcat.welcome.hint",
                "Кот-ужас бродит по ночам. Если он откроет пасть — беги.");
        RU.put("message.horrorcat.welcome.lang",
                "Язык мода меняется командой: /horrorcat lang <auto|ru|en>");
        RU.put("message.horrorcat.lang.set", "Язык мода: %s");

        // --- стадии заглотки ---
        RU.put("message.horrorcat.stomach.stage_title", "Стадия %s из %s");
        RU.put("message.horrorcat.stomach.stage_clear",
                "Стадия %s пройдена! Желудок меняется...");
        // The stage number from 1 to 6 is part of the key itself, so a caller building the key
        // from a stage index must stay within that range or get the raw key back.
        RU.put("horrorcat.stomach.stage1.name", "Глотка");
        RU.put("horrorcat.stomach.stage1.hint",
                "Сосудов мало, паразиты слабые. Осмотрись и привыкай.");
        RU.put("horrorcat.stomach.stage2.name", "Желудок");
        RU.put("horrorcat.stomach.stage2.hint",
                "Сосудов больше, паразиты крепче, стенки сжимаются чаще.");
        RU.put("horrorcat.stomach.stage3.name", "Едкий сок");
        RU.put("horrorcat.stomach.stage3.hint",
                "С потолка капает кислота. Увидел зелёный круг на полу — отойди!");
        RU.put("horrorcat.stomach.stage4.name", "Ферменты");
        RU.put("horrorcat.stomach.stage4.hint",
                "Тьма накатывает волнами, паразиты быстрые и злые.");
        RU.put("horrorcat.stomach.stage5.name", "Сердце желудка");
        // Configuration labels sit among the stage entries. Their position has no effect because
        // the table is a map keyed by string.
        RU.put("horrorcat.configuration.stomachStageCount", "Сколько стадий в желудке (1-6; 6 = с паркуром)");
        RU.put("horrorcat.configuration.parkourCrumble", "Паркур: платформы последнего этапа рассыпаются");
        RU.put("horrorcat.stomach.stage5.hint",
                "Огромный сосуд-сердце и самые злые паразиты. Дальше — только подъём!");
        RU.put("horrorcat.stomach.stage6.name", "Подъём");
        RU.put("horrorcat.stomach.stage6.hint",
                "Кислота поднимается В 5 РАЗ БЫСТРЕЕ! Через 10 секунд она начнёт расти. Платформы последнего этапа рассыпаются. Упал в кислоту — потеряна попытка (их 10 на всех). Красные площадки — контрольные точки.");

        // --- паркур с кислотой (стадия 6) ---
        RU.put("message.horrorcat.stomach.acid_soon",
                "Кислота начнёт подниматься через %s с. Попыток: %s. Беги вверх!");
        RU.put("message.horrorcat.stomach.checkpoint", "Контрольная точка!");
        RU.put("message.horrorcat.stomach.parkour_status",
                "До кислоты: %s бл. | Попыток: %s");
        RU.put("message.horrorcat.stomach.attempt_lost",
                "Кислота! Попытка потеряна. Осталось попыток: %s");
        RU.put("message.horrorcat.stomach.digested",
                "Попытки кончились. Желудок переваривает вас...");
        RU.put("message.horrorcat.stomach.stage6_off",
                "6-я стадия (паркур с кислотой) выключена в конфиге: stomachStageCount = %s. Поставь 6.");
        RU.put("message.horrorcat.stomach.parkour_done",
                "Свет! Пасть выпускает тебя наружу...");
        RU.put("block.horrorcat.acid", "Кислота");
        RU.put("message.horrorcat.cat_purified",
                "Сердце успокоило кота. Порча отступила...");

        // --- настройки ---
        RU.put("horrorcat.configuration.bossRegenCombat", "Кот-ужас: регенерация в бою (HP/сек)");
        RU.put("horrorcat.configuration.bossRegenIdle", "Кот-ужас: регенерация, если его не бьют (HP/сек)");
        RU.put("horrorcat.configuration.bossLifesteal", "Кот-ужас: лечение от каждого удара (HP)");
        RU.put("horrorcat.configuration.catRegenSeconds", "Обычный кот: 1 HP раз в N секунд");
        RU.put("horrorcat.configuration.swallowEnabled", "Засасывать в желудок после смерти кота-ужаса");
        RU.put("horrorcat.configuration.title", "Horror Cat");
        RU.put("horrorcat.configuration.language", "Язык мода (auto = как в игре)");
        RU.put("horrorcat.configuration.welcomeMessage", "Сообщение при входе в новый мир");

        // --- EN ---
        EN.put("entity.horrorcat.cat", "Cat");
        EN.put("entity.horrorcat.horror_cat", "Horror Cat");
        EN.put("entity.horrorcat.vessel", "Vessel");
        EN.put("entity.horrorcat.stomach_mob", "Stomach Parasite");
        EN.put("item.horrorcat.banana", "Banana");
        EN.put("item.horrorcat.cat_heart", "Cat Heart");
        EN.put("item.horrorcat.cat_claw", "Cat Claw");
        EN.put("item.horrorcat.vessel_shard", "Vessel Shard");
        EN.put("item.horrorcat.flesh_chunk", "Flesh Chunk");
        EN.put("block.horrorcat.flesh", "Stomach Flesh");
        EN.put("item.horrorcat.cat_spawn_egg", "Cat Spawn Egg");
        EN.put("item.horrorcat.horror_cat_spawn_egg", "Horror Cat Spawn Egg");
        EN.put("item.horrorcat.vessel_spawn_egg", "Vessel Spawn Egg");
        EN.put("item.horrorcat.stomach_mob_spawn_egg", "Stomach Parasite Spawn Egg");
        EN.put("message.horrorcat.cat_joined", "A cat has joined you");
        EN.put("message.horrorcat.cat_opens_mouth", "The cat opens its mouth...");
        EN.put("message.horrorcat.stomach.enter",
                "You were swallowed! The stomach has %s stages. Break every vessel of a stage to move on.");
        EN.put("message.horrorcat.stomach.vessels_left", "Vessels left: %s");
        EN.put("message.horrorcat.stomach.all_broken", "All vessels are broken! The stomach convulses...");
        EN.put("message.horrorcat.stomach.exit", "The stomach spat you out.");
        EN.put("message.horrorcat.stomach.missing",
                "The stomach dimension is missing (horrorcat:stomach). Make sure the mod's data files are installed.");
        EN.put("message.horrorcat.stomach.contract", "The stomach contracts!");
        EN.put("message.horrorcat.stomach.contract_soon", "The walls tremble... brace yourself!");
        EN.put("message.horrorcat.welcome.title",
                "Horror Cat is installed. Welcome to the new world!");
        EN.put("message.horrorcat.welcome.hint",
                "The Horror Cat roams at night. If it opens its mouth - run.");
        EN.put("message.horrorcat.welcome.lang",
                "Change the mod language with: /horrorcat lang <auto|ru|en>");
        EN.put("message.horrorcat.lang.set", "Mod language: %s");
        // For every key that takes arguments, the number of %s placeholders matches the Russian
        // string, so one argument list works in either mode.
        EN.put("message.horrorcat.stomach.stage_title", "Stage %s of %s");
        EN.put("message.horrorcat.stomach.stage_clear", "Stage %s cleared! The stomach is changing...");
        EN.put("horrorcat.stomach.stage1.name", "Throat");
        EN.put("horrorcat.stomach.stage1.hint", "Few vessels, weak parasites. Look around and get used to it.");
        EN.put("horrorcat.stomach.stage2.name", "Stomach");
        EN.put("horrorcat.stomach.stage2.hint", "More vessels, tougher parasites, the walls contract more often.");
        EN.put("horrorcat.stomach.stage3.name", "Caustic Juice");
        EN.put("horrorcat.stomach.stage3.hint", "Acid drips from the ceiling. See a green circle on the floor - step away!");
        EN.put("horrorcat.stomach.stage4.name", "Enzymes");
        EN.put("horrorcat.stomach.stage4.hint", "Darkness rolls in waves, the parasites are fast and vicious.");
        EN.put("horrorcat.stomach.stage5.name", "Heart of the Stomach");
        EN.put("horrorcat.configuration.stomachStageCount", "How many stomach stages (1-6; 6 = with the parkour)");
        EN.put("horrorcat.configuration.parkourCrumble", "Parkour: platforms of the last section crumble");
        EN.put("horrorcat.stomach.stage5.hint", "A giant heart vessel and the nastiest parasites. Next - only the climb!");
        EN.put("horrorcat.stomach.stage6.name", "The Ascent");
        EN.put("horrorcat.stomach.stage6.hint", "The acid rises 5 TIMES FASTER! It starts climbing after 10 seconds. The platforms of the last section crumble. Fall into the acid and you lose an attempt (10 for the whole team). Red platforms are checkpoints.");
        EN.put("message.horrorcat.stomach.acid_soon", "The acid starts rising in %s s. Attempts: %s. Run upward!");
        EN.put("message.horrorcat.stomach.checkpoint", "Checkpoint!");
        EN.put("message.horrorcat.stomach.parkour_status", "Acid: %s blocks below | Attempts: %s");
        EN.put("message.horrorcat.stomach.attempt_lost", "Acid! Attempt lost. Attempts left: %s");
        EN.put("message.horrorcat.stomach.digested", "Out of attempts. The stomach digests you...");
        EN.put("message.horrorcat.stomach.stage6_off", "Stage 6 (the acid parkour) is disabled in the config: stomachStageCount = %s. Set it to 6.");
        EN.put("message.horrorcat.stomach.parkour_done", "Light! The mouth lets you out...");
        EN.put("block.horrorcat.acid", "Acid");
        EN.put("message.horrorcat.cat_purified", "The heart calmed the cat. The corruption recedes...");
        EN.put("horrorcat.configuration.bossRegenCombat", "Horror Cat: regen in combat (HP/sec)");
        EN.put("horrorcat.configuration.bossRegenIdle", "Horror Cat: regen when not hit (HP/sec)");
        EN.put("horrorcat.configuration.bossLifesteal", "Horror Cat: HP healed per hit");
        EN.put("horrorcat.configuration.catRegenSeconds", "Normal cat: 1 HP every N seconds");
        EN.put("horrorcat.configuration.swallowEnabled",
                "Swallow the player after the Horror Cat dies");
        EN.put("horrorcat.configuration.title", "Horror Cat");
        EN.put("horrorcat.configuration.language",
                "Mod language (auto = follow game language)");
        EN.put("horrorcat.configuration.welcomeMessage", "Message when entering a new world");
    }

    /**
     * The class holds only static tables and the static tr method, so it is never instantiated.
     */
    private Lang() {}

    /**
     * Returns a new mutable component on each call, so callers can add styling without affecting
     * other messages. The arguments become format values in RU or EN mode and translation
     * arguments in AUTO mode.
     */
    public static MutableComponent tr(String key, Object... args) {
        // Read on every call rather than cached, so a language change through config takes effect
        // on the next message.
        HorrorCatConfig.Language mode = HorrorCatConfig.language();
        if (mode == HorrorCatConfig.Language.AUTO) {
            // The client looks the key up in its own language files. It uses the Russian text, or
            // the key itself when RU lacks it, only when no translation is found. The args are
            // passed unformatted for the client to substitute.
            return Component.translatableWithFallback(key, RU.getOrDefault(key, key), args);
        }
        // Any mode that is neither AUTO nor EN gets the Russian table.
        Map<String, String> table = mode == HorrorCatConfig.Language.EN ? EN : RU;
        // A missing key yields the key string itself, for example "message.horrorcat.unknown",
        // which then goes through formatting like any other text.
        String text = table.getOrDefault(key, key);
        try {
            // With no arguments the text is used verbatim, so a stray % cannot throw. With
            // arguments, String.format ignores surplus values, while too few values or a
            // mismatched specifier throws and falls to the catch below.
            return Component.literal(args.length == 0 ? text : String.format(text, args));
        } catch (RuntimeException ex) {
            // неверный формат - отдаём текст без подстановки
            return Component.literal(text);
        }
    }
}
