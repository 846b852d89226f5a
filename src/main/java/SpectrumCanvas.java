/*
 * Displays the latest transform image, or a white square before the first one.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

class SpectrumCanvas extends Canvas {

  Graphics screenGraphics;
  Image canvasImage;
  Image transformImage;
  Graphics canvasGraphics;

  int x;
  int y;
  boolean hasTransform = false;

  public void showSpectrum( int[] Pixels, float sizeF ) {
    hasTransform = true;
    // The pixel array is read row by row with scan width sizeF; paint stretches the image to 300 x
    // 300, so at size 100 each sample covers 3 x 3 pixels.
    transformImage = createImage( new MemoryImageSource( (int) sizeF, (int) sizeF, Pixels, 0, (int) sizeF ));
    repaint();
  }

  public void init() {
    screenGraphics = getGraphics();
  }

  public void paint(Graphics g) {
    int width = 3 * 100;
    int height = 3 * 100;
	  
	  g.setColor(Color.white);
	  g.fillRect(0, 0, width, height);
	  if ( hasTransform ) g.drawImage( transformImage, 0, 0, 3*100, 3*100,  this );
	  g.setColor(Color.black);
    g.drawRect(0, 0, width, height);
  }

}
