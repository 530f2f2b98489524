/*
 * Checks the filter's description and acceptance: directories always pass, file names match any
 * listed extension ignoring case, and the extension must follow a dot.
 */
package CSV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtensionFileFilterTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test public void acceptsFoldersAndItsExtensions() {
    ExtensionFileFilter filter = new ExtensionFileFilter("xml", new String[]{"XML", "xsl"});
    assertEquals("*.xml", filter.getDescription());
    // With a null first argument the description is the asserted text, not the star-dot form built
    // from the first argument.
    assertEquals("csv{1}", new ExtensionFileFilter(null, "csv").getDescription());
    // The temporary root is an existing directory, so it is accepted whatever its name.
    assertTrue(filter.accept(tmp.getRoot()));
    assertTrue(filter.accept(new File("data.Xml")));
    assertTrue(filter.accept(new File("style.xsl")));
    // Ends in the letters xml but has no dot before them, so it is rejected.
    assertFalse(filter.accept(new File("dataxml")));
    assertFalse(filter.accept(new File("data.csv")));
  }
}
