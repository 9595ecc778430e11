package zentralruf;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for the Zentralruf der Autoversicherer, the outside service that names the insurer
 * (VU number and Geschaeftsstelle) of a vehicle by its official registration mark. It answers
 * from a table file with one line per vehicle, "Kennzeichen;VU-Nummer;Geschaeftsstelle",
 * e.g. "K-AB 123;1234;567"; lines starting with '#' are comments.
 */
public class Zentralruf {

  /**
   * @return VU number and Geschaeftsstelle, or null when the table names no insurer for it
   */
  public static String[] frageVersicherer(String tabelle, String kennzeichen) throws IOException {
    try (BufferedReader leser = new BufferedReader(new FileReader(tabelle))) {
      String zeile;
      while ((zeile = leser.readLine()) != null) {
        String[] teile = zeile.split(";");
        if (!zeile.startsWith("#") && teile.length == 3 && teile[0].trim().equalsIgnoreCase(kennzeichen.trim())) {
          return new String[] { teile[1].trim(), teile[2].trim() };
        }
      }
    }
    return null;
  }
}
