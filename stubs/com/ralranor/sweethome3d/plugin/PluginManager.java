/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.ralranor.sweethome3d.model.Library;
import com.ralranor.sweethome3d.model.RecorderException;

/** Plug-ins are not loaded by the stand-in: it has no plug-in libraries. */
public class PluginManager {
  public PluginManager(File[] pluginFolders) {
  }

  public List<Library> getPluginLibraries() {
    return new ArrayList<Library>();
  }

  public void deletePlugins(List<Library> libraries) throws RecorderException {
  }
}
