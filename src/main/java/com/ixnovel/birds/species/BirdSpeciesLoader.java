package com.ixnovel.birds.species;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ixnovel.birds.client.gui.ClientTextureReloader;
import com.ixnovel.jubitusbirds.Tags;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;

/**
 * Reads the species from {@code <config dir>/jubitusbirds/<folder>/}: species.json, the folder's
 * PNG textures (and, for BirdSoundSystem, its OGG calls).
 */
public final class BirdSpeciesLoader {

    /**
     * Pretty printing keeps the file saveSilhouette writes readable line by line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Replaced as a whole on each load, so holders of the old list can tell that a reload happened. */
    private static List<BirdSpecies> loaded = Collections.emptyList();

    private BirdSpeciesLoader() {}

    public static List<BirdSpecies> getLoaded() {
        return loaded;
    }

    public static File speciesRoot() {
        return new File(Loader.instance().getConfigDir(), Tags.MOD_ID);
    }

    /** Files of a species folder with the given ending, sorted so the order is the same each run. */
    public static List<File> filesOf(String folderName, String ending) {
        // The ending is compared with the lower-cased file name, so it must be given in lower
        // case; "A.PNG" then matches ".png".
        File[] files = new File(speciesRoot(), folderName).listFiles((dir, n) -> n.toLowerCase(Locale.ROOT).endsWith(ending));
        // listFiles gives null when the folder is missing or cannot be read.
        if (files == null) return Collections.emptyList();
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    public static List<BirdSpecies> loadAllSpecies() {
        File root = speciesRoot();
        // A missing root is created and then yields no species rather than an error.
        root.mkdirs();
        File[] folders = root.listFiles(File::isDirectory);
        List<BirdSpecies> result = new ArrayList<>();
        if (folders != null) {
            // Sorted so each species keeps its index across runs; the tests rely on owl at 0 and
            // sparrow at 1.
            Arrays.sort(folders);
            for (File folder : folders) {
                BirdSpecies s = load(folder);
                if (s != null) result.add(s);
            }
        }
        loaded = Collections.unmodifiableList(result);
        System.out.println("[" + Tags.MOD_ID + "] loaded " + result.size() + " species from " + root);
        return loaded;
    }

    private static BirdSpecies load(File folder) {
        File json = new File(folder, "species.json");
        BirdSpecies s;
        try (Reader in = Files.newBufferedReader(json.toPath(), StandardCharsets.UTF_8)) {
            // An empty file makes Gson return null, which is handled below rather than as an
            // exception.
            s = GSON.fromJson(in, BirdSpecies.class);
        } catch (IOException | JsonParseException e) {
            // One broken folder must not keep the others from loading.
            System.out.println("[" + Tags.MOD_ID + "] skipped species folder " + folder.getName() + ": " + e);
            return null;
        }
        if (s == null) {
            System.out.println("[" + Tags.MOD_ID + "] skipped species folder " + folder.getName() + ": empty species.json");
            return null;
        }
        s.folderName = folder.getName();
        if (s.name == null || s.name.trim().isEmpty()) s.name = s.folderName;

        List<ResourceLocation> textures = new ArrayList<>();
        for (File png : filesOf(s.folderName, ".png")) {
            textures.add(new ResourceLocation(Tags.MOD_ID, s.folderName + "/" + png.getName()));
        }
        // Purging on the way in makes a picture changed on disk be read again.
        ClientTextureReloader.replaceAndPurge(s, textures);
        return s;
    }

    /** Writes the species' silhouette settings into its species.json, keeping every other value there. */
    public static void saveSilhouette(BirdSpecies s) throws IOException {
        // Reads the file again instead of writing the whole species, so every key outside
        // silhouette keeps its value.
        File json = new File(new File(speciesRoot(), s.folderName), "species.json");
        JsonObject obj;
        try (Reader in = Files.newBufferedReader(json.toPath(), StandardCharsets.UTF_8)) {
            // A top level that is not an object throws an unchecked exception here, not an
            // IOException.
            obj = new JsonParser().parse(in).getAsJsonObject();
        }
        // Replaces the whole silhouette block, and every field is written, defaults included.
        obj.add("silhouette", GSON.toJsonTree(s.silhouette));
        // newBufferedWriter truncates on open, so the file is opened only after the read above has
        // closed it.
        try (Writer out = Files.newBufferedWriter(json.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(obj, out);
        }
    }
}
