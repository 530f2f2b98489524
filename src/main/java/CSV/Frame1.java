/*
 * Swing window that turns a CSV file into an XML document and prints it to a file or to standard
 * output. The convert button runs executeConversion, which reads the file line by line. The first
 * line becomes the header list through readHeader and starts a fresh document through
 * createDocument, and each later line becomes a row element through addRow. The fields headers,
 * doc and rowIndex carry state between these steps, so addRow relies on readHeader and
 * createDocument having run for the same file. writeDocument then prints the finished document,
 * and a ShowMessage thread shows a short status that clears itself.
 */
package CSV;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Frame1 extends JFrame {
  private JFileChooser inputChooser = new JFileChooser();
  private JFileChooser outputChooser = new JFileChooser();
  /**
   * Lookup used during setup to turn the platform's file encoding into the name written in the XML
   * declaration.
   */
  private XMLEncoding xmlEncoding = new XMLEncoding();
  /**
   * XML name of the platform encoding, set in initComponents and applied to each new document; an
   * unknown platform name ends up as "UTF-8".
   */
  private String encoding;
  /**
   * Column names from the first CSV line; the n-th header names the element for the n-th cell of
   * each row.
   */
  private Vector headers = new Vector();
  /**
   * Document of the most recent conversion, kept after writing so getDoc can return it.
   */
  private XMLDocument doc = new XMLDocument();
  private static final String DEFAULT_ROOT = "ROOT";
  private static final String DEFAULT_ROW = "ROW";
  private static final String DEFAULT_ROW_ATTR = "num";
  private boolean firstLine = true;
  /**
   * Zero-based line number of the CSV line being handled: the header is 0 and the first data line
   * is 1, and addRow writes this number as the row attribute.
   */
  private int rowIndex;

  BorderLayout borderLayout = new BorderLayout();
  JMenuBar menuBar1 = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenuItem menuFileExit = new JMenuItem();
  JMenu menuHelp = new JMenu();
  JMenuItem menuHelpAbout = new JMenuItem();
  JLabel statusBar = new JLabel();
  JPanel jpCSV = new JPanel();
  BorderLayout blCSV = new BorderLayout();
  JPanel jpCenter = new JPanel();
  JPanel jpButton = new JPanel();
  JButton btnExit = new JButton();
  JButton btnExecute = new JButton();
  GridLayout gridLayout1 = new GridLayout(4, 0);
  JPanel jpRow1 = new JPanel();
  JPanel jpRow3 = new JPanel();
  JPanel jpRow2 = new JPanel();
  JButton btnInputFile = new JButton();
  JLabel jlbInputFile = new JLabel();
  JTextField jtfInputFile = new JTextField(20);
  FlowLayout flRow2 = new FlowLayout(FlowLayout.LEFT);
  FlowLayout flRow3 = new FlowLayout(FlowLayout.LEFT);
  JLabel jlbOutputFile = new JLabel();
  JTextField jtfOutputFile = new JTextField(20);
  JButton btnOutputFile = new JButton();
  JLabel jlbRowNum = new JLabel();
  JLabel jlbRow = new JLabel();
  JLabel jlbRoot = new JLabel();
  JTextField jtxRowAttr = new JTextField(6);
  JTextField jtxRow = new JTextField(10);
  JTextField jtxRoot = new JTextField(10);
  JPanel jpRow1a = new JPanel();
  FlowLayout flRow1a = new FlowLayout(FlowLayout.LEFT);
  FlowLayout flRow1 = new FlowLayout(FlowLayout.LEFT);

  //Construct the frame
  public Frame1() {
    // Any exception from building the components is only printed, leaving the frame partly built.
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception {
    this.getContentPane().setLayout(borderLayout);
    this.setSize(new Dimension(400, 257));
    this.setTitle("CSV2XML");
    menuFile.setText("ファイル");
    menuFileExit.setText("終了");
    menuFileExit.addActionListener(new ExitMenuListener());
    menuHelp.setText("ヘルプ");
    menuHelpAbout.setText("バージョン情報");
    menuHelpAbout.addActionListener(new AboutMenuListener());
    statusBar.setText("");
    jpCenter.setLayout(gridLayout1);
    btnExit.setText("終了");
    btnExit.addActionListener(new ExitButtonListener());
    btnExecute.setText("変換");
    btnExecute.addActionListener(new ExecuteButtonListener());
    jpRow3.setLayout(flRow3);
    jpRow2.setLayout(flRow2);
    btnInputFile.setText("検索");
    btnInputFile.addActionListener(new InputFileButtonListener());
    jlbInputFile.setText("CSVファイル名：");
    jlbOutputFile.setText("XMLファイル名：");
    btnOutputFile.setText("検索");
    btnOutputFile.addActionListener(new OutputFileButtonListener());
    jpCSV.setLayout(blCSV);
    menuFile.add(menuFileExit);
    menuBar1.add(menuFile);
    menuHelp.add(menuHelpAbout);
    menuBar1.add(menuHelp);
    this.setJMenuBar(menuBar1);
    this.getContentPane().add(statusBar, BorderLayout.SOUTH);
    this.getContentPane().add(jpCSV, BorderLayout.NORTH);
    jpCSV.add(jpCenter, BorderLayout.NORTH);
    jpCenter.add(jpRow1, null);
    jpRow1.add(jlbRoot, null);
    jpRow1.add(jtxRoot, null);
    jpRow1a.add(jlbRow, null);
    jpRow1a.add(jtxRow, null);
    jpRow1a.add(jlbRowNum, null);
    jpRow1a.add(jtxRowAttr, null);
    jpCenter.add(jpRow1a, null);
    jpCenter.add(jpRow2, null);
    jpRow2.add(jlbInputFile, null);
    jpRow2.add(jtfInputFile, null);
    jpRow2.add(btnInputFile, null);
    jpCenter.add(jpRow3, null);
    jpRow3.add(jlbOutputFile, null);
    jpRow3.add(jtfOutputFile, null);
    jpRow3.add(btnOutputFile, null);
    jpCSV.add(jpButton, BorderLayout.SOUTH);
    jpButton.add(btnExecute, null);
    jpButton.add(btnExit, null);
    //初期設定処理
    encoding = xmlEncoding.getXMLEncoding(System.getProperty("file.encoding"));
    jtxRowAttr.setText(DEFAULT_ROW_ATTR);
    jtxRow.setText(DEFAULT_ROW);
    jtxRoot.setText(DEFAULT_ROOT);
    jpRow1.setLayout(flRow1);
    jpRow1a.setLayout(flRow1a);
    jlbRoot.setText("ルート名：");
    jlbRow.setText("行名：");
    jlbRowNum.setText("行番号名：");
    inputChooser.setCurrentDirectory(new File("."));
    // Each chooser offers a filter for its own extension; directories always pass this filter, so
    // the user can still browse.
    ExtensionFileFilter filter = new ExtensionFileFilter("csv",
        new String[]{
        "csv"});
    inputChooser.addChoosableFileFilter(filter);
    outputChooser.setCurrentDirectory(new File("."));
    filter = new ExtensionFileFilter("xml",
                                     new String[]{
                                     "xml"});
    outputChooser.addChoosableFileFilter(filter);
  }

  class AboutMenuListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      helpAbout_actionPerformed(e);
    }
  }

  class ExitMenuListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      fileExit_actionPerformed(e);
    }
  }

  class ExitButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      btnExit_actionPerformed(e);
    }
  }

  class ExecuteButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      btnExecute_actionPerformed(e);
    }
  }

  class InputFileButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      btnInputFile_actionPerformed(e);
    }
  }

  class OutputFileButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      btnOutputFile_actionPerformed(e);
    }
  }

  //状況メッセージ
  static class ShowMessage extends Thread {
    private String message = "";
    private int delay = 0;
    final Frame1 frame;
    /**
     * delay is in milliseconds; the status text is set at once and is cleared after that pause
     * unless it has changed.
     */
    public ShowMessage(Frame1 frame, String message, int delay) {
      this.frame = frame;
      this.message = message;
      this.delay = delay;
    }

    public void run() {
      try {
        frame.statusBar.setText(message);
        Thread.sleep(delay);
        // Cleared on the event thread, and only while no later message has replaced this one.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (message.equals(frame.statusBar.getText())) {
              frame.statusBar.setText("");
            }
          }
        });
      }
      catch (InterruptedException e) {
      }
    }
  }

  //File | Exit action performed
  void fileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  //Help | About action performed
  void helpAbout_actionPerformed(ActionEvent e) {
    // The about box is shown modally, and the frame is repainted after it closes.
    JOptionPane.showMessageDialog(this,
                                  new AboutBoxPanel(),
                                  "バージョン情報",
                                  JOptionPane.PLAIN_MESSAGE);
    this.repaint();
  }

  /******************************************
     変換処理
   ******************************************/
  private void executeConversion(String inputFileName) {
    // Validation reads the text fields directly, and the first empty required field stops the run
    // with a status message before any file is opened.
    if (jtfInputFile.getText().trim().length() < 1) {
      statusBar.setText("CSVファイルを指定してください。");
      return;
    }
    if (jtxRoot.getText().trim().length() < 1) {
      statusBar.setText("ルートタグ名を入力してくたさい。");
      return;
    }
    if (jtxRow.getText().trim().length() < 1) {
      statusBar.setText("行タグ名を入力してくたさい。");
      return;
    }
    BufferedReader input = null;
    String str;
    // Reset for each run, because rowIndex decides which line is treated as the header.
    rowIndex = 0;
    try {
      input = new BufferedReader(new FileReader(inputFileName));
      str = input.readLine();
      while (str != null) {
        if (rowIndex == 0) {
          // Header parsing must come before createDocument and any addRow call, because the cell
          // element names come from this step.
          this.readHeader(str);
          this.createDocument();
        }
        else {
          this.addRow(str);
        }
        rowIndex++;
        str = input.readLine();
      }
      // An empty file has no header, so the document of an earlier conversion is not written.
      if (rowIndex == 0) {
        doc = new XMLDocument();
      }
      // Reached only if every line converted; a DOMException rethrown as IOException by
      // createDocument or addRow skips writing and shows its message instead.
      this.writeDocument();
    }
    catch (FileNotFoundException fnf) {
      statusBar.setText("ファイル" + inputFileName + "は見つかりませんでした。");
    }
    catch (IOException ie) {
      statusBar.setText(ie.getMessage());
    }
    finally {
      try {
        if (input != null) {
          // Closing runs on success and failure alike, and a close error overwrites the status
          // text.
          input.close();
        }
      }
      catch (IOException e) {
        statusBar.setText(e.getMessage());
      }
    }
  }

  /**
   * StringTokenizer drops empty tokens, so the header "a,,b" gives two headers, a and b, while
   * data lines keep their empty cells; spaces around a name are kept.
   */
  private void readHeader(String line) {
    headers = new Vector();
    StringTokenizer st = new StringTokenizer(line, ",");
    while (st.hasMoreTokens()) {
      headers.addElement(st.nextToken());
    }
  }

  private void createDocument() throws IOException {
    try {
      // A document from an earlier run is replaced, so each conversion starts with no root
      // element.
      if (doc.hasChildNodes()) {
        doc = new XMLDocument();
      }
      //ルート要素
      Element rootEle = doc.createElement(jtxRoot.getText().trim());
      doc.appendChild(rootEle);
      doc.setEncoding(encoding);
    }
    catch (DOMException d) {
      // An invalid root name, such as one containing a space, is reported through the caller's
      // IOException handler.
      throw new IOException("ルートタグ名" + jtxRoot.getText().trim() + "は使えません。");
    }
  }

  private void addRow(String line) throws IOException {
    // A blank line adds no element, yet the caller still advances rowIndex, so the line after a
    // blank one gets the number its position gives, for example 3 rather than 2.
    if ( (line == null) || (line.length() < 1)) {
      return;
    }
    try {
      Node eleRoot = doc.getDocumentElement();
      //行要素を作成
      String rowString = jtxRow.getText().trim();
      Element eleRow = doc.createElement(rowString);
      eleRoot.appendChild(eleRow);
      //行インデックス属性追加
      if (jtxRowAttr.getText().trim().length() > 0) {
        eleRow.setAttribute(jtxRowAttr.getText().trim(), String.valueOf(rowIndex));
      }

      //セルの値
      // split keeps empty cells, so each value stays under its own header.
      String[] cells = line.split(",", -1);
      int index = 0;
      Node eleCell;
      //ヘッダー行のヘッダ名を使ってセル要素を作成
      while (index < headers.size()) {
        if (index < cells.length) {
          //セル要素作成
          eleCell = doc.createElement( (String) headers.elementAt(index));
          eleRow.appendChild(eleCell);
          eleCell.appendChild(doc.createTextNode(cells[index]));
        }
        index++;
      }
    }
    catch (DOMException d) {
      // The row number in the message is the zero-based line index, in which the header counts as
      // 0.
      throw new IOException("行" + rowIndex + "を変換できません：" + d.getMessage());
    }
  }

  private void writeDocument() {
    String outputFile = jtfOutputFile.getText().trim();
    // An empty output field sends the XML to standard output instead of a file.
    if (outputFile.length() < 1) {
      //標準出力にXMLを書き出す
      try {
        doc.print(System.out);
        ShowMessage msg = new ShowMessage(this, "標準出力に書き出しました。", 1000);
        msg.start();
      }
      catch (IOException e) {
        statusBar.setText("標準出力にかき出し中にエラーが起こりました。");
      }
    }
    else {
      PrintWriter outputStream = null;
      try {
        // An existing file at the given path is overwritten, and the writer is closed in finally
        // whether or not printing succeeds.
        outputStream = new PrintWriter(new FileOutputStream(new File(
            outputFile)), true);
        doc.print(outputStream);
        // The success message clears after one second unless another status has replaced it.
        ShowMessage msg = new ShowMessage(this,
                                          "ファイル" + outputFile + "に出力しました。", 1000);
        msg.start();
      }
      catch (IOException e) {
        statusBar.setText("ファイル" + outputFile + "に出力中にエラーが起こりました。");
      }
      finally {
        if (outputStream != null) {
          outputStream.close();
        }
      }
    }
  }

  //終了ボタン
  void btnExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  //実行ボタン
  void btnExecute_actionPerformed(ActionEvent e) {
    // The trimmed input path goes to executeConversion, which checks the same field for emptiness.
    this.executeConversion(jtfInputFile.getText().trim());
  }

  //ファイル選択
  void btnInputFile_actionPerformed(ActionEvent e) {
    statusBar.setText("");
    if (inputChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      jtfInputFile.setText(inputChooser.getSelectedFile().getPath());
    }
  }

  //出力ファイル選択
  void btnOutputFile_actionPerformed(ActionEvent e) {
    statusBar.setText("");
    // An open dialog is used here as well; only the chosen path is copied into the field, and
    // nothing is written until a conversion runs.
    if (outputChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      jtfOutputFile.setText(outputChooser.getSelectedFile().getPath());
    }
  }

  /**
   * Returns the document from the last conversion, or an empty one after an empty input file.
   */
  public XMLDocument getDoc() {
    return doc;
  }
}
