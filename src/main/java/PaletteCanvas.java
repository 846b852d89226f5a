/*
 * Shows nine colored segments labelled 1 to 9 and records the clicked one in the static
 * selectedSegment, which MotifCanvas reads as a new point's weight minus one. paint sets
 * segmentWidth, so clicks are mapped using the widths last drawn.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

class PaletteCanvas extends Canvas {

  Graphics screenGraphics;
  int x;
  int y;
  static Color[] segmentColors = new Color[9];
  Color selectedColor;
  int segmentWidth;
  static int selectedSegment;

  public boolean handleEvent(Event evt) {

    if (evt.id == Event.MOUSE_DOWN) {      
      // For a width of 200, segments are 22 pixels wide and cover 0..197; a click at x 199 gives 9
      // and is clamped to 8.
      int segment = evt.x / segmentWidth;
      // the rounded-down segment width leaves a strip past the last segment
      if (segment >= segmentColors.length) segment = segmentColors.length - 1;
      selectedSegment = segment;
      selectedColor = segmentColors[selectedSegment];
      repaint();
      return true;
    } else
      return false;
  }

  public void init() {
    screenGraphics = getGraphics();
    segmentColors[0] = new Color( 0, 0, 255);
    segmentColors[1] = new Color( 0, 153, 255);
    segmentColors[2] = new Color( 0, 255, 255);    
    segmentColors[3] = new Color( 0, 153, 0);    
    segmentColors[4] = new Color( 0, 255, 0);
    segmentColors[5] = new Color(255, 0, 0);
    segmentColors[6] = new Color(255, 153, 0);
    segmentColors[7] =  new Color( 255, 255, 0 );
    segmentColors[8] = new Color( 255, 255, 255 );    
  }

  public void paint(Graphics g) {
    int i;
    Dimension d = size();
    int width = (int) (d.width / 9.0);
    int height = d.height;

    segmentWidth = width;
    
    g.setColor(Color.black);
    g.fillRect(0, 0, d.width, height);
    
    for (i = 0; i < segmentColors.length; i++) {
        
      g.setColor(segmentColors[i]);
      g.fillRect(i*width, 0, width, height);
      g.setColor( Color.black );
      g.drawRect(i*width, 0, width-1, height-1);
      g.drawString( Integer.toString(i+1), (int) (i*width + width/2.0-4), height-5 );
        
    }
    
    g.setColor(Color.black);
    // The selected segment is marked by an inset black frame; selectedSegment starts at 0, so
    // weight 1 is preselected.
    g.drawRect( selectedSegment*width+2, 2, width-5, height-5);
        
  }

}
