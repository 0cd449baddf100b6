/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

import java.io.IOException;
import java.io.InputStream;

public interface Content {
  InputStream openStream() throws IOException;
}
