package com.ixnovel.birds.client.gui;

import com.ixnovel.birds.species.BirdSpecies;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * Scrollable list for species with optional silhouette preview thumbnail.
 */
public class SpeciesSlotList extends GuiSlot {
    private final GuiSpeciesListScreen owner;

    // Bump these if you want larger preview frame / more spacing
    private static final int PREVIEW_PAD = 2;        // frame padding around thumbnail
    /**
     * Adds to PREVIEW_PAD on each side of the hit area, so the clickable box is larger than the
     * drawn frame.
     */
    private static final int PREVIEW_FRAME_PAD = 2;  // extra padding around frame

    // Text padding (better left align)
    private static final int TEXT_PAD_L = 6;

    public SpeciesSlotList(GuiSpeciesListScreen owner, Minecraft mc, int width, int height,
                           int topIn, int bottomIn, int slotHeightIn) {
        super(mc, width, height, topIn, bottomIn, slotHeightIn);
        this.owner = owner;

        // Decouple list widgets from the panel edges
        this.field_148152_e = 10;
        this.field_148151_d = width - 10;
    }

    @Override protected int func_148127_b() { return owner.getSpecies().size(); }
    /**
     * No row is ever shown as selected.
     */
    @Override protected boolean func_148131_a(int index) { return false; }
    @Override protected void func_148123_a() { /* nothing */ }

    @Override
    protected void func_148144_a(int index, boolean doubleClick, int mouseX, int mouseY) {
        if (index < 0 || index >= owner.getSpecies().size()) return;

        // Row top is computed the same way the list lays out rows: list top plus 4, minus scroll
        // amount, plus index times row height.
        int slotTop = (this.field_148153_b + 4) - (int) this.field_148169_q + index * this.field_148149_f;
        if (isMouseOverPreview(slotTop, this.field_148149_f, mouseX, mouseY)) {
            owner.openEditor(owner.getSpecies().get(index));
            return;
        }

        // Click anywhere else on the row also opens editor
        owner.openEditor(owner.getSpecies().get(index));
    }

