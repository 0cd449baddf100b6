/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.ralranor.sweethome3d.model.CatalogPieceOfFurniture;
import com.ralranor.sweethome3d.model.FurnitureCategory;
import com.ralranor.sweethome3d.tools.URLContent;

/**
 * The furniture catalog. A mapping file is a properties file with the keys id, name, category,
 * creator, clazz, width, depth, height, elevation and doorOrWindow; an icon file ID.png or
 * ID.jpg beside it becomes the piece's icon.
 */
public class DefaultFurnitureCatalog {
  public static List<CatalogPieceOfFurniture> funiture = new ArrayList<CatalogPieceOfFurniture>();

  /** Imports the piece the mapping file describes at the head of funiture. */
  public void autoimportfuniture(File mappingFile) {
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(mappingFile)) {
      properties.load(new InputStreamReader(in, "UTF-8"));
    } catch (IOException ex) {
      throw new IllegalArgumentException("Can't read " + mappingFile, ex);
    }
    String id = properties.getProperty("id", mappingFile.getName().replaceFirst("\\.properties$", ""));
    URLContent icon = null;
    for (String extension : new String[] {".png", ".jpg"}) {
      File iconFile = new File(mappingFile.getParentFile(), id + extension);
      if (icon == null && iconFile.exists()) {
        try {
          icon = new URLContent(iconFile.toURI().toURL());
        } catch (IOException ex) {
          throw new IllegalArgumentException(ex);
        }
      }
    }
    funiture.add(0, new CatalogPieceOfFurniture(id, properties.getProperty("name", id),
        new FurnitureCategory(properties.getProperty("category", "")), icon,
        Float.parseFloat(properties.getProperty("width", "100")),
        Float.parseFloat(properties.getProperty("depth", "10")),
        Float.parseFloat(properties.getProperty("height", "200")),
        Float.parseFloat(properties.getProperty("elevation", "0")),
        Boolean.parseBoolean(properties.getProperty("doorOrWindow", "true")),
        properties.getProperty("creator"), properties.getProperty("clazz"),
        mappingFile.getParent()));
  }
}
