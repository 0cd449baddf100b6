/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.io.Serializable;

public class FurnitureCategory implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String name;

  public FurnitureCategory(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }
}