    @Override
    protected void func_192637_a(int index, int x, int y, int heightIn,
                                 int mouseXIn, int mouseYIn, float partialTicks) {

        BirdSpecies s = owner.getSpecies().get(index);

        String name = (s.name != null ? s.name : "(unnamed)");
        String folder = (s.folderName != null ? s.folderName : "?");

        // ---- Layout ----
        final int textX = x + TEXT_PAD_L;

        // Where the scrollbar is (final "right wall" for preview placement)
        final int scrollbarX = this.func_148137_d();

        // Preview must NOT touch the scrollbar
        final int gapTextToPreview = 6;
        // Must match the value in isMouseOverPreview, or clicks and the drawn preview will
        // disagree.
        final int gapPreviewToScrollbar = 48; // extra space between preview and scrollbar

        final int minTextW = 90;

        // Preview's maximum allowed right edge
        final int previewFrameRight = scrollbarX - gapPreviewToScrollbar;

        final int desiredSize = heightIn - 4;

        // Can preview fit without squashing the text area?
        final int maxSizeByWidth = previewFrameRight - gapTextToPreview - (textX + minTextW) - 4;
        // The preview shrinks to leave at least minTextW pixels of text; e.g. a 36 px row wants 32
        // px.
        final int size = Math.min(desiredSize, maxSizeByWidth);

        // Below 8 px no preview is drawn and text may use the width up to the scrollbar.
        final boolean canPreview = size >= 8;

        // Preview frame width (so drawing + hit-test match)
        final int previewFrameWidth = (size + 2 * PREVIEW_PAD);
        // Frame spans size plus PREVIEW_PAD on both sides, e.g. 32 + 4 = 36 px, ending at
        // previewFrameRight.
        final int previewFrameLeft = canPreview ? (previewFrameRight - previewFrameWidth) : previewFrameRight;

        // Text can only go until just before the preview frame (or if no preview, until just before scrollbar)
        final int textRightLimit = canPreview ? (previewFrameLeft - gapTextToPreview) : (scrollbarX - 4);
        // Text width never drops below 30 px, even if that overlaps the preview.
        final int maxTextW = Math.max(30, textRightLimit - textX);

        // ---- Text (trimmed) ----
        String nameTrim = field_148161_k.field_71466_p.func_78269_a(name, maxTextW);
        String folderTrim = field_148161_k.field_71466_p.func_78269_a("folder: " + folder, maxTextW);

        owner.func_73731_b(field_148161_k.field_71466_p, nameTrim, textX, y + 2, 0xFFFFFF);
        owner.func_73731_b(field_148161_k.field_71466_p, folderTrim, textX, y + 12, 0xAAAAAA);

        // ---- Preview thumbnail ----
        if (!canPreview) return;

        ResourceLocation tex = owner.pickPreviewTexture(s);
        if (tex == null) return;

        final int cy = y + (heightIn / 2);
        final int cx = (previewFrameLeft + previewFrameRight) / 2;

        final int x0 = previewFrameLeft;
        final int y0 = cy - (size / 2) - PREVIEW_FRAME_PAD;
        final int x1 = previewFrameRight;
        final int y1 = cy + (size / 2) + PREVIEW_FRAME_PAD;

        final int sky = owner.getDaySkyARGB();
        
        final boolean hover = isMouseOverPreview(y, heightIn, mouseXIn, mouseYIn);
                
        final int border = hover ? 0xFFFFFFFF : 0xFF000000;
        owner.drawPreviewFrame(x0, y0, x1, y1, sky, border);

        // One full turn every 6000 ms: 6000 * 0.06 = 360 degrees.
        float yawDeg = (Minecraft.func_71386_F() % 6000L) * 0.06F;
        BirdSpecies.SilhouetteSettings sil =
                (s != null && s.silhouette != null) ? s.silhouette : new BirdSpecies.SilhouetteSettings();

        GuiBirdPreviewRenderer.drawSilhouetteTurntable(tex, sil, cx, cy, size, yawDeg);

        // Restores state the preview leaves behind so later rows and the list draw as expected.
        GlStateManager.func_179097_i();
        GlStateManager.func_179147_l();
        GlStateManager.func_179135_a(true, true, true, true);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    @Override
    public int func_148139_c() {
        // Row width equals the inset range set in the constructor.
        return this.field_148151_d - this.field_148152_e;
    }

    @Override
    protected int func_148137_d() {
        // Scrollbar sits 6 px inside the right bound.
        return this.field_148151_d - 6;
    }

    /** Same geometry as render so click-hit matches the drawn preview area. */
    private boolean isMouseOverPreview(int slotTop, int slotHeight, int mouseX, int mouseY) {
        final int scrollbarX = this.func_148137_d();

        final int gapTextToPreview = 6;
        final int gapPreviewToScrollbar = 48;

        // Row x is rebuilt from the left bound plus 2, which must match the x the list passes to
        // row drawing.
        final int textX = this.field_148152_e + 2 + TEXT_PAD_L; // field_148152_e is left edge here
        final int minTextW = 90;

        final int previewFrameRight = scrollbarX - gapPreviewToScrollbar;
        final int desiredSize = slotHeight - 4;

        final int maxSizeByWidth = previewFrameRight - gapTextToPreview - (textX + minTextW) - 4;
        final int size = Math.min(desiredSize, maxSizeByWidth);

        final boolean canPreview = size >= 8;
        if (!canPreview) return false;

        final int previewFrameLeft = previewFrameRight - (size + 2 * PREVIEW_PAD);

        int cy = slotTop + (slotHeight / 2);
        int cx = (previewFrameLeft + previewFrameRight) / 2;

        int x0 = cx - (size / 2) - PREVIEW_FRAME_PAD - PREVIEW_PAD;
        int y0 = cy - (size / 2) - PREVIEW_FRAME_PAD - PREVIEW_PAD;
        int x1 = cx + (size / 2) + PREVIEW_FRAME_PAD + PREVIEW_PAD;
        int y1 = cy + (size / 2) + PREVIEW_FRAME_PAD + PREVIEW_PAD;

        return mouseX >= x0 && mouseX <= x1 && mouseY >= y0 && mouseY <= y1;
    }
}
