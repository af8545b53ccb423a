/*
 * Draws a textured strip that blends between a flat rectangle and a band bent along a circular
 * arc, then spins it about the arc's center. setSize fills the flat targets in bottomPoints and
 * the arc targets in topPoints. interpolate mixes them by progress into the vertex buffer, and
 * drawFlipped interpolates, sets texture and opacity, and draws. setSize fills both target lists,
 * so it has to run before drawing.
 */
package com.telbenex.launcher.theme.base.effect;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.render.gl.Renderer;
import com.render.gl.core.data.Texture;
import com.render.gl.core.data.Vector3;
import com.render.gl.scene.node.Mesh;
import com.render.gl.shader.util.MatrixHelper;
import com.render.gl.shader.util.program.ShaderHandles;

import java.nio.Buffer;
import java.util.ArrayList;

public class CarouselMesh extends Mesh {
    private float radius;
    private float sizeW;
    private float sizeH;
    /**
     * The arc starts 40 degrees from the x axis. angleStep splits the remaining 100 degrees into
     * 14 steps, so 15 points run from 40 to 140 degrees. angleStep is computed once, from
     * arcAngle's initial value.
     */
    public static double arcAngle = Math.toRadians(40);
    public static final double angleStep = (Math.PI - (arcAngle * 2)) / 14;
    private Texture effect;
    private ArrayList<Vector3> topPoints;
    private ArrayList<Vector3> bottomPoints;
    private float[] matrix = new float[16];
    private float[] vertexData;
    /**
     * -1 marks that no shape has been written yet, which forces the next interpolate call to
     * write.
     */
    private float lastProgress = -1f;


    public CarouselMesh(Renderer renderer) {
        super(renderer, 0, 0, 14, 1);
        setDepthTest(false);
        setTransparent(true);
        effect = new Texture(0, true);
        getMaterial().addTexture(effect);
        topPoints = new ArrayList<>();
        bottomPoints = new ArrayList<>();
        for (int i = 0; i < getVertices().getCount(); i++) {
            topPoints.add(new Vector3());
            bottomPoints.add(new Vector3());
        }
        vertexData = new float[getVertices().getCount() * 3];
    }

    /**
     * Linear blend per vertex: progress 0 gives the flat point and 1 the arc point, so for x
     * running from -100 to 50, progress 0.5 gives -25. Nothing is rewritten when progress equals
     * the last value.
     */
    private void interpolate(float progress) {
        if (lastProgress != progress) {
            lastProgress = progress;
            int vertexCount = getVertices().getCount();
            for (int i = 0; i < vertexCount; i++) {
                Vector3 bottom = bottomPoints.get(i);
                Vector3 top = topPoints.get(i);
                int index = i * 3;
                vertexData[index] = bottom.x + (progress * (top.x - bottom.x));
                vertexData[index + 1] = bottom.y + (progress * (top.y - bottom.y));
                vertexData[index + 2] = bottom.z + (progress * (top.z - bottom.z));
            }
            ((Buffer) getVertices().getBuffer()).position(0);
            getVertices().getBuffer().put(vertexData);
        }
    }

    public void setSize(int sizeW, int sizeH) {
        if (this.sizeW != sizeW || this.sizeH != sizeH) {
            this.sizeW = sizeW;
            this.sizeH = sizeH;
            // sizeW here is the int parameter, so the division truncates: 1080 and 1084 both give
            // 216 * 3 = 648.
            radius = sizeW / 5 * 3;
            float startX = (-sizeW) / 2.0f;
            float stepX = sizeW / 14.0f;
            float startY = sizeH / 2.0f;

            double angle;
            for (int j = 0; j < 2; j++) {
                angle = arcAngle;
                for (int i = 0; i < 15; i++) {
                    Vector3 point = topPoints.get((j * 15) + i);
                    point.y = startY;
                    point.x = (float) (Math.cos(angle) * radius);
                    // Subtracting radius puts the apex at z = 0 and the arc's center at
                    // z = -radius. The ends bend back to radius * sin 40 - radius.
                    point.z = ((float) (Math.sin(angle) * radius)) - radius;
                    angle += angleStep;

                    // Flat points fill in reverse order, so index 0 sits at x = +sizeW/2, on the
                    // same side as the arc's first point at cos 40 times radius.
                    point = bottomPoints.get((j * 15) + (15 - i - 1));
                    point.x = startX + (i * stepX);
                    point.y = startY;
                }
                // The second pass writes points 15 to 29, the lower edge at -sizeH/2.
                startY -= sizeH;
            }
            // The new shape is written whatever progress was drawn last.
            lastProgress = -1f;
            interpolate(0f);
        }
    }

    public void drawFlipped(int effect, float angle, float interpolation, float[] matrix) {
        interpolate(interpolation);
        this.effect.textureId = effect;
        // angle is expected in -1 to 1. At 0 the strip is opaque and unrotated, 0.5 turns it 90
        // degrees at opacity 127.5, and ±1 is fully transparent.
        setOpacity((1 - Math.abs(angle)) * 255.0f);
        beginDraw();
        System.arraycopy(matrix, 0, this.matrix, 0, 16);
        // Shifting, rotating and shifting back makes the y-axis rotation pivot on the arc center
        // at z = -radius instead of the origin.
        Matrix.translateM(this.matrix, 0, 0, 0, -radius);
        Matrix.scaleM(this.matrix, 0, getScale().x, getScale().y, 1.0f);
        MatrixHelper.rotate(this.matrix, 180.0f * angle, 0.0f, 1.0f, 0.0f);
        Matrix.translateM(this.matrix, 0, 0, 0, radius);

        GLES20.glUniformMatrix4fv(ShaderHandles.matrixHandle, 1, false, this.matrix, 0);
        endDraw();
    }
}
