/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Preferences; localized strings come from host.properties beside this class, under the keys
 * "SimpleClassName.key", formatted with String.format.
 */
public abstract class UserPreferences {
  private static final Properties STRINGS = new Properties();

  static {
    try (InputStream in = UserPreferences.class.getResourceAsStream("host.properties")) {
      STRINGS.load(new java.io.InputStreamReader(in, "UTF-8"));
    } catch (IOException | NullPointerException ex) {
      throw new ExceptionInInitializerError(ex);
    }
  }

  private final List<Library> libraries = new ArrayList<Library>();

  public String getLocalizedString(Class<?> resourceClass, String key, Object... args) {
    String value = STRINGS.getProperty(resourceClass.getSimpleName() + "." + key);
    if (value == null) {
      throw new IllegalArgumentException("Unknown key " + key);
    }
    return args.length == 0 ? value : String.format(value, args);
  }

  public List<Library> getLibraries() {
    return new ArrayList<Library>(this.libraries);
  }

  public void deleteLibraries(List<Library> libraries) throws RecorderException {
    this.libraries.removeAll(libraries);
  }
}
