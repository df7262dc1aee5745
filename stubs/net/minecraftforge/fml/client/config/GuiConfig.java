/* Stand-in for the host (Minecraft 1.12.2, Forge, LWJGL): not the real code, only what the mod calls. */
package net.minecraftforge.fml.client.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;

/** A row per entry (its name and a text field); Done stores the entries and fires OnConfigChangedEvent. */
public class GuiConfig extends GuiScreen {
    public final GuiScreen parentScreen;
    public final List<IConfigElement> configElements;
    public final String modID;
    public final String title;
    private final List<GuiTextField> fields = new ArrayList<>();

    /**
     * The two restart flags are ignored here, while Forge's GuiConfig uses them to mark entries
     * that need a world or game restart.
     */
    public GuiConfig(GuiScreen parentScreen, List<IConfigElement> configElements, String modID,
                     boolean allRequireWorldRestart, boolean allRequireMcRestart, String title) {
        this.parentScreen = parentScreen;
        this.configElements = configElements;
        this.modID = modID;
        this.title = title;
    }

    @Override
    public void func_73866_w_() {
        fields.clear();
        for (int i = 0; i < configElements.size(); i++) {
            GuiTextField field = new GuiTextField(i, field_146289_q, field_146294_l / 2, 30 + i * 24, 100, 20);
            field.func_146180_a(String.valueOf(configElements.get(i).get()));
            fields.add(field);
        }
        field_146292_n.add(new GuiButton(2000, field_146294_l / 2 - 100, field_146295_m - 29, 200, 20, "Done"));
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        func_73732_a(field_146289_q, title, field_146294_l / 2, 8, 0xFFFFFF);
        for (int i = 0; i < fields.size(); i++) {
            func_73731_b(field_146289_q, configElements.get(i).getName(), 20, 36 + i * 24, 0xFFFFFF);
            fields.get(i).func_146194_f();
        }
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
        if (button.field_146127_k != 2000) return;
        for (int i = 0; i < fields.size(); i++) configElements.get(i).set(fields.get(i).func_146179_b());
        // Forge's Done also posts PostConfigChangedEvent after this event; the stub posts only
        // OnConfigChangedEvent, with a null config id.
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent(modID, null,
                field_146297_k.field_71441_e != null, false));
        field_146297_k.func_147108_a(parentScreen);
    }
}
