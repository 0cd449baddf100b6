/*
 * Tooltip that shows a piece of furniture as centered HTML text (optional category, name, optional
 * creator) above a scaled picture of the piece. setPieceOfFurniture builds the text and loads the
 * picture into a label placed in a one-cell grid. getPreferredSize then adds room for that label
 * only when a picture was loaded. The last shown piece is remembered so that setting the same
 * piece again does no work.
 */
package com.ralranor.sweethome3d.swing;

import com.ralranor.sweethome3d.model.CatalogPieceOfFurniture;
import com.ralranor.sweethome3d.model.PieceOfFurniture;
import com.ralranor.sweethome3d.model.UserPreferences;
import com.ralranor.sweethome3d.tools.URLContent;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;

import org.zenretec.glue.GlueUtil;

/**
 * Furniture tooltip displaying information on a piece of furniture.
 * If <code>ignoreCategory</code> is <code>true</code>, the category won't be displayed.
 */
public class FurnitureToolTip extends JToolTip {
  private static final int ICON_SIZE = 128;

  private final boolean                        ignoreCategory;
  private final UserPreferences                preferences;
  /**
   * Label holding the scaled picture; its icon is null when no picture could be read, which
   * getPreferredSize checks.
   */
  private final JLabel                         pieceIconLabel;
  /**
   * Last piece displayed, compared by identity to skip rebuilding.
   */
  private PieceOfFurniture                     piece;
	private Logger log = Logger.getLogger(FurnitureToolTip.class.getName());

  public FurnitureToolTip(boolean ignoreCategory, UserPreferences preferences) {
    this.ignoreCategory = ignoreCategory;
    this.preferences = preferences;
    this.pieceIconLabel = new JLabel();
    this.pieceIconLabel.setPreferredSize(
        new Dimension(ICON_SIZE, ICON_SIZE));
    this.pieceIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.pieceIconLabel.setVerticalAlignment(SwingConstants.CENTER);
    setLayout(new GridBagLayout());
    add(this.pieceIconLabel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
        GridBagConstraints.SOUTH, GridBagConstraints.NONE, 
        new Insets(3, 3, 3, 3), 0, 0));
  }

  /**
   * Sets the piece of furniture whose information is displayed in this tooltip.
   */
  public void setPieceOfFurniture(PieceOfFurniture piece) {
    // Identity check: the same instance is not reloaded, even if its content changed since.
    if (piece != this.piece) {
      String tooltipText = "<html><center>";
      if (!this.ignoreCategory    
          && piece instanceof CatalogPieceOfFurniture) {
        tooltipText += "- <b>" + ((CatalogPieceOfFurniture)piece).getCategory().getName() + "</b> -<br>";
      }
      tooltipText += "<b>" + piece.getName() + "</b>";              
      if (this.preferences != null 
          && piece instanceof CatalogPieceOfFurniture) {
        String creator = ((CatalogPieceOfFurniture)piece).getCreator();
        if (creator != null) {
          tooltipText += "<br>" 
              + this.preferences.getLocalizedString(FurnitureCatalogTree.class, 
                  "tooltipCreator", creator);
        }
      }
      tooltipText += "</center>";
      setToolTipText(tooltipText);
      // Clears the previous picture first, so a failed or skipped load leaves no icon rather than
      // a stale one.
      this.pieceIconLabel.setIcon(null);
      // If piece icon is an URL content, load it, preferring a preview image file next to the piece
      if (piece.getIcon() instanceof URLContent) {
        InputStream iconInputStream = null;
        try {
        	
        	String imgPath = null;
        	if( piece instanceof CatalogPieceOfFurniture ){
        		String name = ((CatalogPieceOfFurniture)piece).getId();
        		if(((CatalogPieceOfFurniture)piece).getPath() == null){
        			imgPath = GlueUtil.getJiajuDir() + File.separator + name +"_preview_0.jpg";
        		}
        		else{
        			imgPath = ((CatalogPieceOfFurniture)piece).getPath() + File.separator + name + "_preview_0.jpg";
        		}
        	}
          // The stream is opened before the file choice even when a file wins, and is closed in
          // the finally block either way.
          iconInputStream = piece.getIcon().openStream();
          BufferedImage pieceIconImage = null;
          
          File isExist = imgPath != null ? new File(imgPath) : null;
          if( isExist == null){
        	  pieceIconImage = ImageIO.read(iconInputStream);
          }
          else if( isExist.exists()){
        	  pieceIconImage = ImageIO.read(isExist);
          }
          else{
        	  // Every occurrence of _preview_0 in the full path is removed, not only the one in
        	  // the file name.
        	  String replace_imgPath = imgPath.replace("_preview_0", "");
        	  File tmp = new File(replace_imgPath);
        	  if(tmp.exists()){
            	  pieceIconImage = ImageIO.read(tmp);
              }
        	  else{
        		  pieceIconImage = ImageIO.read(iconInputStream);
        	  }
          }
          if (pieceIconImage != null) {
            // Scale image and transform it into an icon
            int pieceIconWidth = Math.round(ICON_SIZE * Math.min(
                1, (float)pieceIconImage.getWidth() / pieceIconImage.getHeight())); 
            int pieceIconHeight = Math.round((float)pieceIconWidth * pieceIconImage.getHeight() 
                / pieceIconImage.getWidth());
            BufferedImage scaledImage = new BufferedImage(
                pieceIconWidth, pieceIconHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics imageGraphics = scaledImage.getGraphics();
            imageGraphics.drawImage(pieceIconImage.getScaledInstance(
                pieceIconWidth, pieceIconHeight, BufferedImage.SCALE_SMOOTH), 0, 0, null);
            imageGraphics.dispose();
            Icon pieceIcon = new ImageIcon(scaledImage);
            this.pieceIconLabel.setIcon(pieceIcon);
          }
        } catch (IOException ex) {
          // Too bad, we can't display piece icon
        } finally {
          if (iconInputStream != null) {
            try {
              iconInputStream.close();
            } catch (IOException ex) {
              // We can't do more
            }
          }
        }
      }
      // Recorded even when no picture was loaded, so a later call with the same piece does not
      // retry.
      this.piece = piece;
    }
  }

  @Override
  public Dimension getPreferredSize() {
    // The icon row is 128 plus 3 pixel insets on each side, hence ICON_SIZE + 6. Width grows to
    // fit that row, and its height is added below the text.
    Dimension preferredSize = super.getPreferredSize();
    if (this.pieceIconLabel.getIcon() != null) {
      preferredSize.width = Math.max(preferredSize.width, ICON_SIZE + 6);
      preferredSize.height += ICON_SIZE + 6;
    }
    return preferredSize;
  }

}
