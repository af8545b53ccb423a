/*
 * Deforms a grid into a page that curls row by row, and draws it twice per frame. setSize lays the
 * grid out flat through buildMesh, keeping the flat positions and two sets of texture coordinates.
 * updateCurl rotates each row's end points by an angle that lags behind the neighbouring row and
 * spreads the inner columns between them. drawPage draws a frame pass with the owner's texture and
 * the set alpha, then the page pass at full opacity, and bindVertexData reads the framePass flag
 * to choose between them.
 */
package com.telbenex.launcher.theme.base.effect;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.render.gl.core.data.FloatAttribute;
import com.render.gl.core.data.Vector3;
import com.render.gl.scene.node.Mesh;
import com.render.gl.shader.util.program.ShaderHandles;

import java.nio.Buffer;
import java.util.ArrayList;

class CurlMesh extends Mesh {

  float[] matrix = new float[16];
  private FloatAttribute texCoords;
  /**
   * Flat positions from buildMesh, which updateCurl always starts from, so rotations never pile up
   * across frames.
   */
  private ArrayList<Vector3> vertices;
  private int vertexCount;
  /**
   * Each column's distance from the left edge, from 0 to the width.
   */
  private ArrayList<Float> columnX;
  private int columns;
  private int rows;
  private Vector3 startPoint = new Vector3();
  private Vector3 endPoint = new Vector3();
  private float curlAngle;
  private float stepAngle;
  private boolean framePass = false;
  private int textureId;
  final PageTransition owner;
  private float sizeW = 0f;
  private float sizeH = 0f;
  private float alpha;
  private float[] vertexData;

  public CurlMesh(PageTransition transition, int column, int row) {
    super(transition.renderer, 0, 0, column, row);
    this.owner = transition;
    this.rows = row + 1;
    this.columns = column + 1;
    columnX = new ArrayList<>();
    vertices = new ArrayList<>();
    for (int i = 0; i < getVertices().getCount(); i++) {
      vertices.add(new Vector3());
    }
    vertexData = new float[getVertices().getCount() * 3];
    // Rows lag one another by stepAngle, 0.31 in total between the first row and the last.
    // Dividing by 0.69 in updateCurl makes the first row finish at fraction 0.69 and the last at
    // exactly 1. With 51 rows the step is 0.0062.
    stepAngle = 0.31f / (this.rows - 1);
    // CurlMesh(this, 10, 50) gives 11 columns and 51 rows, which is 561 vertices.
    vertexCount = this.rows * this.columns;
    setDepthTest(false);
    // A separate copy of the UVs, so the frame pass can use margin-based coordinates while the
    // geometry keeps proportional ones.
    texCoords = getGeometry().getUvs().copy();
  }

  private void drawPass(float[] matrix) {
    beginDraw();
    System.arraycopy(matrix, 0, this.matrix, 0, 16);
    Matrix.scaleM(this.matrix, 0, getScale().x, getScale().y, 1.0f);
    GLES20.glUniformMatrix4fv(ShaderHandles.matrixHandle, 1, false, this.matrix, 0);
    endDraw();
  }

