/*
 * Lets the user place weighted points on a 100 x 100 cell grid by clicking, and on request draws
 * the magnitude of their two-dimensional Fourier transform beside them. init builds the controls,
 * the two canvases and the palette, and fills 256-entry gray and color lookup tables.
 * computeTransform reads the points and the weight sum max from MotifCanvas, maps each sampled
 * amplitude to an index 0..255 in one of the tables and passes the pixels to spectrumCanvas. The
 * size, intensity and color settings are read only inside computeTransform, so changing them shows
 * nothing until the transform button is pressed again.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class JF1 extends Applet {
  
  Panel                      buttonPanel   = new Panel();
  PaletteCanvas               palette;
  MotifCanvas                motifCanvas   = new MotifCanvas();
  SpectrumCanvas             spectrumCanvas = new SpectrumCanvas();
  Button                     transformButton;
  Button                     newMotifButton;
  Button                     undoButton;
  static TextField           scaleField;
  static TextField           statusField;
  Choice                     intensityChoice;
  Choice                     sizeChoice;
  Font                       font;
  int                        motifSize;
  int                        sizeIndex = 0; 
  Color                      background;

  /**
   * ARGB colors indexed by the colorCode 0..255 that computeTransform derives; both tables are
   * filled at the end of init.
   */
  int[]                      colorTable    = new int[256];
  int[]                      grayTable     = new int[256];
  Checkbox                   colorCodeCheckbox = new Checkbox("use color code", false);
  boolean                    useColorCode   = false;

  /**
   * Samples the Fourier transform of the weighted motif points on a sizeF x sizeF grid and hands
   * the ARGB pixels to spectrumCanvas. Frequencies span [-0.5, 0.5) cycles per cell at every size,
   * so a larger size samples the same range more finely. For example, with sizeF 200, j 100 gives
   * ksi 0.
   */
  void computeTransform() {

    float ai = 0;
    float sizeF;
    float ar;
    int max;
    float ksi;
    float eta;
    
    // sizeIndex follows the item order of sizeChoice: 0, 1 and 2 give 100, 200 and 300.
    sizeF = 100;
    if ( sizeIndex == 1 ) sizeF = 200;
    else if ( sizeIndex == 2 ) sizeF = 300;
    
    int colorCode;
    int i = -1;
    float pi2 = (float) (2 * java.lang.Math.PI);
    int pointNumber;
    float amplitude;
    float arg;
    
    int[] pixels = new int[ (int) ( sizeF * sizeF )];

    // |F| can never exceed the sum of weights in motifCanvas.max. This bound, squared in F*F mode,
    // keeps colorCode within 0..255.
    if (intensityChoice.getSelectedIndex() == 0)
      max = motifCanvas.max;
    else
      max = motifCanvas.max * motifCanvas.max;

    for (int j = 0; j < (int) sizeF; j++) {
      // Outer index j steps the frequency paired with the y coordinate and inner k the one paired
      // with x, so pixel i equals j*sizeF + k and the image is laid out row by row.
      ksi = (float) ( j/sizeF - 0.5);
      
      for (int k = 0; k < (int) sizeF; k++) {
        i++;
        eta = (float) ( k/sizeF - 0.5);        
        ar = 0;
        ai = 0;
        // sum the contributions of all weighted motif points at this frequency
        for (pointNumber = 0; pointNumber < motifCanvas.pointCount; pointNumber++) {
          // Cell coordinates are taken relative to cell 50, 50, and each term is scaled by the
          // point's weight in points[...][2].
          arg = pi2 * ( eta * ( motifCanvas.points[pointNumber][0] - 50) 
                        + ksi * ( motifCanvas.points[pointNumber][1] - 50));
          ar += java.lang.Math.cos( arg ) * ( motifCanvas.points[pointNumber][2]);
          ai += java.lang.Math.sin( arg ) * ( motifCanvas.points[pointNumber][2]);
        }
        
        if (intensityChoice.getSelectedIndex() == 0)
          amplitude = (float) java.lang.Math.sqrt( ar*ar + ai*ai);
        else 
          amplitude = ( ar*ar + ai*ai);

        // At j = k = sizeF/2 both frequencies are 0, every arg is 0 and ar equals the weight sum,
        // so the centre pixel gets 255: weights 1 and 3 give amplitude 4 over max 4, or 16 over 16
        // in F*F mode. With no points the amplitude is 0 and so is colorCode, even when max is 0,
        // since the float NaN from 0/0 casts to int 0.
        colorCode = (int) (amplitude / max*255);
        
        if ( useColorCode )
          pixels[i] = colorTable[ colorCode ];
        else
          pixels[i] = grayTable[ colorCode ];
        
      }
    }
    
    spectrumCanvas.showSpectrum( pixels, sizeF );
    
  }
  
  /**
   * Handles the three buttons through the old AWT event model, returning true to mark the event
   * consumed and false to pass others on.
   */
  public boolean action(Event evt, Object obj) {
    if (evt.target == transformButton) {
      computeTransform();
      spectrumCanvas.repaint();
      return true;
    } else if (evt.target == newMotifButton) {
      // Rows past pointCount stay in the array, but every loop stops at pointCount, so they are
      // ignored and later overwritten.
      motifCanvas.pointCount = 0;
      motifCanvas.repaint();
      return true;
    } else if (evt.target == undoButton) {
      if (motifCanvas.pointCount > 0) {
        // Decrementing first makes pointCount index the last appended row, whose weight is then
        // taken off max. Only appended cells are removed; a click that re-weighted an existing
        // cell is not reverted.
        motifCanvas.pointCount--;
        motifCanvas.max -= motifCanvas.points[motifCanvas.pointCount][2];
      }
      motifCanvas.repaint();
      return true;
    } else
      return false;
  }
  
  public void init() {
  
    font = new Font("Dialog", Font.PLAIN, 12);
    setFont(font);
    transformButton = new Button("Fourier transform");
    newMotifButton = new Button("new motif");
    undoButton = new Button("undo last point");
    intensityChoice = new Choice();
    intensityChoice.addItem("Intensity ~ F");
    intensityChoice.addItem("Intensity ~ F*F");
    sizeChoice = new Choice();
    sizeChoice.addItem("100 x 100 FT");
    sizeChoice.addItem("200 x 200 FT");
    sizeChoice.addItem("300 x 300 FT");
    sizeChoice.select( 0 );
    
    sizeChoice.addItemListener( 
        new ItemListener() {
                                public void itemStateChanged( ItemEvent e ) {
                                  sizeIndex = sizeChoice.getSelectedIndex();
                                }
                              }
                              );
                              
    colorCodeCheckbox.addItemListener( 
        new ItemListener() {
                                public void itemStateChanged( ItemEvent e ) {                                  
                                  useColorCode = colorCodeCheckbox.getState();
                                }
                              }
                              );
                              
    // statusField is static because MotifCanvas.update writes the point count into it, so it has
    // to exist before the motif canvas paints.
    statusField = new TextField(15);
    statusField.setText("0");
    statusField.setEditable( false );
    scaleField = new TextField(15);
    scaleField.setText("10");
    
    Panel CenterPanel = new Panel();
    CenterPanel.setLayout(new GridLayout(1, 2));
    CenterPanel.add(motifCanvas);
    CenterPanel.add(spectrumCanvas);
    
    Panel intensityPanel = new Panel();
    intensityPanel.setLayout(new GridLayout(1, 2));
    intensityPanel.add(intensityChoice);
    intensityPanel.add(sizeChoice);
    
    Panel statusPanel = new Panel();
    statusPanel.setLayout(new GridLayout(1, 2));
    statusPanel.add(statusField);
    statusPanel.add( colorCodeCheckbox );
    
    // palette.init fills the static segmentColors that MotifCanvas.update reads to color each
    // point.
    palette = new PaletteCanvas();
    palette.init();
    buttonPanel.setLayout(new GridLayout(2, 3));
    buttonPanel.add(undoButton);
    buttonPanel.add(statusPanel);
    buttonPanel.add(intensityPanel);
    buttonPanel.add(newMotifButton);
    buttonPanel.add(palette);
    buttonPanel.add(transformButton);

    setLayout(new BorderLayout());
    add("Center", CenterPanel);
    add("South", buttonPanel);
    
    // gray ramp and a blue-to-red hue ramp that darkens at the low end
    for ( int i=0; i<256; i++ ) {
      
      // Integer division keeps gray below 256: i 255 gives 254 and i 128 gives 127.
      int gray = 255*i / 256;
      
      grayTable[ i ] = 0xff000000 + (gray<<16) + (gray<<8) + gray;
      
      // hue runs from 0.666 (blue) at i 0 down to 0 (red) at i 255.
      float hue = (float) (0.66600 - 0.66600 * i/255);

		float brightness = 1;
		
		// Only the blue end is darkened: hue exceeds 0.57 for i 0 to 36, giving brightness from
		// 0.334 to about 0.43, and brightness jumps to 1 at i 37.
		if ( hue > 0.57 ) brightness = 1 - hue;
		
    Color C = new Color( Color.HSBtoRGB(
                    hue, 
		                1,
		                brightness )
		                );
      int R = C.getRed(); 
      int G = C.getGreen();
      int B = C.getBlue();
		                
    	colorTable[ i ] = 0xff000000 + (R<<16) + (G<<8) + B;
    }
    
  }
  
  /**
   * Runs the applet standalone; with no applet viewer to call init, main calls it before adding
   * the applet to a 610 x 350 frame.
   */
  public static void main( String[] args ) {
    
    Frame f = new Frame("Fourier Transform");
    JF1 applet = new JF1();
    applet.init();
    f.resize( 610, 350); 
    f.add("Center", applet );
    f.show(); 

  }
  
}//end of class JF1
