/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.io.Serializable;

public class HomeTexture implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String name;
  private final String clazz;

  public HomeTexture(String name, String clazz) {
    this.name = name;
    this.clazz = clazz;
  }

  public String getName() {
    return this.name;
  }

  public String getClazz() {
    return this.clazz;
  }
}
