/*
 * Stores the clicked cells of a 100 x 100 grid with their weights and draws them. A click is
 * turned into a cell and passed to addPoint, which appends it or re-weights an existing entry with
 * the palette's selected segment plus one, then recomputes from scratch the weight sum max used to
 * scale the transform. update redraws the whole grid off screen and writes the point count into
 * JF1's status field.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

class MotifCanvas extends Canvas {

  Graphics screenGraphics;
  Image offscreenImage;
  Graphics offscreenGraphics;

  /**
   * Each row holds cell x, cell y and a weight 1..9; only the first pointCount rows are in use.
   */
  int[][] points = new int[2000][3];
  int pointCount = 0;
  int cellSize = 3;
  int max;

  public void addPoint(int x, int y) {
    int i;
    int match = 0;
    boolean isNew = true;
    
    for (i = 0; i < pointCount; i++) {
      if ((points[i][0] == x) & (points[i][1] == y)) {
       match = i;
       isNew = false; 
      }    
    }
    
    if ( isNew ) {      
      points[pointCount][0] = x;
      points[pointCount][1] = y;
      points[pointCount][2] = PaletteCanvas.selectedSegment + 1;
      pointCount++;
    
    } else {
      points[match][0] = x;
      points[match][1] = y;
      points[match][2] = PaletteCanvas.selectedSegment + 1;
    }
    max = 0;
    for (i = 0; i < pointCount; i++) {
      max += points[i][2];
    }
  }
  
  public boolean handleEvent(Event evt) {

    if (evt.id == Event.MOUSE_DOWN) {
      // Pixels become cells by integer division, so a click at 152, 31 lands in cell 50, 10.
      addPoint( evt.x / cellSize, evt.y / cellSize);
      repaint();
      return true;
    } else
      return false;
  }

  public void init() {
    screenGraphics = getGraphics();
  }

  public void paint(Graphics g) {
    update(g);
  }

  /**
   * Overriding update skips AWT's default background clear, and drawing into the off-screen image
   * first avoids flicker.
   */
  public void update(Graphics g) {
    int i;
    int width = cellSize * 100;
    int height = cellSize * 100;

    if (offscreenImage == null) offscreenImage = this.createImage(width, height);
    offscreenGraphics = offscreenImage.getGraphics();
    offscreenGraphics.setColor(Color.black);
    offscreenGraphics.fillRect(0, 0, width, height);

    for (i=0; i<pointCount; i++) {

      // Weight minus one recovers the palette index the point was placed with.
      offscreenGraphics.setColor(
            PaletteCanvas.segmentColors[ points[i][2]-1 ]
            );
      offscreenGraphics.fillRect(points[i][0] * cellSize, points[i][1] * cellSize, cellSize, cellSize);

    }

    offscreenGraphics.setColor( new Color( 60, 60, 60 ) ); 
    for (i=0; i<= 100; i++)
        offscreenGraphics.drawLine( 0*cellSize, i*cellSize, 100*cellSize, i*cellSize );
    for (i=0; i<= 100; i++)
        offscreenGraphics.drawLine( i*cellSize, 0*cellSize, i*cellSize, 100*cellSize );

    g.drawImage(offscreenImage, 0, 0, this);
    offscreenGraphics.dispose();
    JF1.statusField.setText("points: " + Integer.toString(pointCount));
  }

}
