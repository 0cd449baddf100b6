/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d;

import com.ralranor.sweethome3d.io.FileUserPreferences;
import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.UserPreferences;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

/** The application, headless: homes and their controllers, no windows. */
public class SweetHome3D {
  private final UserPreferences preferences = new FileUserPreferences(null, null, null);

  public Home createHome() {
    return new Home();
  }

  public HomeFrameController createHomeFrameController(Home home) {
    return new HomeFrameController(new HomeController(home, this.preferences, null));
  }
}
