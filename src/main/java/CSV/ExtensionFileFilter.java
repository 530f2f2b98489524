/*
 * Swing file-chooser filter that shows every directory and only those files whose name ends in a
 * dot followed by one of the given extensions, compared without regard to case.
 */
package CSV;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {

  String description;
  String[] extensions;

  public ExtensionFileFilter(String description, String extension) {

    this(description, new String[]{extension});
  }

  /**
   * A null description yields the first extension plus the extension count in braces, so
   * {"csv","txt"} gives "csv{2}"; otherwise "csv" becomes "*.csv".
   */
  public ExtensionFileFilter(String description, String[] extensions) {
    if (description == null) {
      this.description = extensions[0] + "{" + extensions.length + "}";
    }
    else {
      this.description = "*." + description;
    }
    //拡張子は小文字として扱う
    this.extensions = extensions.clone();
    lowerCaseAll(this.extensions);
  }

  private void lowerCaseAll(String[] a) {
    int len = a.length;
    for (int i = 0; i < len; i++) {
      a[i] = a[i].toLowerCase();
    }
  }

  public String getDescription() {
    return description;
  }

  public boolean accept(File file) {
    if (file.isDirectory()) {
      //ディレクトリは無条件に表示
      return true;
    }

    //ファイル名を小文字文字に変換
    String path = file.getAbsolutePath().toLowerCase();

    //拡張子を含むかどうかをチェック
    int len = extensions.length;
    for (int i = 0; i < len; i++) {
      String ext = extensions[i];
      // Both sides are lowercase, so "DATA.CSV" matches "csv", and the dot check rejects "mycsv"
      // for the extension "csv".
      if ((path.endsWith(ext)) &&
          (path.charAt(path.length() - ext.length() - 1)) ==
          '.') {
        return true;
      }
    }
    return false;
  }
}
