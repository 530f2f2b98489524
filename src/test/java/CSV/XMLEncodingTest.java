/*
 * Checks both lookups of XMLEncoding, Java charset name to XML encoding name and back, on pairs
 * from its table, and that names absent from the table fall back to a UTF-8 name.
 */
package CSV;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLEncodingTest {
  private XMLEncoding encoding = new XMLEncoding();

  @Test public void mapsByTable() {
    assertEquals("Shift_JIS", encoding.getXMLEncoding("MS932"));
    assertEquals("EUC-JP", encoding.getXMLEncoding("EUC_JP"));
    assertEquals("SJIS", encoding.getJavaEncoding("Shift_JIS"));
    assertEquals("JIS", encoding.getJavaEncoding("ISO-2022-JP"));
    assertEquals("KOI8-R", encoding.getXMLEncoding("KOI8_R"));
    assertEquals("KOI8_R", encoding.getJavaEncoding("KOI8-R"));
  }

  @Test public void unknownNamesFallBackToUtf8() {
    assertEquals("UTF-8", encoding.getXMLEncoding("UTF-8"));
    // The two directions spell the fallback name differently.
    assertEquals("UTF8", encoding.getJavaEncoding("unknown"));
  }
}
