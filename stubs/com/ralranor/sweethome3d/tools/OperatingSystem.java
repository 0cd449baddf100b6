/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.tools;

public class OperatingSystem {
  public static boolean isMacOSX() {
    return System.getProperty("os.name").startsWith("Mac OS X");
  }
}
