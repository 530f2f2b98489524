/*
 * Checks that the entry point opens a visible main window with the expected title, default
 * tag-name fields and exit-on-close behaviour.
 */
package CSV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class Application1Test {
  @Test public void mainShowsMainWindow() throws Exception {
    Application1.main(new String[0]);
    // main only queues the window's creation on the event thread, so waiting for an empty task
    // there ensures the window exists before searching.
    SwingUtilities.invokeAndWait(() -> { });
    Frame1 frame = null;
    for (Frame shown : Frame.getFrames()) {
      if (shown instanceof Frame1 && shown.isVisible()) {
        frame = (Frame1) shown;
      }
    }
    assertNotNull(frame);
    assertEquals("CSV2XML", frame.getTitle());
    assertEquals("ROOT", frame.jtxRoot.getText());
    assertEquals("ROW", frame.jtxRow.getText());
    assertEquals("num", frame.jtxRowAttr.getText());
    assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
    frame.dispose();
  }
}
