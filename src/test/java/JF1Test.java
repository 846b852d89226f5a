/*
 * Tests the JF1 Fourier-transform window end to end. Each test launches it through main, takes the
 * showing frame, waits for the palette to be laid out and for the status to read "points: 0", and
 * then drives it with synthetic mouse, action and item events sent through the event queue.
 * Helpers turn palette segments and grid cells into pixel positions, and they press the transform
 * button and read the result back with a PixelGrabber. The pixel checks compare against the app's
 * own gray and colour tables, and frame.dispose runs after every test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class JF1Test {

  Frame frame;
  JF1 app;

  @Before
  public void start() throws Exception {
    JF1.main(new String[0]);
    // If more than one frame is showing, the last one in the list wins; if none is showing, frame
    // stays null and the next line throws.
    for (Frame f : Frame.getFrames())
      if (f.isShowing()) frame = f;
    app = (JF1) frame.getComponent(0);
    // segmentWidth stays zero until the palette has a size, and pick multiplies by it, so this
    // polls for up to five seconds before any test runs.
    for (int i = 0; i < 100 && app.palette.segmentWidth == 0; i++) Thread.sleep(50);
    waitForStatus("points: 0");
  }

  @After
  public void stop() {
    frame.dispose();
  }

  void dispatch(Component c, java.awt.AWTEvent e) throws Exception {
    // invokeAndWait runs the dispatch on the event thread and returns only after it is handled, so
    // assertions that follow see the new state.
    EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
  }

  void press(Component c, int x, int y) throws Exception {
    dispatch(c, new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
  }

  void pick(int segment) throws Exception {
    // The +1 lands just inside the segment's left edge; with a width of 20, segment 4 is pressed
    // at x 81.
    press(app.palette, segment * app.palette.segmentWidth + 1, 5);
  }

  void cell(int x, int y) throws Exception {
    // Each cell is 3 pixels square, so cell (10, 20) is pressed at (31, 61), the pixel that
    // gridPressAddsOrReweightsAPoint later samples.
    press(app.motifCanvas, x * 3 + 1, y * 3 + 1);
  }

  void click(Button b) throws Exception {
    dispatch(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
  }

  void select(Component c, Object item) throws Exception {
    dispatch(c, new ItemEvent((ItemSelectable) c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
  }

  void choose(Choice c, int index) throws Exception {
    // Choice.select changes the selection without firing an item event, so the event is sent by
    // hand.
    c.select(index);
    select(c, c.getSelectedItem());
  }

  void waitForStatus(String text) throws Exception {
    // Polls for up to five seconds and then asserts, so a failure reports the last text seen.
    for (int i = 0; i < 100 && !text.equals(JF1.statusField.getText()); i++) Thread.sleep(50);
    assertEquals(text, JF1.statusField.getText());
  }

  BufferedImage snapshot(Component c) throws Exception {
    BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
    // Paints into an off-screen RGB image on the event thread, so pixels can be read without the
    // window being on screen.
    EventQueue.invokeAndWait(() -> c.paint(image.getGraphics()));
    return image;
  }

  int[] transform(int size) throws Exception {
    click(app.transformButton);
    // A width and height of -1 grab the whole image, and true asks for default RGB pixels, which
    // match the int values in grayTable and colorTable.
    PixelGrabber grabber = new PixelGrabber(app.spectrumCanvas.transformImage, 0, 0, -1, -1, true);
    assertTrue(grabber.grabPixels());
    assertEquals(size, grabber.getWidth());
    assertEquals(size, grabber.getHeight());
    return (int[]) grabber.getPixels();
  }

  void twoPointsOfWeightFive() throws Exception {
    // Segment 4 gives weight 5, since the grid test shows weight equals segment plus one; the two
    // points are 5 cells apart in x.
    pick(4);
    cell(10, 20);
    cell(15, 20);
    waitForStatus("points: 2");
  }

  void assertAll(int expected, int[] pixels) {
    for (int p : pixels) assertEquals(expected, p);
  }

  @Test
  public void mainOpensTheWindowWithGridSpectrumAndControls() {
    assertEquals("Fourier Transform", frame.getTitle());
    assertEquals(610, frame.getWidth());
    assertEquals(350, frame.getHeight());
    assertTrue(app.motifCanvas.getX() < app.spectrumCanvas.getX());
    // The button panel starts at or below the bottom of the motif grid.
    assertTrue(app.buttonPanel.getY() >= app.motifCanvas.getHeight());
    Component[] controls = app.buttonPanel.getComponents();
    assertSame(app.undoButton, controls[0]);
    // The second control is a nested container that holds the status field and the checkbox.
    assertSame(JF1.statusField, ((Container) controls[1]).getComponent(0));
    assertSame(app.colorCodeCheckbox, ((Container) controls[1]).getComponent(1));
    assertSame(app.intensityChoice, ((Container) controls[2]).getComponent(0));
    assertSame(app.sizeChoice, ((Container) controls[2]).getComponent(1));
    assertSame(app.newMotifButton, controls[3]);
    assertSame(app.palette, controls[4]);
    assertSame(app.transformButton, controls[5]);
  }

  @Test
  public void palettePressSelectsAndFramesTheSegment() throws Exception {
    pick(4);
    assertEquals(4, PaletteCanvas.selectedSegment);
    assertEquals(PaletteCanvas.segmentColors[4], app.palette.selectedColor);
    int w = app.palette.segmentWidth;
    BufferedImage image = snapshot(app.palette);
    // The selected segment is framed in black at x 4w+2, while its neighbour shows its own fill
    // colour there.
    assertEquals(Color.black.getRGB(), image.getRGB(4 * w + 2, 10));
    assertEquals(PaletteCanvas.segmentColors[3].getRGB(), image.getRGB(3 * w + 2, 10));

    // the strip past the ninth segment selects the ninth
    press(app.palette, 9 * w + 1, 5);
    assertEquals(8, PaletteCanvas.selectedSegment);
  }

  @Test
  public void gridPressAddsOrReweightsAPoint() throws Exception {
    pick(2);
    cell(10, 20);
    waitForStatus("points: 1");
    // A point is stored as {x, y, weight}, and segment 2 gives weight 3.
    assertArrayEquals(new int[] {10, 20, 3}, app.motifCanvas.points[0]);
    assertEquals(PaletteCanvas.segmentColors[2].getRGB(), snapshot(app.motifCanvas).getRGB(31, 61));

    pick(6);
    cell(10, 20);
    // Pressing an occupied cell changes that point's weight instead of adding a second point.
    assertEquals(1, app.motifCanvas.pointCount);
    assertEquals(7, app.motifCanvas.points[0][2]);
    assertEquals(PaletteCanvas.segmentColors[6].getRGB(), snapshot(app.motifCanvas).getRGB(31, 61));
    waitForStatus("points: 1");
  }

  @Test
  public void transformPeaksAtTheCentreWithFringesBeside() throws Exception {
    assertAll(app.grayTable[0], transform(100));

    twoPointsOfWeightFive();
    int[] pixels = transform(100);
    // Index 5050 is row 50, column 50, the centre, which gets the top level 255.
    assertEquals(app.grayTable[255], pixels[50 * 100 + 50]);
    // the points lie 5 cells apart in x: |F| falls to 1/sqrt(2) at eta 0.05 and to 0 at eta 0.1
    assertEquals(app.grayTable[180], pixels[50 * 100 + 55]);
    assertEquals(app.grayTable[0], pixels[50 * 100 + 60]);
  }

  @Test
  public void intensityOfFSquaredScalesBySquaredBound() throws Exception {
    twoPointsOfWeightFive();
    choose(app.intensityChoice, 1);
    int[] pixels = transform(100);
    assertEquals(app.grayTable[255], pixels[50 * 100 + 50]);
    // Squaring 1/sqrt(2) gives 1/2, so the fringe pixel falls to level 127 of 255.
    assertEquals(app.grayTable[127], pixels[50 * 100 + 55]);
  }

  @Test
  public void largerSizesSampleTheSameFrequencyRange() throws Exception {
    twoPointsOfWeightFive();
    for (int index = 1; index <= 2; index++) {
      int size = 100 * (index + 1);
      choose(app.sizeChoice, index);
      int[] pixels = transform(size);
      int row = size / 2 * size;
      assertEquals(app.grayTable[255], pixels[row + size / 2]);
      // The first zero moves out in step with size: 10 pixels at 100, 20 at 200 and 30 at 300.
      assertEquals(app.grayTable[0], pixels[row + size / 2 + size / 10]);
    }
  }

  @Test
  public void colorCodeUsesTheColourRamp() throws Exception {
    twoPointsOfWeightFive();
    // setState fires no item event, so the event is dispatched below.
    app.colorCodeCheckbox.setState(true);
    select(app.colorCodeCheckbox, app.colorCodeCheckbox.getLabel());
    int[] pixels = transform(100);
    // In colour mode the peak is opaque pure red.
    assertEquals(0xffff0000, pixels[50 * 100 + 50]);
    assertEquals(app.colorTable[180], pixels[50 * 100 + 55]);
  }

  @Test
  public void newMotifClearsAllPoints() throws Exception {
    twoPointsOfWeightFive();
    click(app.newMotifButton);
    waitForStatus("points: 0");
    assertAll(app.grayTable[0], transform(100));
  }

  @Test
  public void undoDropsTheLastPoint() throws Exception {
    // Undo on an empty motif leaves the count at zero.
    click(app.undoButton);
    assertEquals(0, app.motifCanvas.pointCount);
    waitForStatus("points: 0");

    choose(app.intensityChoice, 1);
    twoPointsOfWeightFive();
    cell(40, 70);
    waitForStatus("points: 3");
    click(app.undoButton);
    waitForStatus("points: 2");
    int[] afterUndo = transform(100);

    click(app.newMotifButton);
    twoPointsOfWeightFive();
    // Undoing the third point must give the same pixels as a motif built fresh from the same two
    // points.
    assertArrayEquals(transform(100), afterUndo);
  }

}
