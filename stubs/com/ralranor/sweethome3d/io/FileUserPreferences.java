/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.io;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import com.ralranor.sweethome3d.model.UserPreferences;

/** Preferences of a preferences folder and application folders (either may be null). */
public class FileUserPreferences extends UserPreferences {
  private final File[] applicationFolders;

  public FileUserPreferences(File preferencesFolder, File[] applicationFolders, Executor executor) {
    this.applicationFolders = applicationFolders;
  }

  /** The existing subfolders of that name in the application folders. */
  public File[] getApplicationSubfolders(String subfolder) throws IOException {
    if (this.applicationFolders == null) {
      return new File[0];
    }
    java.util.List<File> folders = new java.util.ArrayList<File>();
    for (File folder : this.applicationFolders) {
      File sub = new File(folder, subfolder);
      if (sub.isDirectory()) {
        folders.add(sub);
      }
    }
    return folders.toArray(new File[0]);
  }
}
