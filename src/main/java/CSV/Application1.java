package CSV;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts CSV2XML: shows the main window, and closing it ends the program.
 */
public class Application1 {

  //Main method
  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Frame1 frame = new Frame1();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
      }
    });
  }
}
