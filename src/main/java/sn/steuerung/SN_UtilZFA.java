package sn.steuerung;

import java.io.ByteArrayInputStream;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import sn.fehlerbehandlung.SN_Fehlerbehandlung;
import sn.hilfsklassen.IniFile;
import sn.hilfsklassen.SN_Data_Array;
import sn.hilfsklassen.SN_Data_Bytearray;
import sn.hilfsklassen.SN_Data_CONST;
import sn.hilfsklassen.SN_Data_FehlerListe;
import sn.hilfsklassen.SN_Data_String;
import sn.hilfsklassen.SN_Data_VUDL;
import sn.hilfsklassen.SN_FehlerListe;
import sn.hilfsklassen.SN_Nachrichteninfo;
import sn.mqshilfsklassen.SN_MQSManager;
import sn.nachrichtenuebertragung.SN_AuslesungsFehler;
import sn.nachrichtenuebertragung.SN_Nachrichtenauslesung;
import sn.nachrichtenuebertragung.SN_VersendungsFehler;

/**
 * Diese Klasse realisiert den SN-Verarbeitungsprozess fuer den technischen Auftragnehmer D70
 *
 * @see SN_Namensgebung
 */
public class SN_UtilZFA extends SN_UtilZFA_TC {
    /**
     * Das CVS-Kommando fuer das Check-in ergaenzt diesen String mit Informationen
     */
    public static final String cvsId = "$Id: SN_UtilZFA.java";

    private static final String ZFA = "D70";    // technischer Auftragnehmer
    /**
     * fehlerVersenden puts this sender in place of ZFA when an error message is sent.
     */
    private static final String GDV = "D98";    // im Fehlerfall benutzter Versender

    /**
     * The parsed document and the prefix are kept between pruefeKommandoNachricht and fuelleNI.
     * Both must be called in that order on the same instance.
     */
    DOMParser parser = null;        // fuer XML-Verarbeitung
    Document xmlDocument = null;    // fuer XML-Verarbeitung
    private String prefix = null;

    /**
     * This field is static and shared by all instances. steuereMQS sets it anew on every run;
     * SN_Steuerung sets it to null for a file that it puts into the net (no technical sender).
     */
    static SN_Data_VUDL technischerAbsender = null;
//----------------------------------------------------------------------------------------

