/*
 * Translates between Java charset names and the names written in an XML declaration, using a fixed
 * three-column table. A name missing from the table falls back to UTF-8, in the form that matches
 * the direction of the lookup.
 */
package CSV;

import java.util.Hashtable;

public class XMLEncoding {

  /* javaがサポートするエンコーディングのうちXMLヘッダ<?xml version="1.0" encoding=　における"string"として使用される文字列に対応したものを以下に示します。 */
  private static final String JAVA_UTF8="UTF8";
  private static final String XML_UTF8="UTF-8";
  /**
   * Both maps are static and are filled by every constructor call; each call puts the same
   * entries, so refilling changes nothing.
   */
  private static Hashtable xmlEncodings=new Hashtable();
  private static Hashtable javaEncodings=new Hashtable();

  /* {Javaのエンコーディング名, XMLのエンコーディング名, 対応するJavaのエンコーディング名} */
  private static final String[][] ENCODING_TABLE = {
      {"ASCII", "US-ASCII",  "ASCII"},
      {"Big5", "BIG5", "Big5"},
      {"EUC_JP", "EUC-JP", "EUCJIS"},
      {"EUC_KR", "EUC-KR", "EUC_KR"},
      {"EUCJIS", "EUC-JP", "EUCJIS"},
      {"ISO2022JP", "ISO-2022-JP", "JIS"},
      {"ISO2022KR", "ISO-2022-KR", "ISO2022KR"},
      {"JIS", "ISO-2022-JP", "JIS"},
      {"KOI8_R", "KOI8-R", "KOI8_R"},
      {"SJIS", "Shift_JIS", "SJIS"},
      {"MS932", "Shift_JIS", "SJIS"},
      {"UTF8", "UTF-8", "UTF8"},
      {"Unicode", "UTF-16", "Unicode"}
  };
  public XMLEncoding() {
    for (int i=0; i<ENCODING_TABLE.length;i++)
    {
      xmlEncodings.put(ENCODING_TABLE[i][0], ENCODING_TABLE[i][1]);
      // Several Java names share one XML name, for example "SJIS" and "MS932" both give
      // "Shift_JIS"; the reverse map keeps a single Java name per XML name, here "SJIS".
      javaEncodings.put(ENCODING_TABLE[i][1], ENCODING_TABLE[i][2]);
    }
  }

  public String getXMLEncoding(String encode)
  {
    String _encode=null;
    try {
      // A null or unknown name makes either the lookup or new String throw NullPointerException,
      // which is caught and yields "UTF-8"; for example, "EUC_JP" gives "EUC-JP".
      _encode=new String((String)xmlEncodings.get(encode));
    }
    catch (Exception e) {
      _encode=XML_UTF8;
    }
    return _encode;
  }
  public String getJavaEncoding(String encode)
  {
    String _encode=null;
    try {
      // "ISO-2022-JP" gives "JIS", while an unknown or null name yields "UTF8".
      _encode=new String((String)javaEncodings.get(encode));
    }
    catch (Exception e) {
      _encode=JAVA_UTF8;
    }
    return _encode;
  }

}
