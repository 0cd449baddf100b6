/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeRecorder;
import com.ralranor.sweethome3d.model.RecorderException;

/** Writes a home as a zip file holding one entry "Home": the serialized home. */
public class HomeFileRecorder implements HomeRecorder {
  private final int compressionLevel;

  /**
   * The host's no-argument recorder writes uncompressed files, while this one uses the zip default
   * level, so files written here come out smaller.
   */
  public HomeFileRecorder() {
    this(Deflater.DEFAULT_COMPRESSION);
  }

  public HomeFileRecorder(int compressionLevel) {
    this.compressionLevel = compressionLevel;
  }

  public void writeHome(Home home, String name) throws RecorderException {
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(name))) {
      zip.setLevel(this.compressionLevel);
      zip.putNextEntry(new ZipEntry("Home"));
      ObjectOutputStream out = new ObjectOutputStream(zip);
      out.writeObject(home);
      out.flush();
      zip.closeEntry();
    } catch (IOException ex) {
      throw new RecorderException("Can't write home in " + name, ex);
    }
  }

  public Home readHome(String name) throws RecorderException {
    try (ZipInputStream zip = new ZipInputStream(new FileInputStream(name))) {
      for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
        if (entry.getName().equals("Home")) {
          return (Home) new ObjectInputStream(zip).readObject();
        }
      }
      throw new RecorderException("No home in " + name);
    } catch (IOException | ClassNotFoundException ex) {
      throw new RecorderException("Can't read home from " + name, ex);
    }
  }
}