  @Override
  public void bindVertexData() {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    // framePass selects the owner's texture with the margin coordinates; otherwise the page
    // texture is used with the proportional ones. Each buffer is rewound before its pointer is
    // set.
    if (framePass) {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.getTextureId());
      ((Buffer) texCoords.getBuffer()).position(0);
      GLES20.glVertexAttribPointer(ShaderHandles.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords.getBuffer());
    } else {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      ((Buffer) getGeometry().getUvs().getBuffer()).position(0);
      GLES20.glVertexAttribPointer(ShaderHandles.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, getGeometry().getUvs().getBuffer());
    }
    GLES20.glEnableVertexAttribArray(ShaderHandles.texCoordHandle);
  }

  public void setSize(float width, float height) {
    if (width != sizeW || height != sizeH) {
      sizeW = width;
      sizeH = height;
      buildMesh(this, texCoords, width, height, true);
      // buildMesh leaves the grid flat, as at angle 0, so the next updateCurl lays the curl out again.
      curlAngle = 0f;
    }
  }

  /**
   * The integer part of progress picks the number of half-turns, and the fraction drives the curl.
   */
  public void drawPage(int textureId, float progress, float[] matrix) {
    // updateCurl runs once, so both passes share the same vertex positions. With depth test off,
    // the page pass drawn second lands over the frame pass, and opacity and framePass are reset
    // before it.
    this.textureId = textureId;
    updateCurl(progress);
    setOpacity(alpha);
    framePass = true;
    drawPass(matrix);
    setOpacity(255.0f);
    framePass = false;
    drawPass(matrix);
  }

  // Lays out the grid so the outer rows/columns span the fixed margin (nine-patch style texture mapping).
  public void buildMesh(Mesh mesh, FloatAttribute texCoords, float width, float height, boolean full) {
    int index;
    float sizeY = height / (rows - 1);
    // Worked through with margin 30, height 1020 and 51 rows: sizeY is 20.4 and min is 1. Rows 0
    // and 1 then step by 30 / 2 = 15, rows 2 to 47 step by 960 / 46, and the last steps use 15
    // again, adding up to 1020.
    int min = (int) (owner.itemMargin / sizeY);
    float halfWidth = width / 2.0f;
    float sizeX = (width - (owner.itemMargin * 2)) / (columns - 2 - 1);
    float startY = height / 2.0f;
    float innerSizeY = (height - (owner.itemMargin * 2)) / (rows - 2 - 1 - (min * 2));
    float marginSizeY = owner.itemMargin / (min + 1);
    // Scale cancels here, so the margin covers 30 / 182 of the texture on each side.
    float texMargin = owner.itemMargin / owner.itemWidth;
    float texInner = 1.0f - (texMargin * 2);
    float texMarginStepY = texMargin / (min + 1);
    int minRow = min + 1;
    int maxRow = rows - 2 - min - 1;
    float texStepY = texInner / (maxRow - minRow + 1);
    float texStepX = texInner / (columns - 3);

    float y = startY;
    float texY;
    float texX;
    for (int indexY = 0; indexY < rows; indexY++) {
      // Proportional v is 0 at the top edge and 1 at the bottom, and is stored flipped as 1 -
      // texY.
      texY = ((height - (y + startY)) / height);
      float marginTexY;
      float stepY;
      if (indexY < minRow) {
        marginTexY = indexY * texMarginStepY;
        stepY = marginSizeY;
      } else if (indexY > maxRow) {
        marginTexY = (1.0f - texMargin) + ((indexY - maxRow - 1) * texMarginStepY);
        stepY = marginSizeY;
      } else {
        marginTexY = texMargin + ((indexY - minRow) * texStepY);
        stepY = innerSizeY;
      }
      for (int indexX = 0; indexX < columns; indexX++) {
        // Vertices are stored in reverse order. Row 0, column 0 is the last index, 560 for 561
        // vertices, and the last row's last column is index 0.
        index = (vertexCount - (columns * indexY)) - (indexX + 1);
        vertices.get(index).y = y;
        mesh.getVertices().setY(index, y);
        mesh.getTexCoords().setY(index, 1 - texY);
        texCoords.setY(index, marginTexY);
      }
      y -= stepY;
    }

    columnX.clear();
    float x = -halfWidth;
    for (int indexX = 0; indexX < columns; indexX++) {
      texX = ((halfWidth + x) / width);
      float stepX;
      float marginTexX;
      // Columns 0 and columns - 2 step by the margin, and the inner ones by sizeX = (width - 2 *
      // margin) / (columns - 3). With 11 columns that makes 8 inner steps, so the last column
      // lands on +width / 2.
      if (indexX == 0) {
        marginTexX = 0.0f;
        stepX = owner.itemMargin;
      } else if (indexX == columns - 2) {
        marginTexX = 1.0f - texMargin;
        stepX = owner.itemMargin;
      } else if (indexX == columns - 1) {
        marginTexX = 1.0f;
        stepX = owner.itemMargin;
      } else {
        marginTexX = texMargin + ((indexX - 1) * texStepX);
        stepX = sizeX;
      }

      for (int indexY = 0; indexY < rows; indexY++) {
        index = (vertexCount - (columns * indexY)) - (indexX + 1);
        mesh.getVertices().setX(index, x);
        vertices.get(index).x = x;
        mesh.getTexCoords().setX(index, texX);
        texCoords.setX(index, marginTexX);
      }
      columnX.add(x + halfWidth);
      x += stepX;
    }
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public void updateCurl(float angle) {
    if (curlAngle != angle) {
      curlAngle = angle;
      // Java's remainder keeps the sign, so -1.25 gives percentage -0.25 and baseAngle -180.
      float percentage = angle % 1.0f;
      // For example, 1.25 gives baseAngle 180 and percentage 0.25. Row 0 then gets rowAngle =
      // 0.25 / 0.69, about 0.36, and turns 65 + 180 degrees.
      float baseAngle = (float) ((int) angle) * 180;
      for (int index = 0; index < rows; index++) {
        float rowAngle;
        // Negative fractions clamp rowAngle to -1..0 and positive ones to 0..1, so the page turns
        // the opposite way.
        if (percentage < 0) {
          rowAngle = (percentage + (index * stepAngle)) / 0.69f;

          if (rowAngle < -1) {
            rowAngle = -1;
          } else if (rowAngle > 0) {
            rowAngle = 0;
          }

        } else {
          rowAngle = (percentage - (index * stepAngle)) / 0.69f;
          if (rowAngle < 0) {
            rowAngle = 0;
          } else if (rowAngle > 1) {
            rowAngle = 1;
          }
        }

        int rowStart;
        // Positive fractions start the lag from the last grid row and the others from row 0, so
        // the curl begins at opposite edges.
        if (percentage > 0) {
          rowStart = rows - index - 1;
        } else {
          rowStart = index;
        }

        // The row's first and last column are copied from the flat layout and rotated by the row
        // angle plus the half-turns.
        startPoint.copyFrom(vertices.get(vertexCount - (columns * rowStart) - 1));
        startPoint.rotate((rowAngle * 180f) + baseAngle);
        endPoint.copyFrom(vertices.get((vertexCount - (columns * rowStart)) - columns));
        endPoint.rotate((rowAngle * 180f) + baseAngle);
        for (int indexX = 0; indexX < columns; indexX++) {
          int vertexIndex = (vertexCount - (columns * rowStart)) - (indexX + 1);
          vertexIndex *= 3;
          if (indexX == 0) {
            vertexData[vertexIndex] = startPoint.x;
            vertexData[vertexIndex + 1] = startPoint.y;
            vertexData[vertexIndex + 2] = startPoint.z;
          } else if (indexX == columns - 1) {
            vertexData[vertexIndex] = endPoint.x;
            vertexData[vertexIndex + 1] = endPoint.y;
            vertexData[vertexIndex + 2] = endPoint.z;
          } else {
            // sizeW is the width last passed to setSize, so setSize must run before the curl
            // is first drawn.
            float distance = columnX.get(indexX) / sizeW;
            // Inner columns lie on the straight segment between the rotated ends, placed by their
            // share of the width, with y copied from the start point.
            vertexData[vertexIndex] = startPoint.x + ((endPoint.x - startPoint.x) * distance);
            vertexData[vertexIndex + 1] = startPoint.y;
            vertexData[vertexIndex + 2] = startPoint.z + ((endPoint.z - startPoint.z) * distance);
          }
        }
      }
      ((Buffer) getVertices().getBuffer()).position(0);
      getVertices().getBuffer().put(vertexData);
    }
  }

  @Override
  public void markDirty() {
    dirty = true;
  }
}
