/*
 * Drives the main window through its widgets: fills the tag-name and file fields, clicks execute,
 * and checks the status text and the XML produced; it also checks each refusal message, picks
 * files through the real file chooser and opens the version dialog. Each test gets a fresh window,
 * disposed afterwards, and files in a per-test temporary folder. Status text and dialogs appear
 * later than the click, so they are polled rather than read at once.
 */
package CSV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Frame1Test {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private Frame1 frame = new Frame1();
  /**
   * The encoding named in the expected declaration is the platform default Java encoding mapped
   * through XMLEncoding.
   */
  private String declaration = "<?xml version = '1.0' encoding = '"
      + new XMLEncoding().getXMLEncoding(System.getProperty("file.encoding")) + "'?>";

  @After public void disposeFrame() {
    frame.dispose();
  }

  private String csv(String name, String text) throws Exception {
    File file = tmp.newFile(name);
    Files.write(file.toPath(), text.getBytes());
    return file.getPath();
  }

  private String csv() throws Exception {
    // Row 2 is blank and row 3 has a single field, so the expected XML has no row numbered 2,
    // Hanako gets only a name element, and Taro's empty age becomes an empty element.
    return csv("data.csv", "name,age,city\nTaro,,Tokyo\n\nHanako\n");
  }

  private static String flat(String xml) {
    // Removes whitespace between tags so indentation in the output does not affect comparisons.
    return xml.trim().replaceAll(">\\s+<", "><");
  }

  // Polls until the probe gives a value: the status bar is set by a thread, and dialogs open later.
  private static <T> T waitFor(Callable<T> probe) throws Exception {
    // Up to 500 tries 10 ms apart, about five seconds; after that the probe's value is returned as
    // is, possibly null or empty, for the assertion to report.
    for (int i = 0; i < 500; i++) {
      T value = probe.call();
      if (value != null && !"".equals(value)) {
        return value;
      }
      Thread.sleep(10);
    }
    return probe.call();
  }

  private static <T> T find(Container container, Class<T> type) {
    for (Component child : container.getComponents()) {
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      T found = child instanceof Container ? find((Container) child, type) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static <T> T shownInDialog(Class<T> type) throws Exception {
    return waitFor(() -> {
      for (Window window : Window.getWindows()) {
        // Only dialogs currently showing are searched.
        T found = window instanceof JDialog && window.isShowing() ? find(window, type) : null;
        if (found != null) {
          return found;
        }
      }
      return null;
    });
  }

  @Test public void convertsToFile() throws Exception {
    File xml = new File(tmp.getRoot(), "out.xml");
    frame.jtxRoot.setText("DATA");
    frame.jtxRow.setText("LINE");
    frame.jtxRowAttr.setText("no");
    frame.jtfInputFile.setText(csv());
    frame.jtfOutputFile.setText(xml.getPath());
    frame.btnExecute.doClick();
    assertEquals("ファイル" + xml.getPath() + "に出力しました。", waitFor(frame.statusBar::getText));
    assertEquals(declaration + "<DATA><LINE no=\"1\"><name>Taro</name><age></age><city>Tokyo</city></LINE>"
        + "<LINE no=\"3\"><name>Hanako</name></LINE></DATA>",
        flat(new String(Files.readAllBytes(xml.toPath()))));
    // Two LINE elements in the kept document confirm the blank row produced none.
    assertEquals(2, frame.getDoc().getDocumentElement().getElementsByTagName("LINE").getLength());
  }

  @Test public void convertsToStandardOutput() throws Exception {
    frame.jtfInputFile.setText(csv());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    // With the output field left empty the XML is expected on standard output, which is captured
    // here and restored even if the click throws.
    System.setOut(new PrintStream(out, true));
    try {
      frame.btnExecute.doClick();
    }
    finally {
      System.setOut(stdout);
    }
    assertEquals("標準出力に書き出しました。", waitFor(frame.statusBar::getText));
    assertEquals(declaration + "<ROOT><ROW num=\"1\"><name>Taro</name><age></age><city>Tokyo</city></ROW>"
        + "<ROW num=\"3\"><name>Hanako</name></ROW></ROOT>", flat(out.toString()));
  }

  /**
   * The status bar is read straight after the click without polling, so each refusal must be
   * reported during the click itself.
   */
  private void assertRefused(String csv, String root, String row, String message) {
    frame.jtfInputFile.setText(csv);
    frame.jtxRoot.setText(root);
    frame.jtxRow.setText(row);
    frame.btnExecute.doClick();
    assertEquals(message, frame.statusBar.getText());
  }

  @Test public void refusesBadInput() throws Exception {
    File xml = new File(tmp.getRoot(), "out.xml");
    frame.jtfOutputFile.setText(xml.getPath());
    String csv = csv();
    String missing = new File(tmp.getRoot(), "missing.csv").getPath();
    // A field holding only a space counts as empty.
    assertRefused(" ", "ROOT", "ROW", "CSVファイルを指定してください。");
    assertRefused(csv, " ", "ROW", "ルートタグ名を入力してくたさい。");
    assertRefused(csv, "ROOT", "", "行タグ名を入力してくたさい。");
    assertRefused(missing, "ROOT", "ROW", "ファイル" + missing + "は見つかりませんでした。");
    assertRefused(csv, "my root", "ROW", "ルートタグ名my rootは使えません。");
    // A header cell containing a space cannot become an element name, so row 1 fails with that
    // message.
    assertRefused(csv("head.csv", "first name\nTaro\n"), "ROOT", "ROW",
        "行1を変換できません：invalid character 0x20 in name");
    // None of the refused runs may create the output file.
    assertFalse(xml.exists());
  }

  private void choose(JButton button, JTextField field, String extension) throws Exception {
    File file = tmp.newFile("chosen." + extension);
    // The click is queued instead of run here because the modal chooser would block this thread
    // until closed.
    SwingUtilities.invokeLater(button::doClick);
    JFileChooser chooser = shownInDialog(JFileChooser.class);
    boolean offered = false;
    for (FileFilter filter : chooser.getChoosableFileFilters()) {
      offered |= filter.getDescription().equals("*." + extension);
    }
    assertTrue(offered);
    // Selecting and approving on the event thread closes the chooser, after which the path is
    // expected in the field.
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
    assertEquals(file.getPath(), waitFor(field::getText));
  }

  @Test public void choosesCsvFile() throws Exception {
    choose(frame.btnInputFile, frame.jtfInputFile, "csv");
  }

  @Test public void choosesXmlFile() throws Exception {
    choose(frame.btnOutputFile, frame.jtfOutputFile, "xml");
  }

  @Test public void showsAboutBox() throws Exception {
    // Queued for the same modal-dialog reason; the dialog is then found through the panel it
    // contains.
    SwingUtilities.invokeLater(frame.menuHelpAbout::doClick);
    JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(shownInDialog(AboutBoxPanel.class));
    assertEquals("バージョン情報", dialog.getTitle());
    SwingUtilities.invokeAndWait(dialog::dispose);
  }
}
