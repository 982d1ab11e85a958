// Stand-in for the Minecraft 1.21.1 client with NeoForge 21.1 (stubs/). It does the game's part and no more:
// loads the mods on the class path, then takes player actions from standard input, one a line,
// and prints what each frame draws. It names no class of any mod.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class Main {
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static RegisterGuiLayersEvent gui;
    private static int mouseX;
    private static int mouseY;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        start().forEach(System.out::println);
        System.out.println("actions: join, leave, health N, use ITEM, tick, render [MOUSE_X MOUSE_Y], click X Y [BUTTON], esc, f1, wait MS");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                act(line).forEach(System.out::println);
            } catch (Exception e) {
                System.out.println("cannot " + line.trim() + ": " + e);
            }
        }
    }

    /** Constructs the @Mod classes, registers the @EventBusSubscriber classes and collects the GUI layers, once. */
    public static synchronized List<String> start() throws Exception {
        List<String> out = new ArrayList<>();
        if (gui != null) {
            return out;
        }

        // One mod bus is shared by every mod found here, whereas NeoForge gives each mod its own
        // bus.
        IEventBus modBus = new EventBus(true);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();

        for (URL modsToml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            URI uri = modsToml.toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }

            Path root = Path.of(uri).getParent().getParent();
            List<Path> classFiles;
            try (Stream<Path> files = Files.walk(root)) {
                classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
            }

            for (Path classFile : classFiles) {
                String name = root.relativize(classFile).toString()
                        .replace(root.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, loader);

                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null) {
                    // Takes the first public constructor and passes the mod bus only when it has
                    // exactly one parameter, whereas NeoForge can also pass the ModContainer and
                    // the Dist.
                    Constructor<?> constructor = type.getConstructors()[0];
                    constructor.newInstance(constructor.getParameterCount() == 1 ? new Object[] {modBus} : new Object[0]);
                    out.add("mod " + mod.value() + " constructed: " + name);
                }

                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                    modBus.register(type);
                    NeoForge.EVENT_BUS.register(type);
                    out.add("event subscriber registered: " + name);
                }
            }
        }

        gui = modBus.post(new RegisterGuiLayersEvent());
        gui.layers().keySet().forEach(id -> out.add("gui layer registered: " + id));
        return out;
    }

    /** Carries out one player action and returns what it prints. */
    public static List<String> act(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        List<String> out = new ArrayList<>();

        switch (words[0]) {
            case "join" -> {
                MINECRAFT.player = new LocalPlayer(new Level(true));
                NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(MINECRAFT.player));
            }
            // Drops the player without posting a logging-out event, which the game's client posts
            // when the player leaves a world.
            case "leave" -> MINECRAFT.player = null;
            case "health" -> player().setHealth(Float.parseFloat(words[1]));
            case "use" -> {
                Item item = (Item) Items.class.getField(words[1].toUpperCase(Locale.ROOT)).get(null);
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player(), new ItemStack(item)));
            }
            case "tick" -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            case "render" -> {
                if (words.length >= 3) {
                    mouseX = Integer.parseInt(words[1]);
                    mouseY = Integer.parseInt(words[2]);
                }
                render(out);
            }
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (MINECRAFT.screen != null) {
                    MINECRAFT.screen.mouseClicked(mouseX, mouseY, words.length > 3 ? Integer.parseInt(words[3]) : 0);
                }
            }
            case "esc" -> {
                if (MINECRAFT.screen != null) {
                    MINECRAFT.screen.onClose();
                }
            }
            case "f1" -> MINECRAFT.options.hideGui = !MINECRAFT.options.hideGui;
            case "wait" -> Thread.sleep(Long.parseLong(words[1]));
            case "" -> { }
            default -> out.add("unknown action: " + words[0]);
        }
        return out;
    }

    private static void render(List<String> out) {
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);

        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> layer : gui.layers().entrySet()) {
            // Each layer gets a partial tick of 0, whereas the game passes the real delta tracker
            // of the frame.
            layer.getValue().render(graphics, DeltaTracker.ZERO);
            out.add("layer " + layer.getKey());
            drain(graphics, out);
        }

        if (MINECRAFT.screen != null) {
            MINECRAFT.screen.render(graphics, mouseX, mouseY, 0.0F);
            out.add("screen " + MINECRAFT.screen.getClass().getSimpleName()
                    + (MINECRAFT.screen.isPauseScreen() ? " (game paused)" : ""));
            drain(graphics, out);
        }
    }

    private static void drain(GuiGraphics graphics, List<String> out) {
        graphics.lines().forEach(drawn -> out.add("  " + drawn));
        graphics.lines().clear();
    }

    private static LocalPlayer player() {
        if (MINECRAFT.player == null) {
            throw new IllegalStateException("no player in the world: join first");
        }
        return MINECRAFT.player;
    }
}
