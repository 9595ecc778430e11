/*
 * Checks IniFile against a temporary file written as ISO-8859-1. Groups and keys read back in the
 * order they appear in the file. setValue reaches the disk only when the constructor's second
 * argument is true.
 */
package sn.hilfsklassen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File schreibe(String inhalt) throws Exception {
    File f = tmp.newFile("test.ini");
    Files.write(f.toPath(), inhalt.getBytes("ISO-8859-1"));
    return f;
  }

  @Test
  public void liestGruppenUndSchluesselInDateireihenfolge() throws Exception {
    // The content covers a comment line, spaces around '=', a blank line and a value containing
    // '='. Only the first '=' splits key from value. A missing group or key gives an empty string
    // or an empty array, not null.
    File f = schreibe("; Kommentar\n[B]\nz = 1\na=2\n\n[A]\nx=eins=zwei\n");
    IniFile ini = new IniFile(f.getPath(), false);
    assertArrayEquals(new String[] {"B", "A"}, ini.getSubjects());
    assertArrayEquals(new String[] {"z", "a"}, ini.getVariables("B"));
    assertEquals("1", ini.getValue("B", "z"));
    assertEquals("eins=zwei", ini.getValue("A", "x"));
    assertEquals("", ini.getValue("A", "fehlt"));
    assertEquals("", ini.getValue("C", "x"));
    assertEquals(0, ini.getVariables("C").length);
  }

  @Test
  public void schreibtNurMitTrueZurueck() throws Exception {
    File f = schreibe("[PARAM]\nTYP=String\n");
    // With false the change never reaches the file, so a fresh instance still reads String. With
    // true, both changing an existing key and adding a new group persist.
    new IniFile(f.getPath(), false).setValue("PARAM", "TYP", "HTML");
    assertEquals("String", new IniFile(f.getPath(), false).getValue("PARAM", "TYP"));

    new IniFile(f.getPath(), true).setValue("PARAM", "TYP", "XML");
    new IniFile(f.getPath(), true).setValue("NEU", "A", "1");
    IniFile gelesen = new IniFile(f.getPath(), false);
    assertEquals("XML", gelesen.getValue("PARAM", "TYP"));
    assertEquals("1", gelesen.getValue("NEU", "A"));
  }
}
