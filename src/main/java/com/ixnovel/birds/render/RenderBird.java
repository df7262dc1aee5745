/*
 * Draws a ClientBird with a ModelBird, taking its texture, roll and scale from the entity. Angles
 * are blended by partialTicks each frame, and model drawing sits between two paired GlStateManager
 * calls.
 */
package com.ixnovel.birds.render;

import com.ixnovel.birds.client.ClientBird;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

public class RenderBird extends RenderLiving<ClientBird> {

	public RenderBird(RenderManager renderManager) {
		super(renderManager, createModel(), 0F);
	}

	private static ModelBase createModel() {
		return new ModelBird();
	}

	@Override
	protected ResourceLocation func_110775_a(ClientBird entity) {
		// A null entity yields a null texture.
		return entity != null ? entity.texture : null;
	}

	@Override
	protected void func_77036_a(ClientBird entity, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch, float scaleFactor) {
		GlStateManager.func_179140_f();
		// The finally block keeps the paired calls balanced even if drawing throws.
		try {
			super.func_77036_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scaleFactor);
		} finally {
			GlStateManager.func_179145_e();
		}
	}

	@Override
	protected void func_77043_a(ClientBird entity, float ageInTicks, float rotationYaw, float partialTicks) {
		// Linear blend: with field_70126_B at 10, field_70177_z at 30 and partialTicks 0.5, yaw is
		// 10 + 20 * 0.5 = 20; pitch follows the same rule.
		float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
		float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
		float roll = entity.getRoll(partialTicks);

		GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);

		GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);

		GlStateManager.func_179114_b(roll, 0.0F, 0.0F, 1.0F);
	}

	@Override
	protected float func_77044_a(ClientBird livingBase, float partialTicks) {
		// Always 0, whatever partialTicks is.
		return 0.0F;
	}

	@Override
	protected void func_77041_b(ClientBird entity, float partialTickTime) {
		double scale = entity.getScale();
		// One factor for all three axes keeps the model's proportions.
		GlStateManager.func_179139_a(scale, scale, scale);
	}

	@Override
	protected boolean func_177070_b(ClientBird entity) {
		return false;
	}
}
