/*
 * Animates a view by rotating it about the Y axis around a fixed pivot while moving it along Z.
 * The depth offset grows from 0 to depthZ when reverse is true and shrinks from depthZ to 0 when
 * it is false. initialize creates the Camera that applyTransformation uses on every frame, so the
 * animation must be initialized before it runs.
 */
package com.elrivia.corelib.form;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Y축 기준 3D 회전 애니메이션. (centerX, centerY) 를 중심으로 fromDegrees 에서 toDegrees 까지 돌며,
 * depthZ 만큼 화면 안쪽으로 밀었다가(reverse=true) 또는 밀린 상태에서 돌아오며(reverse=false) 회전한다.
 */
public class Rotate3dAnimation extends Animation
{
	private final float		m_fFromDegrees;
	private final float		m_fToDegrees;
	private final float		m_fCenterX;
	private final float		m_fCenterY;
	private final float		m_fDepthZ;
	private final boolean	m_bReverse;
	private Camera			m_oCamera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse)
	{
		m_fFromDegrees = fromDegrees;
		m_fToDegrees = toDegrees;
		m_fCenterX = centerX;
		m_fCenterY = centerY;
		m_fDepthZ = depthZ;
		m_bReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here and not in the constructor. applyTransformation dereferences
		// it, so it is only valid after the framework has called initialize.
		m_oCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		// Linear interpolation of the angle. For example, from 0 to 90 at interpolatedTime 0.5
		// gives 45 degrees.
		float degrees = m_fFromDegrees + (m_fToDegrees - m_fFromDegrees) * interpolatedTime;
		// With depthZ 300 at time 0.25, reverse gives a depth of 75 and non-reverse gives 225.
		float depth = m_bReverse ? m_fDepthZ * interpolatedTime : m_fDepthZ * (1.0f - interpolatedTime);

		Matrix matrix = t.getMatrix();
		// save/restore brackets the translate and rotate, so each frame starts from an
		// untransformed camera instead of accumulating the previous frame's transform.
		m_oCamera.save();
		m_oCamera.translate(0.0f, 0.0f, depth);
		m_oCamera.rotateY(degrees);
		m_oCamera.getMatrix(matrix);
		m_oCamera.restore();

		// Shifting by minus the centre before the camera transform and back by plus the centre
		// afterwards makes the rotation pivot on (centerX, centerY) instead of the view's top-left
		// corner.
		matrix.preTranslate(-m_fCenterX, -m_fCenterY);
		matrix.postTranslate(m_fCenterX, m_fCenterY);
	}
}