    /**
     * Diese Funktion erzeugt ein Objekt der Klasse SN_UtilZFA
     */
    public SN_UtilZFA() {
        // The constructor always sets up the parser. If the entity features are not supported, the
        // exception is ignored and the parser keeps its defaults.
        parser = new DOMParser();
        try {
            // keine externen Entitaeten aufloesen
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (Exception e) {
            // Parser unterstuetzt die Einstellung nicht
        }
    }

    /**
     * Diese Funktion liest eine eingehende Nachricht als XML-Dokument ein und prueft, ob es sich
     * um eine Kommandonachricht zum Beenden der Nachrichtenverarbeitung handelt. Das eingelesene
     * Dokument und der Namensraumpraefix werden fuer fuelleNI gespeichert.
     *
     * @param ni SN_Nachrichteninfo:
     *           Die Instanz der Klasse SN_Nachrichteninfo mit der zu pruefenden Nachricht.
     * @param ini IniFile:
     *           Die Instanz der Klasse IniFile zur Formatierung von ini-Dateien.
     * @return boolean:
     *           <i>true</i> - Nachricht ist eine Kommandonachricht<br>
     *           <i>false</i> - Nachricht ist keine Kommandonachricht
     * @see sn.hilfsklassen.IniFile
     * @see sn.hilfsklassen.SN_Nachrichteninfo
     * @see SN_UtilSG
     */
    public boolean pruefeKommandoNachricht(SN_Nachrichteninfo ni, IniFile ini) {
        byte[] daten = ni.gibNachricht().bytearray;

        // XML-Struktur anlegen
        xmlDocument = null;
        // xmlDocument was reset above, so a failed parse leaves it null. fuelleNI then treats the
        // message as not processable.
        ByteArrayInputStream xmlInput = new ByteArrayInputStream(daten);
        try {
            parser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
            parser.parse(new InputSource(xmlInput));
            xmlDocument = parser.getDocument();

            // Ermittlung Namensraumpraefix
            NodeList nodes = xmlDocument.getElementsByTagNameNS("*", "Daten");
            if ((nodes.getLength() > 0) && (nodes.item(0).getPrefix() != null)) {
                // XPath name() compares the qualified name, so every lookup needs the prefix with
                // its colon. For example, prefix "ns" gives "ns:Header". The prefix is taken only
                // from the first Daten element.
                prefix = new StringBuffer().append(new String(nodes.item(0).getPrefix())).append(":").toString();
            }
            else {
                prefix = "";
            }

            // Header-Tag auslesen
            String xpath = new StringBuffer().append("//child::node()[name()='").append(prefix).append("Header']").toString();
            Node headerNode = XPathAPI.selectSingleNode(xmlDocument, xpath);
            // pruefen, ob Tag existiert
            if (headerNode != null) {
                String anbieter = holeXMLAttribut(headerNode, "anbieter");
                String meGd = holeXMLAttribut(headerNode, "meGd");
                String erstDat = holeXMLAttribut(headerNode, "erstDat");
                // alle Attribute vorhanden?
                if ((anbieter != null) && (meGd != null) && (erstDat != null)) {
                    // Inhalte korrekt?
                    if (anbieter.equals("8328") && meGd.equals("Beenden der Nachr.Verarb.") && erstDat.equals("GDV-intern")) {
                        return true;
                    }
                }
            }
        }
        catch (Exception e) {
            // Fehler beim Ermitteln der DokumentStruktur
            System.out.println("Fehler beim Ermitteln der DokumentStruktur");
            // If parsing itself fails, xmlDocument stays null and the message counts as no
            // command.
            return false;
        }

        // keine Kommandonachricht
        return false;
    }

    /**
     * Diese Funktion extrahiert den Empfaenger der zu bearbeitenden Nachricht.
     *
     * @param empf
     *            Nimmt den ermittelten Empfaenger auf.
     * @param ini IniFile:
     *           Die Instanz der Klasse IniFile zur Formatierung von ini-Dateien.
     * @param ni
     *            Die Nachrichteninfo, die auszuwerten ist.
     * @param absender
     *            Der (technische) Absender der Nachricht.
     * @return
     *            Die Funktion liefert 0 als Ergebnis zurueck, wenn der Empfaenger bestimmt und der VUDL
     *            in <b>empf->vudl</b> eintragen werden konnte. Bei einer Nachricht fuer den
     *            Systemempfaenger oder einem undefinierten Empfaengertyp liefert die Funktion -1.
     * @see sn.hilfsklassen.IniFile
     * @see sn.hilfsklassen.SN_Nachrichteninfo
     * @see SN_UtilSG
     */
    public int extrahiereEmpfaengerQVUDL (SN_Data_VUDL empf, IniFile ini, SN_Nachrichteninfo ni, SN_Data_VUDL absender) {
        try {
            // Type 2 is a system message and has no recipient address, so -1 is returned.
            if(ni.gibEmpfaengertyp()==2) {
                // System-Nachricht
                return -1;
            }
            else if(ni.gibEmpfaengertyp()==3) {
                // Empfaenger ist ein VU, der VUDL muss bestimmt werden:
                empf.vudl="";
                // Each part carries a letter prefix. An empty GDLP leaves only "G", which is
                // dropped. For example, VUDL "1234" and GDLP "56" give "V1234G56", and with an
                // empty GDLP the result is "V1234".
                String vu=new StringBuffer().append("V").append(ni.gibEmpfaengerVUDL().trim()).toString();
                String gdlp=new StringBuffer().append("G").append(ni.gibEmpfaengerVUGDLP().trim()).toString();
                if(gdlp.length()==1)
                	gdlp="";
                
                empf.vudl=new StringBuffer().append(vu).append(gdlp).toString();
                // vudlOrg is built without letter prefixes from the ZA values of ni and is not
                // changed by the ini mapping.
                empf.vudlOrg=new StringBuffer().append(ni.gibVUDLZA()).append(ni.gibVUGDLPZA()).toString();
                
                // Empfaenger-Uebersetzung in ini-Datei?
                String mappedEmpf="";      // Initialisierung

            	mappedEmpf=ini.getValue("EMPFANGSVUDL", empf.vudl);
                // An empty result means there is no mapping. The second lookup then uses the first
                // five characters of a value that has them, so "V1234G56" falls back to the entry
                // for "V1234".
                if(mappedEmpf.length()!=0) {
                	// Ersatzempfaenger eingetragen
                	empf.vudl=mappedEmpf;
                }
                else if(empf.vudl.length()>4) {
                	// Ersatzempfaenger fuer die ersten 5 Zeichen gefunden?
                	mappedEmpf=ini.getValue("EMPFANGSVUDL", empf.vudl.substring(0,5));
                    if(mappedEmpf.length()!=0) {
                    	// Ja.
                        empf.vudl=mappedEmpf;
                    }
                }
                return 0;
            }
            else if(ni.gibEmpfaengertyp()==4) {
            	// For recipient type 4 only the "D" prefix is added. For example, "70" gives
            	// "D70", and there is no GDLP part.
            	empf.vudl=new StringBuffer().append("D").append(ni.gibEmpfaengerVUDL().trim()).toString();
            	empf.vudlOrg=ni.gibVUDLZA();
                // Empfaenger-Uebersetzung in ini-Datei?
                String mappedEmpf="";      // Initialisierung
            	mappedEmpf=ini.getValue("EMPFANGSVUDL", empf.vudl);
                if(mappedEmpf.length()!=0) {
                	// Ersatzempfaenger gefunden?
                	// Ja.
                    empf.vudl=mappedEmpf;
                }
                return 0;
            }
            else {
                // undefinierter Empfaengertyp...
                return -1;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Diese Funktion speichert alle in der zu bearbeitenden Nachricht enthaltenen Informationen
     * in der Nachrichteninfo. Als Eingabe dient das von pruefeKommandoNachricht eingelesene
     * XML-Dokument.
     *
     * @param ni Die Nachrichteninfo ist sowohl Eingabe als auch Ausgabe dieser Funktion.
     * @return Die Funktion liefert bei Erfolg 0 zurueck, bei einem Fehler -1.
     * @see sn.hilfsklassen.SN_Nachrichteninfo
     */
    public final int fuelleNI(SN_Nachrichteninfo ni) {
        int ret=0;

        String anleger=null;        // Speicherplatz fuer Anleger
        String vscheinNr=null;      // Speicherplatz fuer den Versicherungsschein

        SN_FehlerListe fl=null;

        // With no parsed document, the message is routed back to the technical sender, and 0 is
        // still returned so processing continues.
        if(xmlDocument==null) {
            // es lag keine SN-Nachricht vor
            returnToSender(ni);
            return ret;
        }

        try {
            // Header-Tag auslesen
            String xpath=new StringBuffer().append("//child::node()[name()='").append(prefix).append("Header']").toString();
            Node headerNode = XPathAPI.selectSingleNode(xmlDocument, xpath);
            // pruefen, ob Tag existiert
            if(headerNode==null) {
                // ungueltige Nachricht
                returnToSender(ni);
                return ret;
            }
            else {  // Header-Tag existiert
                // Attribute auswerten
                String meGd=holeXMLAttribut(headerNode, "meGd");
                // -1 stays when meGd is missing or starts with none of the known codes.
                int nTyp=-1;     // Default
                if(meGd!=null) {
                    if(meGd.startsWith("AZ")) nTyp=70;
                    if(meGd.startsWith("ZA")) nTyp=71;
                    if(meGd.startsWith("AA")) nTyp=72;
                }

                String anbieter=holeXMLAttribut(headerNode,"anbieter");
                // "???" is used as the sender or recipient number when the anbieter attribute is
                // missing.
                if(anbieter==null)
                    anbieter="???";          // Default

                String fehler=holeXMLAttribut(headerNode,"fehler");
                // pruefen, ob Headerfehler vorliegen
                if(fehler!=null) {
                    // Only a non-empty fehler attribute adds 10; an empty attribute keeps the
                    // type. Worked values: AZ gives 70 or 80, ZA gives 71 or 81, AA gives 72 or
                    // 82, and an unknown meGd gives -1 or 9.
                    if(fehler.length()>0)
                        nTyp+=10;
                }
                // Nachrichtentyp in ni eintragen
                ni.setzeNachrichtentyp(nTyp);

                // Richtung festlegen und dementsprechend Sender und Empfaenger in ni eintragen
                if(istSenderichtungDLVU(nTyp)) {
                    // DL->VU
                    // VUNr bzw. GDLP setzen
                    ni.setzeSender(4,ZFA.substring(1)," ");
                    ni.setzeEmpfaenger(3,anbieter," ");
                }
                else {
                    // VU->DL
                    // VUNr bzw. VUGDLP setzen
                    ni.setzeSender(3,anbieter," ");
                    ni.setzeEmpfaenger(4,ZFA.substring(1)," ");
                }
                // Eintragen der Ordnungsnummer
                String anlegerXpath=new StringBuffer().append("//child::node()[name()='").append(prefix).append("Anleger']").toString();
                Node anlegerNode = XPathAPI.selectSingleNode(xmlDocument, anlegerXpath);
                if(anlegerNode != null)
                    anleger = holeXMLAttribut(anlegerNode,"zuNr");
                // A single blank is stored when the Anleger tag or its zuNr attribute is missing.
                ni.setzeOrdnungsnummer((anleger==null)?" ":anleger);
            }

            // jetzt muss noch die Versicherungsscheinnummer ermittelt werden
            String vsnrName= new String(new StringBuffer().append("//child::node()[name()='").append(prefix).append("VDat']").toString());
            Node vsnrNode = XPathAPI.selectSingleNode(xmlDocument, vsnrName);
            if(vsnrNode != null)
                vscheinNr = holeXMLAttribut(vsnrNode,"vtNr");

            // The VDat lookup runs after the header branch and also uses a single blank as
            // default.
            ni.setzeVersicherungsscheinnummer((vscheinNr == null)?" ":vscheinNr);

        }
        catch (Exception e) {
            e.printStackTrace();
            ret=-1;
        }

        return ret;
    }

    /**
     * Diese Funktion realisiert fuer eine unverarbeitbare Nachricht die Ruecksendung
     * der Nachricht an den technischen Absender.
     *
     * @param ni Die Nachrichteninfo enthaelt alle von der Funktion benoetigten Werte.
     * @see sn.hilfsklassen.SN_Nachrichteninfo
     */
    public final void returnToSender(SN_Nachrichteninfo ni) {
        int typ=4;
        // The address type comes from the first letter: 'V' gives type 3, anything else type 4.
        // The letter is then removed, so "V1234" gives type 3 and "1234", and "D70" gives type 4
        // and "70". Without a technical sender (a file put into the net) ni stays as it is, so
        // the message has no receiver.
        if(technischerAbsender==null)
            return;
        if(technischerAbsender.vudl.charAt(0)=='V') {
            typ=3;
        }
        // Sender and recipient are both set to the technical sender, so the message goes back to
        // where it came from.
        ni.setzeSender(typ,technischerAbsender.vudl.substring(1)," ");
        ni.setzeEmpfaenger(typ,technischerAbsender.vudl.substring(1)," ");
        ni.setzeOrdnungsnummer(" ");
    }

    /**
     * Diese Funktion holt einen XML-Attributwert aus dem Knoten node.
     * Wenn das Attribut nicht existiert, wird null zurueckgeliefert.
     *
     * @param node XML-Knoten mit den Attributen
     * @param name das gesuchte Attribut
     * @return der Wert des Attributes, wenn das Attribut existert.
     * @see Node
     */
    private String holeXMLAttribut(Node node, String name) {
        String wert=null;
        // Nodes without an attribute map and missing attributes both yield null, so callers need
        // only one null check.
        NamedNodeMap attributes=node.getAttributes();
        if(attributes!=null) {
            Node attribut=attributes.getNamedItem(name);
            if(attribut!=null)
                wert=attribut.getNodeValue();
        }

        return wert;
    }

    /**
     * Diese Funktion liefert true zurueck, wenn der angegebene Nachrichtentyp einen Versand
     * bzw. ein Routing in Richtung VU impliziert.
     *
     * @param typ Der zu pruefende SN-Nachrichtentyp
     * @return
     * 		boolean:<br>
     * 	        <i>true</i> - Nachricht dient dem DLVU-Versand<br>
     * 	        <i>false</i> - Nachricht dient dem VUDL-Versand
     * @see sn.hilfsklassen.SN_Nachrichteninfo
     */
    public boolean istSenderichtungDLVU(int typ) {
        // VU->DL fuer 70, 81, 82, sonst DL->VU
        if((typ!=70)&&(typ!=81)&&(typ!=82))
            return true;
        else
            return false;
    }

    /**
     * Diese Funktion realisiert die Weitergabe des Datencontainers mit den auszulesenden VUDL
     * an die Methode steuereMQS zur Abwicklung des SN-Verarbeitungsprozesses.
     *
     * @param vudls Datenarray:<br>
     *          Datenarray mit den auszulesenden VUDL
     * @param hostGDV String:<br>
     *          Host des GDV-Queue-Managers
     * @param hostDL String:<br>
     *          Host des DL-Queue-Managers
     * @param qmgrGDV String:<br>
     *          Name des GDV-Queue-Managers
     * @param qmgrDL String:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param portGDV int:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param portDL int:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param channelGDV String:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param channelDL String:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param eingangsPraefix String:<br>
     *          Prefix fuer MQSeries-Eingangsqueues
     * @param ausgangsPraefix String:<br>
     *          Prefix fuer MQSeries-Ausgangsqueues
     * @param ni SN_Nachrichteninfo:<br>
     *          Die Nachrichteninfo fuer die zu verarbeitende Nachricht
     * @param ini IniFile:<br>
     *          Die Instanz der Klasse IniFile
     * @return int:<br>
     *          0 - r.O.<br>
     *          999 - Kommandonachricht zum Beenden erhalten<br>
     *          sonst Fehler
     * @see sn.hilfsklassen.SN_Nachrichteninfo
     */
    public int steuerVerarbeitung (SN_Data_Array vudls,                // Inhalt der MQS, die behandelt werden soll
                                   String hostGDV,                    // Host des GDV-Queue-Managers
                                   String hostDL,                        // Host des DL-Queue-Managers
                                   String qmgrGDV,                    // Name des GDV-Queue-Managers
                                   String qmgrDL,          // Parameter fuer den Queue-Manager-Aufbau
                                   int portGDV,                        // Parameter fuer den Queue-Manager-Aufbau
                                   int portDL,                        // Parameter fuer den Queue-Manager-Aufbau
                                   String channelGDV,                   // Parameter fuer den Queue-Manager-Aufbau
                                   String channelDL,                    // Parameter fuer den Queue-Manager-Aufbau
                                   String eingangsPraefix,             // Eingangsqueue-Prefix
                                   String ausgangsPraefix,             // Ausgangsqueue-Prefix
                                   SN_Nachrichteninfo ni,            // Die Nachrichteninfo fuer die zu verarbeitende Nachricht
                                   IniFile ini                        // Ini-Datei
                                   ) {
        // Only delegates; all state is kept in the static steuereMQS.
        return steuereMQS(vudls,hostGDV,hostDL,qmgrGDV,qmgrDL,
                          portGDV,portDL,channelGDV,channelDL,eingangsPraefix,ausgangsPraefix,ni,ini);
    }

    /**
     * Diese Funktion realisiert die MQSeries-Zugriffsteuerung: sie holt eine Nachricht ab,
     * archiviert sie, bestimmt den Empfaenger und versendet die Nachricht bzw. eine Fehlernachricht.<br>
     *
     * @param vudls Datenarray:<br>
     *          Datenarray mit den auszulesenden VUDL
     * @param hostGDV String:<br>
     *          Host des GDV-Queue-Managers
     * @param hostDL String:<br>
     *          Host des DL-Queue-Managers
     * @param qmgrGDV String:<br>
     *          Name des GDV-Queue-Managers
     * @param qmgrDL String:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param portGDV int:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param portDL int:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param channelGDV String:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param channelDL String:<br>
     *          Parameter fuer den Aufbau der Queue-Manager
     * @param eingangsPraefix String:<br>
     *          Prefix fuer MQSeries-Eingangsqueues
     * @param ausgangsPraefix String:<br>
     *          Prefix fuer MQSeries-Ausgangsqueues
     * @param ni SN_Nachrichteninfo:<br>
     *          Die Nachrichteninfo fuer die zu verarbeitende Nachricht
     * @param ini IniFile:<br>
     *          Die Instanz der Klasse IniFile
     * @return int:<br>
     *          0 r.O., 999 bei Kommandonachricht zum Beenden, sonst Fehler
     * @see sn.hilfsklassen.SN_Nachrichteninfo
     */
    public static final int steuereMQS(SN_Data_Array vudls,                // Inhalt der MQS, die behandelt werden soll
                                       String hostGDV,                    // Host des GDV-Queue-Managers
                                       String hostDL,                        // Host des DL-Queue-Managers
                                       String qmgrGDV,                    // Name des GDV-Queue-Managers
                                       String qmgrDL,          // Parameter fuer den Queue-Manager-Aufbau
                                       int portGDV,                        // Parameter fuer den Queue-Manager-Aufbau
                                       int portDL,                        // Parameter fuer den Queue-Manager-Aufbau
                                       String channelGDV,                   // Parameter fuer den Queue-Manager-Aufbau
                                       String channelDL,                    // Parameter fuer den Queue-Manager-Aufbau
                                       String eingangsPraefix,             // Eingangsqueue-Prefix
                                       String ausgangsPraefix,             // Ausgangsqueue-Prefix
                                       SN_Nachrichteninfo ni,            // Die Nachrichteninfo fuer die zu verarbeitende Nachricht
                                       IniFile ini                            // Ini-Datei
                                       ) {
        int fehlerNr=0;              // Return-Wert

        boolean konvertierungsFehler=false;   // zum Abspeichern, ob Konvertierungsfehler aufgetreten sind
        SN_Data_FehlerListe dflist=new SN_Data_FehlerListe(); // Liste aller Fehlermeldungen
        SN_Data_Bytearray sendeFehler=new SN_Data_Bytearray();   // Speicherplatz zum Versenden der Fehlernachricht

        // technischerAbsender is static and is replaced on every call. nachrichtenabholung fills
        // it, and returnToSender and fehlerVersenden read it later in the same run.
        technischerAbsender=new SN_Data_VUDL();

        SN_Data_String fehlerBehandlung=new SN_Data_String();       // eindeutiger Dateiname der Nachricht
        SN_Data_String newDateiA=new SN_Data_String();              // Dateinamensteil A
        SN_Data_String newDateiB=new SN_Data_String();              // Dateinamensteil B
        SN_Data_VUDL empf=new SN_Data_VUDL();

        // lokale Verwaltung der Eingangs- und Ausgangsqueue-Manager bezogen auf Namensbereiche
        SN_MQSManager mqInV=null, mqInD=null, mqOutV=null, mqOutD=null;
        SN_MQSManager mqMgr[]=null;
        int abholStatus=0;

        // The array order is fixed: [0] V input, [1] D input, [2] V output and [3] D output. If
        // creation fails, -1 is returned before anything is opened.
        mqMgr=SN_UtilSG.erzeugeQmgr(hostGDV,hostDL,qmgrGDV,qmgrDL,portGDV,portDL,channelGDV,channelDL,eingangsPraefix,ausgangsPraefix,ini);
        if(mqMgr==null)
            return -1;

        mqInV=mqMgr[0];
        mqInD=mqMgr[1];
        mqOutV=mqMgr[2];
        mqOutD=mqMgr[3];

        try {
            // nachrichtenabholung liefert jeweils genau eine Nachricht
            abholStatus=nachrichtenabholung(ni, technischerAbsender, vudls, mqInV, mqInD, eingangsPraefix, ausgangsPraefix, ini);
            if(abholStatus==1) {
                konvertierungsFehler=true;
            }

            // The unique file name depends on technischerAbsender, so it can only be built after
            // nachrichtenabholung has set the address.
            fehlerNr=SN_Namensgebung.gibEindeutigenDateinamen(technischerAbsender,fehlerBehandlung,newDateiA,newDateiB);

            if(fehlerNr==0) {
                // On a system error during fetching, only the protocol entry is written and
                // nothing is archived or sent. -1 is returned if that entry succeeds.
                if(abholStatus==-1) {
                    // in diesem Fall besteht kein Fehler bezueglich der zu behandelnden Nachricht, sondern ein Systemfehler
                    fehlerBehandlung.s="Systemfehler";
                    fehlerNr=SN_Steuerung.schreibePEintrag(ni, fehlerBehandlung,newDateiA,newDateiB,technischerAbsender,ini);
                    if(fehlerNr==0) {
                        fehlerNr=abholStatus;  // Systemfehler der Abholung zurueckgeben
                    }
                }
                else {
                    // The message is archived and the protocol entry is written before any parsing
                    // or sending. A failure here stops all further steps.
                    fehlerNr=SN_Steuerung.archivierung(ni,fehlerBehandlung,ini);
                    if(fehlerNr==0) {
                        fehlerNr=SN_Steuerung.schreibePEintrag(ni,fehlerBehandlung, newDateiA, newDateiB,technischerAbsender,ini);

                        if(fehlerNr==0) {
                            // An unreadable message is never parsed. An error list of type 4 goes
                            // back to the technical sender, and the status is set to -1.
                            if(konvertierungsFehler) {
                                // Nachricht war nicht lesbar
                                System.out.print(new StringBuffer().append("Codepage-Konvertierung: nicht lesbare Nachricht von ").append(technischerAbsender.vudl).toString());
                                SN_AuslesungsFehler ae=new SN_AuslesungsFehler("Codepage-Konvertierung der Nachricht misslungen.");

                                dflist.fl=new SN_FehlerListe();
                                dflist.fl.setzeFehlerart(SN_FehlerListe.UNLESBAR);
                                dflist.fl.hinzufuegenFehler(ae);

                                // Fehlerversand zum Absender
                                fehlerNr= fehlerVersenden(technischerAbsender,sendeFehler,dflist,ni,mqOutV,mqOutD,eingangsPraefix,ausgangsPraefix,SN_UtilSG.sachGebiet,ini);

                                if(fehlerNr==0) {
                                    // Status aktualisieren zur Kennzeichnung des Fehlerzustands
                                    fehlerNr=SN_Steuerung.statusaktualisierung(fehlerBehandlung, SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT, dflist.fl.erzeugeDBString(), ini);
                                    if(fehlerNr==0) {
                                        fehlerNr=0;  // FehlerNr wieder Null setzen fuer ordnungsgemaesses Beenden
                                    }
                                }
                            }
                            else {
                                dflist.fl=new SN_FehlerListe();

                                SN_UtilSG uf=ni.gibUFabrik();

                                // This call must come before fuelleNI on the same uf instance. It
                                // parses the message and keeps the document and prefix that
                                // fuelleNI then reads.
                                if(uf.pruefeKommandoNachricht(ni,ini)) {
                                    // ermittelte Nachricht ist eine Kommandonachricht fuer das SN-System
                                    // Einleitung fuer Ordnungsgemaesses Beenden des SN-Systems muss aufgesetzt werden
                                    SN_Steuerung.ntonaktualisierung(fehlerBehandlung,0,mqInV.gibQMName(),ini);

                                    fehlerNr=999;               // Sonderfehlerwert zur Kennzeichnung des herunterzufahrenden SN-Systems
                                }
                                else {
                                    // Rueckfuellung der NI mit den noch nicht bekannten zur Behandlung notwendigen Parametern
                                    fehlerNr= uf.fuelleNI(ni);

                                    if(fehlerNr==0) {
                                        // Nachrichtentyp und Ordnungsnummer aktualisieren
                                        fehlerNr=SN_Steuerung.ntonaktualisierung(fehlerBehandlung,ni.gibNachrichtentyp(),ni.gibOrdnungsnummer(),ini);
                                        if(fehlerNr==0) {
                                            // A non-zero result also covers system messages of
                                            // recipient type 2, so these are handled as unknown
                                            // recipient types here.
                                            if(uf.extrahiereEmpfaengerQVUDL(empf,ini,ni,technischerAbsender)!=0) {
                                                SN_Fehlerbehandlung.behandleFehler(modulcode,SN_Data_CONST.SN_UNERWARTETER_FEHLER,"Die Nachricht enthält einen unbekannten Empfaengertyp!",ini);
                                                fehlerNr=-1;
                                            }
                                            else {
                                                // The recipient is entered in ni before
                                                // zustellerlaubnis runs, so the delivery check sees
                                                // the mapped address.
                                                ni.setzeEmpfaengerZA(empf.vudl, ""); //in NI eintragen
                                                fehlerNr=SN_Steuerung.zustellerlaubnis(ni,dflist,technischerAbsender,ini);
                                                if(fehlerNr==0) {
                                                    if(!dflist.fl.keineFehler()) {
                                                        if(ni.gibUFabrik().extrahiereEmpfaengerQVUDL(empf,ini,ni,technischerAbsender)!=0) {
                                                            SN_Fehlerbehandlung.behandleFehler(modulcode,SN_Data_CONST.SN_UNERWARTETER_FEHLER,"Die Nachricht enthält einen unbekannten Empfaengertyp!",ini);
                                                            fehlerNr=-1;
                                                        }
                                                        else {
                                                            fehlerNr=SN_Steuerung.empfaengeraktualisierung(fehlerBehandlung, empf.vudl, false, ini);
                                                            if(fehlerNr==0) {
                                                                fehlerNr= fehlerVersenden(technischerAbsender,sendeFehler,dflist,ni,mqOutV,mqOutD,eingangsPraefix,ausgangsPraefix,SN_UtilSG.sachGebiet,ini);

                                                                if(fehlerNr==0) {
                                                                    // Status aktualisieren zur Kennzeichnung des Fehlerzustands
                                                                    fehlerNr=SN_Steuerung.statusaktualisierung(fehlerBehandlung, SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT, dflist.fl.erzeugeDBString(),ini);
                                                                    if(fehlerNr==0) {
                                                                        fehlerNr=0;  // FehlerNr wieder Null setzen fuer ordnungsgemaesses Beenden
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else {
                                                        fehlerNr=SN_Steuerung.empfaengeraktualisierung(fehlerBehandlung, empf.vudl, false, ini);
                                                        if(fehlerNr==0) {
                                                        	fehlerNr= SN_UtilZFA_TC.nachrichtenVersendung(empf,ni.gibNachricht().bytearray,ni,mqOutV,mqOutD,eingangsPraefix,ausgangsPraefix,SN_UtilSG.sachGebiet,ini,false,false,0);
                                                            // A result of -1 is passed on without a status
                                                            // update. 0 means delivered. Any other value is
                                                            // treated as a recipient that is not an SN
                                                            // participant.
                                                            if(fehlerNr!=-1) {
                                                                if(fehlerNr==0) {
                                                                    // Status aktualisieren zur Kennzeichnung der Auslieferung
                                                                    fehlerNr=SN_Steuerung.statusaktualisierung(fehlerBehandlung, SN_Data_CONST.SN_NACHRICHT_WEITERGELEITET, empf.vudlOrg,ini);
                                                                    if(fehlerNr==0) {
                                                                        fehlerNr=0;  // FehlerNr wieder Null setzen fuer ordnungsgemaesses Beenden
                                                                    }
                                                                }
                                                                else {
                                                                    SN_VersendungsFehler fhl=new SN_VersendungsFehler("Der angegebene Empfaenger ist kein SN-Teilnehmer!");

                                                                    // Error type 3 is added to the existing list, which
                                                                    // zustellerlaubnis may already have filled.
                                                                    dflist.fl.setzeFehlerart(SN_FehlerListe.UNZUSTELLBAR);
                                                                    dflist.fl.hinzufuegenFehler(fhl);

                                                                    fehlerNr= fehlerVersenden(technischerAbsender,sendeFehler,dflist,ni,mqOutV,mqOutD,eingangsPraefix,ausgangsPraefix,SN_UtilSG.sachGebiet,ini);

                                                                    if(fehlerNr==0) {
                                                                        // Status aktualisieren zur Kennzeichnung des Fehlerzustands
                                                                        fehlerNr=SN_Steuerung.statusaktualisierung(fehlerBehandlung, SN_Data_CONST.SN_NACHRICHT_ZURUECKGESCHICKT, dflist.fl.erzeugeDBString(), ini);
                                                                        if(fehlerNr==0) {
                                                                            fehlerNr=0;  // FehlerNr wieder Null setzen fuer ordnungsgemaesses Beenden
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            SN_Fehlerbehandlung.behandleFehler(modulcode,SN_Data_CONST.SN_UNERWARTETER_FEHLER,new StringBuffer().append("!!!Unerwartete Exception in der Steuerung: ").append(e).toString(),ini);
            e.printStackTrace();

            fehlerNr = -1;
        }

        // The queue managers are closed on every path once they were created. The last flag is
        // true only for a normal result (0) or the shutdown command (999).
        int fehlerStatus=SN_UtilSG.schliesseQmgr(ini,mqInV,mqInD,mqOutV,mqOutD,(fehlerNr==0 || fehlerNr==999));

        // The 999 shutdown code is returned even if closing the queue managers failed. A fetched
        // message whose step failed stays in its queue and returns -1, so it is not fetched again
        // without end; every other outcome returns the status of schliesseQmgr.
        if(fehlerNr==999)
            return fehlerNr;        // spezieller Fehlerwert, der das ordnungsgemaesse Ende des Prozesses signalisiert im Hinblick auf den Kommando-Prozess
        else if(fehlerNr!=0 && abholStatus!=-1)
            return -1;              // die abgeholte Nachricht bleibt in ihrer Queue
        else
            return fehlerStatus;
    }

    /**
     * Funktion zur Realisierung der Abholung von Nachrichten (es wird jeweils immer nur 1 Nachricht bereitgestellt)
     *
     * @param ni Die Nachrichteninfo nimmt die abgeholte Nachricht auf.
     * @param vudl Die Absenderadresse
     * @param vudls Adressliste
     * @param mqInV Eingangs-Queue-Manager fuer VUDL mit 'V'
     * @param mqInD Eingangs-Queue-Manager fuer die uebrigen VUDL
     * @param eingangsPraefix Prefix fuer MQSeries-Eingangsqueues
     * @param ausgangsPraefix wird nicht ausgewertet
     * @param ini IniFile
     * @return int: 0 r.O., 1 bei Konvertierungsfehler, -1 bei sonstigem Fehler
     * @see sn.hilfsklassen.SN_Nachrichteninfo
     */
    public static final int nachrichtenabholung(SN_Nachrichteninfo ni, SN_Data_VUDL vudl, SN_Data_Array vudls, SN_MQSManager mqInV, SN_MQSManager mqInD, String eingangsPraefix, String ausgangsPraefix, IniFile ini) {
        int fehlerNr=0;
        int lesefehler=0;
        String queueName="";

        boolean ok=false;

        String vuNamensRaum="";     // hier werden das Prefix und der Namensraum insgesamt eingetragen
        int fehlerStatus=0;

        int nachrichtenAnzahl=0;

        // so lange lesen, bis eine Queue nicht leer ist
        while(!ok) {
            vudl.vudl=vudls.gibArrayElement(vudls.gibPos());
            vudls.naechstePos();

            // Namensraum ermitteln
            vuNamensRaum=new StringBuffer().append(eingangsPraefix).append(".").append(vudl.vudl).append(".IN").toString();
            nachrichtenAnzahl=0;

            // Addresses starting with 'V' are read through the V queue manager and all others
            // through the D queue manager.
            if(vudl.vudl.charAt(0)=='V') {
                lesefehler=SN_Nachrichtenauslesung.liesNachricht(vuNamensRaum,ni.gibNachricht(),mqInV.gibQueueManager(),ni.gibUFabrik().istKonvertierbar());
            }
            else {
                lesefehler=SN_Nachrichtenauslesung.liesNachricht(vuNamensRaum,ni.gibNachricht(),mqInD.gibQueueManager(),ni.gibUFabrik().istKonvertierbar());
            }
            // Result 4 moves on to the next address of vudls. Any other result, success or error,
            // ends the loop, and vudl.vudl then holds the address the result belongs to.
            if(lesefehler!=4)
                ok=true;

        }

        if(lesefehler!=0) {
            // Only result 6 is mapped to 1, which the caller treats as an unreadable message.
            // Every other error is analysed here and reported as -1.
            if(lesefehler==6) {
                lesefehler=1;       // Konvertierungsfehler haben hier einen speziellen Fehlerwert
            }
            else {
                SN_UtilSG.analysiereEmpfangsFehler(lesefehler,vudl.vudl,mqInV,mqInD, ini);
                lesefehler=-1;
            }
        }
        return lesefehler;
    }

    /**
     * Aufruf der Funktion, um die Fehlernachricht zu erzeugen und zu verschicken
     *
     * @param vudl Die Absenderadresse
     * @param sendeFehler Speicherplatz zum Versenden der Fehlernachricht
     * @param dflist der Vektor mit den Fehlernachrichten
     * @param ni Nachrichteninformationen
     * @param mqOutV Ausgangs-Queue-Manager fuer VUDL mit 'V'
     * @param mqOutD Ausgangs-Queue-Manager fuer die uebrigen VUDL
     * @param eingangsPraefix Prefix fuer MQSeries-Eingangsqueues
     * @param ausgangsPraefix Prefix fuer MQSeries-Ausgangsqueues
     * @param sachGebiet Name des Sachgebietes
     * @param ini IniFile:<br>
     *          Die Instanz der Klasse IniFile zur Formatierung von ini-Dateien
     * @return int: 0 r.O. sonst Fehler
     * @see sn.hilfsklassen.SN_Nachrichteninfo
     * @see sn.hilfsklassen.SN_Data_FehlerListe
     * @see sn.mqshilfsklassen.SN_MQSManager
     */
    public static int fehlerVersenden(SN_Data_VUDL vudl, SN_Data_Bytearray sendeFehler, SN_Data_FehlerListe dflist,
                                      SN_Nachrichteninfo ni, SN_MQSManager mqOutV, SN_MQSManager mqOutD,
                                      String eingangsPraefix, String ausgangsPraefix, String sachGebiet, IniFile ini) {
        // If the error message cannot be built, the error is returned and nothing is sent or
        // swapped.
        int fehlerNr=SN_Steuerung.fnErzeugung(sendeFehler,ni,dflist,ini);
        if(fehlerNr!=0)
            return fehlerNr;

        // Within steuereMQS the vudl argument is the same object as technischerAbsender, so
        // replacing D70 with D98 here also changes the address the error message is sent to below.
        // For every other sender, sender and recipient in ni are swapped instead, so the error
        // goes back to the sender.
        if(technischerAbsender.vudl.equals(ZFA)) {
            technischerAbsender.vudl=GDV;       // im Fehlerfall wird ueber GDV versandt
        }
        else {
            ni.tauscheAbsEmpf(vudl, ini);           // Fehlernachricht geht an den Absender zurueck
        }

        // Daten abschicken
       	fehlerNr= SN_UtilZFA_TC.nachrichtenVersendung(vudl, sendeFehler.bytearray, ni, mqOutV, mqOutD,eingangsPraefix, ausgangsPraefix, sachGebiet, ini, false,true,0);
        return fehlerNr;
    }
}
