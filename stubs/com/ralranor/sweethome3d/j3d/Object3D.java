/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.j3d;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertices (x, elevation, y) and faces (0-based indices) of a plan outline raised from bottom to
 * top; with no height it is the single face of the outline.
 */
public class Object3D {
  final List<float[]> vertices = new ArrayList<float[]>();
  final List<int[]> faces = new ArrayList<int[]>();

  Object3D(float[][] outline, float bottom, float top) {
    int n = outline.length;
    int[] base = new int[n];
    for (int i = 0; i < n; i++) {
      this.vertices.add(new float[] {outline[i][0], bottom, outline[i][1]});
      base[i] = i;
    }
    this.faces.add(base);
    if (top > bottom) {
      int[] cap = new int[n];
      for (int i = 0; i < n; i++) {
        this.vertices.add(new float[] {outline[i][0], top, outline[i][1]});
        cap[i] = n + n - 1 - i;
      }
      this.faces.add(cap);
      for (int i = 0; i < n; i++) {
        int j = (i + 1) % n;
        this.faces.add(new int[] {i, j, n + j, n + i});
      }
    }
  }
}
