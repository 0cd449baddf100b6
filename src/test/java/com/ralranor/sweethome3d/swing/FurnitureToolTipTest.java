/*
 * Checks the text and icon of FurnitureToolTip for catalog pieces built around temporary JPEG
 * files. The text shows the category unless ignored at construction, then the name, and the
 * creator only when a creator and preferences are both given. The icon comes from a preview image,
 * else an image named by the id, else the piece's own icon. It is scaled so its longer side is
 * 128.
 */
package com.ralranor.sweethome3d.swing;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zenretec.glue.GlueUtil;

import com.ralranor.sweethome3d.io.FileUserPreferences;
import com.ralranor.sweethome3d.model.CatalogPieceOfFurniture;
import com.ralranor.sweethome3d.model.FurnitureCategory;
import com.ralranor.sweethome3d.tools.URLContent;

public class FurnitureToolTipTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Writes a blank RGB JPEG of the given size; the tests only use its dimensions.
	 */
	private static File image(File dir, String name, int width, int height) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** A piece whose own icon is 300x100 and whose images are looked up in path. */
	private CatalogPieceOfFurniture piece(String id, String creator, String path) throws Exception {
		// A fresh folder per call keeps each piece's icon file apart.
		File icon = image(temp.newFolder(), "icon.jpg", 300, 100);
		return new CatalogPieceOfFurniture(id, "Chair", new FurnitureCategory("Living"), new URLContent(icon.toURI().toURL()),
				50, 50, 90, 0, false, creator, "chair", path);
	}

	private static Icon icon(FurnitureToolTip tip) {
		// The icon is read from the tooltip's first child, which must be a JLabel.
		return ((JLabel) tip.getComponent(0)).getIcon();
	}

	private static String size(FurnitureToolTip tip) {
		return icon(tip).getIconWidth() + "x" + icon(tip).getIconHeight();
	}

	@Test
	public void showsCategoryNameCreatorAndThePreviewScaledTo128() throws Exception {
		File dir = temp.newFolder("pieces");
		image(dir, "chair1_preview_0.jpg", 256, 128);
		image(dir, "chair1.jpg", 100, 200);
		FurnitureToolTip tip = new FurnitureToolTip(false, new FileUserPreferences(null, null, null));
		tip.setPieceOfFurniture(piece("chair1", "Alice", dir.getPath()));

		assertEquals("<html><center>- <b>Living</b> -<br><b>Chair</b><br>Creator: Alice</center>", tip.getToolTipText());
		// The 256x128 preview is halved to 128x64, and the 100x200 id image in the same folder is
		// not used.
		assertEquals("128x64", size(tip));
	}

	@Test
	public void categoryAndCreatorAreLeftOutWhenIgnoredOrMissing() throws Exception {
		FurnitureToolTip tip = new FurnitureToolTip(true, new FileUserPreferences(null, null, null));
		tip.setPieceOfFurniture(piece("x", "Alice", null));
		assertEquals("<html><center><b>Chair</b><br>Creator: Alice</center>", tip.getToolTipText());
		tip.setPieceOfFurniture(piece("x", null, null));
		assertEquals("<html><center><b>Chair</b></center>", tip.getToolTipText());
		tip = new FurnitureToolTip(false, null);
		tip.setPieceOfFurniture(piece("x", "Alice", null));
		assertEquals("<html><center>- <b>Living</b> -<br><b>Chair</b></center>", tip.getToolTipText());
	}

	@Test
	public void iconFallsBackFromPreviewToIdImageToOwnIcon() throws Exception {
		File dir = temp.newFolder("pieces");
		FurnitureToolTip tip = new FurnitureToolTip(false, null);
		tip.setPieceOfFurniture(piece("chair1", null, dir.getPath()));
		// With no image in the folder, the 300x100 own icon is scaled by 128/300 to 128x42.67,
		// which comes out as 43.
		assertEquals("own icon", "128x43", size(tip));

		image(dir, "chair1.jpg", 100, 200);
		tip.setPieceOfFurniture(piece("chair1", null, dir.getPath()));
		// chair1.jpg at 100x200 is scaled by 0.64 to 64x128.
		assertEquals("<id>.jpg", "64x128", size(tip));

		// A piece without a path looks in the jiaju folder under the glue folder, so these files
		// go into the real glue folder and are deleted afterwards.
		File jiaju = new File(GlueUtil.getJiajuDir());
		File preview = image(jiaju, "tooltiptest_preview_0.jpg", 128, 256);
		File byId = image(jiaju, "tooltiptest.jpg", 256, 128);
		try {
			tip.setPieceOfFurniture(piece("tooltiptest", null, null));
			// The 128x256 preview wins over the 256x128 id image, giving 64x128.
			assertEquals("preview in the jiaju folder when the piece has no path", "64x128", size(tip));
		} finally {
			preview.delete();
			byId.delete();
		}
	}
}
