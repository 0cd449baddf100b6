/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.model;

public interface HomeRecorder {
  enum Type {DEFAULT, COMPRESSED}

  void writeHome(Home home, String name) throws RecorderException;

  Home readHome(String name) throws RecorderException;
}
