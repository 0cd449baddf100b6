/* Stand-in for the home-design host (not the host itself): only the members the glue calls. */
package com.ralranor.sweethome3d;

import com.ralranor.sweethome3d.viewcontroller.HomeController;

public class HomeFrameController {
  private final HomeController homeController;

  public HomeFrameController(HomeController homeController) {
    this.homeController = homeController;
  }

  public HomeController getHomeController() {
    return this.homeController;
  }
}
