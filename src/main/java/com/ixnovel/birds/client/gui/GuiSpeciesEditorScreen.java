/*
 * Edits one species' silhouette settings as numbers. The settings are serialised with Gson to a
 * JSON tree, and each key gets a labelled text field. On Save, every field that parses as a double
 * replaces its key. The tree is turned back into SilhouetteSettings, clamped, set on the species
 * and written by BirdSpeciesLoader. Cancel returns to the list screen without saving. The list
 * screen supplies the preview frame, sky colour and texture.
 */
package com.ixnovel.birds.client.gui;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixnovel.birds.species.BirdSpecies;
import com.ixnovel.birds.species.BirdSpeciesLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

/**
 * Edits one species' silhouette settings beside its turning silhouette. Save writes them to the
 * species' species.json; the preview then shows the new shape.
 */
public class GuiSpeciesEditorScreen extends GuiScreen {

    private static final int BUTTON_SAVE = 0;
    private static final int BUTTON_CANCEL = 1;
    private static final Gson GSON = new Gson();

    private final GuiSpeciesListScreen parent;
    private final BirdSpecies species;
    /** A field per SilhouetteSettings value, named as in species.json. */
    private final List<String> names = new ArrayList<>();
    private final List<GuiTextField> fields = new ArrayList<>();
    private String status = "";

    public GuiSpeciesEditorScreen(GuiSpeciesListScreen parent, BirdSpecies species) {
        this.parent = parent;
        this.species = species;
    }

    @Override
    public void func_73866_w_() {
        // Both lists are emptied before each rebuild, and they are filled together, so index i
        // always pairs a key with its field.
        names.clear();
        fields.clear();
        int y = 30;
        for (Map.Entry<String, JsonElement> e : settingsTree().entrySet()) {
            // Each field's id is its index; fields stand at x 110 and go down from y 30 in rows 20
            // apart.
            GuiTextField field = new GuiTextField(fields.size(), field_146289_q, 110, y, 60, 16);
            // getAsString expects a primitive, so every settings value must serialise to a number,
            // string or boolean.
            field.func_146180_a(e.getValue().getAsString());
            names.add(e.getKey());
            fields.add(field);
            y += 20;
        }
        field_146292_n.add(new GuiButton(BUTTON_SAVE, 10, field_146295_m - 28, 80, 20, "Save"));
        field_146292_n.add(new GuiButton(BUTTON_CANCEL, 100, field_146295_m - 28, 80, 20, "Cancel"));
    }

    private JsonObject settingsTree() {
        // Built fresh from the current silhouette on every call, so it always reflects the latest
        // saved or clamped values.
        return GSON.toJsonTree(species.silhouette).getAsJsonObject();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        func_73732_a(field_146289_q, species.name + " (" + species.folderName + ")", field_146294_l / 2, 10, 0xFFFFFF);
        for (int i = 0; i < fields.size(); i++) {
            func_73731_b(field_146289_q, names.get(i), 10, fields.get(i).field_146210_g + 4, 0xAAAAAA);
            fields.get(i).func_146194_f();
        }
        func_73731_b(field_146289_q, status, 190, field_146295_m - 22, 0xFFFF55);

        // With a 400 by 300 screen, size is min(200, 220) = 200 and the centre x is 190 + 210 / 2
        // = 295.
        int size = Math.min(field_146294_l - 200, field_146295_m - 80);
        int cx = 190 + (field_146294_l - 190) / 2;
        int cy = field_146295_m / 2;
        parent.drawPreviewFrame(cx - size / 2 - 2, cy - size / 2 - 2, cx + size / 2 + 2, cy + size / 2 + 2,
                parent.getDaySkyARGB(), 0xFF000000);
        // One full turn every 6000 ms, as in the list.
        float yawDeg = (Minecraft.func_71386_F() % 6000L) * 0.06F;
        GuiBirdPreviewRenderer.drawSilhouetteTurntable(parent.pickPreviewTexture(species), species.silhouette,
                cx, cy, size, yawDeg);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        for (GuiTextField field : fields) field.func_146192_a(mouseX, mouseY, mouseButton);
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        for (GuiTextField field : fields) field.func_146201_a(typedChar, keyCode);
        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == BUTTON_CANCEL) {
            // Returns to the list with no save; the species keeps the values it had.
            field_146297_k.func_147108_a(parent);
        } else if (button.field_146127_k == BUTTON_SAVE) {
            save();
        }
    }

    private void save() {
        // Fields that fail to parse keep the tree's current value, so a blank or mistyped field
        // leaves that setting unchanged.
        JsonObject tree = settingsTree();
        for (int i = 0; i < fields.size(); i++) {
            try {
                tree.add(names.get(i), new JsonPrimitive(Double.parseDouble(fields.get(i).func_146179_b().trim())));
            } catch (NumberFormatException ignored) {
                // Not a number: the value stays as it was.
            }
        }
        BirdSpecies.SilhouetteSettings sil = GSON.fromJson(tree, BirdSpecies.SilhouetteSettings.class);
        // The clamped settings are set on the species before the write, so the in-memory change
        // holds even when saving fails.
        sil.clamp();
        species.silhouette = sil;
        try {
            BirdSpeciesLoader.saveSilhouette(species);
            status = "Saved.";
        } catch (IOException e) {
            status = "Not saved: " + e.getMessage();
        }
        // The fields show the values as clamped and kept.
        for (int i = 0; i < fields.size(); i++) fields.get(i).func_146180_a(settingsTree().get(names.get(i)).getAsString());
    }
}
