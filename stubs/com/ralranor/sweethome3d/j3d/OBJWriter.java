/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.j3d;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/** Writes nodes to a Wavefront OBJ file: a group, its vertices and its faces per node. */
public class OBJWriter {
  private final Writer out;
  private int vertexCount;

  /** A negative precision writes numbers as they are. */
  public OBJWriter(String fileName, String header, int precision) throws IOException {
    this.out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
    if (header != null && header.length() > 0) {
      this.out.write(header.startsWith("#") ? header : "# " + header);
      this.out.write("\n");
    }
  }

  public void writeNode(Object node, String name) throws IOException {
    Object3D object = (Object3D) node;
    this.out.write("g " + name + "\n");
    for (float[] v : object.vertices) {
      this.out.write("v " + v[0] + " " + v[1] + " " + v[2] + "\n");
    }
    for (int[] face : object.faces) {
      StringBuilder line = new StringBuilder("f");
      for (int index : face) {
        line.append(' ').append(this.vertexCount + index + 1);
      }
      this.out.write(line + "\n");
    }
    this.vertexCount += object.vertices.size();
  }

  public void close() throws IOException {
    this.out.close();
  }
}
