package org.zenretec.glue.filter;

import com.ralranor.sweethome3d.model.Home;

/**
 * <p> 检查模型: runs the home filters on a home.
 */
public class HomeFilter {
	private static HomeFilter instance = new HomeFilter();

	public static HomeFilter getinstance() {
		return instance;
	}

	/**
	 * Splits each furniture group of the home into its single pieces.
	 */
	public void GroupHomeModel(Home home) {
		GResponse<Home> response = new GResponse<Home>(home);
		new GroupFurnitureFilter().doFilter(new GRequest<Home>(home), response, null);
	}
}
