package com.ixnovel.birds.client.sound;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;
import com.ixnovel.jubitusbirds.Tags;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.client.resources.data.MetadataSerializer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

/**
 * Serves the species folders to the game as a resource pack (textures, sounds.json and the
 * calls' OGG files) and plays the species' calls.
 */
public final class BirdSoundSystem {

    private static final Random RNG = new Random();
    /**
     * This stays false if reflection fails, so a later call tries again. Once true, no second pack
     * is added.
     */
    private static boolean installed;
    /** Rebuilt from the loaded species by reloadSoundsOnly; one call event per species. */
    private static volatile String soundsJson = "{}";

    private BirdSoundSystem() {}

    /** The call event of a species: {@code jubitusbirds:<folder>.call}. */
    public static ResourceLocation callEvent(BirdSpecies s) {
        return new ResourceLocation(Tags.MOD_ID, s.folderName + ".call");
    }

    /** Adds the species pack to the game's default resource packs, once. */
    @SuppressWarnings("unchecked")
    public static void installResourcePackOnce() {
        if (installed) return;
        try {
            // The game keeps its default packs in a private list; mods reach it by its SRG name.
            Field f = Minecraft.class.getDeclaredField("field_110449_ao");
            f.setAccessible(true);
            ((List<IResourcePack>) f.get(Minecraft.func_71410_x())).add(new SpeciesPack());
            installed = true;
        } catch (ReflectiveOperationException e) {
            System.out.println("[" + Tags.MOD_ID + "] could not install the species resource pack: " + e);
        }
    }

    /** Rebuilds sounds.json from the loaded species and reloads the sound handler alone. */
    public static void reloadSoundsOnly() {
        JsonObject root = new JsonObject();
        for (BirdSpecies s : BirdSpeciesLoader.getLoaded()) {
            JsonArray sounds = new JsonArray();
            for (File ogg : BirdSpeciesLoader.filesOf(s.folderName, ".ogg")) {
                String file = ogg.getName();
                JsonObject sound = new JsonObject();
                sound.addProperty("name", Tags.MOD_ID + ":" + s.folderName + "/" + file.substring(0, file.length() - 4));
                sounds.add(sound);
            }
            // A species without OGG files gets no call event.
            if (sounds.size() == 0) continue;
            JsonObject event = new JsonObject();
            // Matches the AMBIENT category that playCall uses.
            event.addProperty("category", "ambient");
            event.add("sounds", sounds);
            // The key is the event path without its domain: <folder>.call.
            root.add(callEvent(s).func_110623_a(), event);
        }
        soundsJson = root.toString();
        Minecraft mc = Minecraft.func_71410_x();
        // Only the sound handler rereads resources; textures and everything else stay as they are.
        mc.func_147118_V().func_110549_a(mc.func_110442_L());
    }

    /** Plays the species' call at a position, with a slightly varied pitch. */
    public static void playCall(BirdSpecies s, double x, double y, double z) {
        // Pitch ranges from 0.9 to 1.1.
        float pitch = 0.9F + RNG.nextFloat() * 0.2F;
        // Full volume, played once, fading linearly with distance.
        Minecraft.func_71410_x().func_147118_V().func_147682_a(new PositionedSoundRecord(callEvent(s),
                SoundCategory.AMBIENT, 1.0F, pitch, false, 0, ISound.AttenuationType.LINEAR,
                (float) x, (float) y, (float) z));
    }

    /**
     * The species folder under the domain jubitusbirds: {@code <folder>/<file>.png} as it is, the
     * calls where the game looks for sounds ({@code sounds/<folder>/<file>.ogg}), and sounds.json.
     */
    static final class SpeciesPack implements IResourcePack {

        private static File fileFor(ResourceLocation rl) {
            String path = rl.func_110623_a();
            if (path.startsWith("sounds/")) path = path.substring("sounds/".length());
            return new File(BirdSpeciesLoader.speciesRoot(), path);
        }

        @Override
        public InputStream func_110590_a(ResourceLocation rl) throws IOException {
            // sounds.json comes from memory, never from disk.
            if ("sounds.json".equals(rl.func_110623_a())) {
                return new ByteArrayInputStream(soundsJson.getBytes(StandardCharsets.UTF_8));
            }
            // A missing file throws FileNotFoundException, as the game expects of an absent
            // resource.
            return new FileInputStream(fileFor(rl));
        }

        @Override
        public boolean func_110589_b(ResourceLocation rl) {
            // Only the mod's domain is answered; every other domain is left to other packs.
            return Tags.MOD_ID.equals(rl.func_110624_b())
                    && ("sounds.json".equals(rl.func_110623_a()) || fileFor(rl).isFile());
        }

        @Override
        public Set<String> func_110587_b() {
            return Collections.singleton(Tags.MOD_ID);
        }

        @Override
        public <T extends IMetadataSection> T func_135058_a(MetadataSerializer serializer, String sectionName) {
            // No metadata sections.
            return null;
        }

        @Override
        public BufferedImage func_110586_a() throws IOException {
            // The pack has no image.
            throw new FileNotFoundException("pack.png");
        }

        @Override
        public String func_130077_b() {
            return Tags.MOD_NAME;
        }
    }
}
