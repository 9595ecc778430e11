/*
 * Loads the file once in the constructor into a map of groups, each a map of key to value, and
 * answers all lookups from that map without rereading the file. getValue, getVariables and
 * getSubjects only read the map; setValue changes it and, when opened for writing, speichern
 * rewrites the whole file from the map. Reading and writing both use ISO-8859-1.
 */
package sn.hilfsklassen;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ini-Datei mit Gruppen <code>[Gruppe]</code> und Eintraegen <code>Schluessel=Wert</code>.
 * Gruppen und Schluessel behalten die Reihenfolge der Datei. Zeilen, die mit ';' oder '#'
 * beginnen, sind Kommentare. Eine mit <code>schreiben = true</code> geoeffnete Datei wird bei
 * jedem setValue zurueckgeschrieben.
 */
public class IniFile {

  private final String datei;

  private final boolean schreiben;

  /**
   * Maps a group name to a LinkedHashMap of key to value; the constructor fills it, and the
   * lookups and speichern read it.
   */
  private final LinkedHashMap gruppen = new LinkedHashMap();


  public IniFile(String datei, boolean schreiben) {
    this.datei = datei;
    this.schreiben = schreiben;

    File f = new File(datei);
    // A missing file or a directory leaves the map empty, so getValue returns "" and getVariables
    // an empty array; datei is still kept, so a later setValue can create the file.
    if (!f.isFile()) return;

    try (BufferedReader leser = new BufferedReader(new InputStreamReader(new FileInputStream(f), "ISO-8859-1"))) {
      LinkedHashMap gruppe = null;
      String zeile;
      while ((zeile = leser.readLine()) != null) {
        // Trimming first lets indented comments and headers count, e.g. "  [PFADE] " opens group
        // PFADE.
        zeile = zeile.trim();
        if (zeile.length() == 0 || zeile.startsWith(";") || zeile.startsWith("#")) continue;
        if (zeile.startsWith("[") && zeile.endsWith("]")) {
          // A repeated header reuses the existing group, so its entries merge; a repeated key
          // takes the later value but keeps its first position.
          gruppe = gibGruppe(zeile.substring(1, zeile.length() - 1).trim());
          continue;
        }
        int gleich = zeile.indexOf('=');
        // Lines before the first header or without '=' are dropped; the split is at the first '=',
        // so "a=b=c" gives key a and value "b=c".
        if (gruppe == null || gleich < 0) continue;
        gruppe.put(zeile.substring(0, gleich).trim(), zeile.substring(gleich + 1).trim());
      }
    }
    catch (IOException e) {
      // Groups read before the error stay in the map.
      System.err.println("Ini-Datei " + datei + " nicht lesbar: " + e);
    }
  }


  private LinkedHashMap gibGruppe(String name) {
    LinkedHashMap gruppe = (LinkedHashMap) gruppen.get(name);
    if (gruppe == null) {
      gruppe = new LinkedHashMap();
      gruppen.put(name, gruppe);
    }
    return gruppe;
  }


  /**
   * Gibt den Wert oder "" zurueck, wenn Gruppe oder Schluessel fehlen.
   */
  public String getValue(String gruppe, String schluessel) {
    Map g = (Map) gruppen.get(gruppe);
    Object wert = (g == null) ? null : g.get(schluessel);
    return (wert == null) ? "" : (String) wert;
  }


  /**
   * Die Schluessel einer Gruppe in Dateireihenfolge; leer, wenn die Gruppe fehlt.
   */
  public String[] getVariables(String gruppe) {
    Map g = (Map) gruppen.get(gruppe);
    if (g == null) return new String[0];
    return (String[]) g.keySet().toArray(new String[g.size()]);
  }


  public String[] getSubjects() {
    return (String[]) gruppen.keySet().toArray(new String[gruppen.size()]);
  }


  public void setValue(String gruppe, String schluessel, String wert) {
    gibGruppe(gruppe).put(schluessel, wert);
    // Each call rewrites the whole file from the map, so comments, blank lines and dropped lines
    // of the original are lost.
    if (schreiben) speichern();
  }


  private void speichern() {
    try (PrintWriter aus = new PrintWriter(new OutputStreamWriter(new FileOutputStream(datei), "ISO-8859-1"))) {
      for (Iterator g = gruppen.entrySet().iterator(); g.hasNext(); ) {
        Map.Entry gruppe = (Map.Entry) g.next();
        aus.println("[" + gruppe.getKey() + "]");
        for (Iterator e = ((Map) gruppe.getValue()).entrySet().iterator(); e.hasNext(); ) {
          Map.Entry eintrag = (Map.Entry) e.next();
          aus.println(eintrag.getKey() + "=" + eintrag.getValue());
        }
        aus.println();
      }
    }
    catch (IOException e) {
      // The change made in the map stays even when the file cannot be written.
      System.err.println("Ini-Datei " + datei + " nicht schreibbar: " + e);
    }
  }
}
