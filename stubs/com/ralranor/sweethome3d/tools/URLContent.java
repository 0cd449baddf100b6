/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import com.ralranor.sweethome3d.model.Content;

/** Content read from a URL. */
public class URLContent implements Content, Serializable {
  private static final long serialVersionUID = 1L;

  private final URL url;

  public URLContent(URL url) {
    this.url = url;
  }

  public InputStream openStream() throws IOException {
    return this.url.openStream();
  }
}
