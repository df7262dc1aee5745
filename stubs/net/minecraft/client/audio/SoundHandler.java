/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraft.client.audio;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.util.ResourceLocation;

/**
 * Plays nothing: it keeps what it was asked to play. Like the game, it knows the sound events that
 * the packs' sounds.json files name, and only those whose .ogg files exist.
 */
public class SoundHandler {
    public final Set<ResourceLocation> events = new HashSet<>();
    public final List<ISound> played = new ArrayList<>();
    private final List<IResourcePack> packs;

    public SoundHandler(List<IResourcePack> packs) {
        this.packs = packs;
    }

    public void func_110549_a(IResourceManager resources) {
        events.clear();
        Set<String> domains = new HashSet<>();
        for (IResourcePack pack : packs) domains.addAll(pack.func_110587_b());
        for (String domain : domains) {
            JsonObject sounds;
            // Reads one sounds.json per domain, not every pack's as the game does. Malformed JSON
            // throws here, where the game logs it and goes on.
            try (Reader in = new InputStreamReader(resources.func_110536_a(new ResourceLocation(domain, "sounds.json"))
                    .func_110527_b(), StandardCharsets.UTF_8)) {
                sounds = new JsonParser().parse(in).getAsJsonObject();
            } catch (IOException e) {
                continue;
            }
            for (Map.Entry<String, JsonElement> event : sounds.entrySet()) {
                boolean allFound = true;
                for (JsonElement sound : event.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                    ResourceLocation name = new ResourceLocation(sound.getAsJsonObject().get("name").getAsString());
                    ResourceLocation file = new ResourceLocation(name.func_110624_b(), "sounds/" + name.func_110623_a() + ".ogg");
                    try {
                        resources.func_110536_a(file).func_110527_b().close();
                    } catch (IOException e) {
                        System.out.println("[host] File " + file + " does not exist, cannot add it to event " + event.getKey());
                        allFound = false;
                    }
                }
                if (allFound) events.add(new ResourceLocation(domain, event.getKey()));
            }
        }
    }

    public void func_147682_a(ISound sound) {
        if (!events.contains(sound.func_147650_b())) {
            System.out.println("[host] Unable to play unknown soundEvent: " + sound.func_147650_b());
            return;
        }
        played.add(sound);
    }
}
