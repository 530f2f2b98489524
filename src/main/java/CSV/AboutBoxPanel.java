/*
 * Builds a small panel of three stacked labels giving the product name, version and a one-line
 * description, for display in the version information dialog.
 */
package CSV;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The version panel shown by ヘルプ → バージョン情報.
 */
public class AboutBoxPanel extends JPanel {
  /**
   * Three rows by one column, so the labels stack in the order they are added.
   */
  GridLayout gridLayout1 = new GridLayout(3, 1);
  JLabel jlbProduct = new JLabel();
  JLabel jlbVersion = new JLabel();
  JLabel jlbComments = new JLabel();

  public AboutBoxPanel() {
    try {
      initComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initComponents() throws Exception {
    this.setLayout(gridLayout1);
    jlbProduct.setText("CSV2XML");
    jlbVersion.setText("バージョン 1.0");
    jlbComments.setText("CSVファイルをXMLに変換します。");
    this.add(jlbProduct, null);
    this.add(jlbVersion, null);
    this.add(jlbComments, null);
  }
}
