/*
 * Holds one message as a byte array together with its sender and receiver addressing, the
 * positions of its attachments and the ini files, work paths and factories used to show and
 * process it. paramLesen loads the parameter file and builds the other ini files, the subject-area
 * factory and the display factory from it. Most setters write back into paramFile, and gibWPfad,
 * setzeNachrDateiName and setzeDirty need paramFile, the work paths and the menu bar to be set
 * first. Attachments are slices of the message bytes located by SN_AnhangInfo entries. Processes
 * started by starteKdo and the attachment files are removed together in loescheAnhProz.
 */
package sn.hilfsklassen;

import diverse.errorDlg;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import sn.nachrichtendarstellung.ApplFabrik;
import sn.nachrichtendarstellung.SN_Menu;
import sn.nachrichtendarstellung.SN_PrintDruck;
import sn.nachrichtendarstellung.SN_PrintDyn;
import sn.nachrichtendarstellung.SN_PrintHtm;
import sn.nachrichtendarstellung.SN_PrintJFrm;
import sn.nachrichtendarstellung.SN_PrintStr;
import sn.nachrichtendarstellung.SN_PrintTree;
import sn.nachrichtendarstellung.SN_PrintXml;
import sn.steuerung.SN_UtilBN;
import sn.steuerung.SN_UtilKSN;
import sn.steuerung.SN_UtilKVB;
import sn.steuerung.SN_UtilPKV;
import sn.steuerung.SN_UtilSG;
import sn.steuerung.SN_UtilVUA;
import sn.steuerung.SN_UtilZFA;
import sn.steuerung.SN_UtilZFA_TC;

import unnamed.SN_GDVNachrichtenanzeiger;

public class SN_Nachrichteninfo {

  /**
   * Passed as the second argument of every error dialog this class opens.
   */
  public static final String cvsId = "$Id: SN_Nachrichteninfo.java,v 1.16 2000/07/14 09:56:19 mmuster Exp $";

  
  
  /**
   * VU and DL are the only party types that setzeSender and setzeEmpfaenger accept.
   */
  public static final int VU = 3;
  public static final int DL = 4;
   
  
  /**
   * Return codes of the setters; most setters here always return OK.
   */
  public static final int OK = 0;
  public static final int FEHLERART_FALSCH = 1;
  public static final int TYP_UNBEKANNT = 2;

  /**
   * Section of the given ini file searched by ermittleEmpfangsVU.
   */
  public static final String EMPFANGSVUDL = "EMPFANGSVUDL";
  public static final String DIREKTANBINDUNG = "DIREKTANBINDUNG";
  
  
  /**
   * Slot numbers for setzeWPfad and gibWPfad; any other number is ignored on set and gives null on
   * get.
   */
  public static final int pfadDefOpen = 0;
  public static final int pfadEingabe = 1;
  public static final int pfadAusgabe = 2;
  public static final int pfadAnhang = 3;
  public static final int pfadSenden = 4;


  /**
   * Length in bytes of the trailing record. It is taken from SN_UtilSG when the object is built,
   * and again when paramLesen builds the factory of the subject area.
   */
  private int satzLaenge = -1;

  /**
   * Whole message: leading data, then the attachment slices at their recorded offsets, and finally
   * the trailing record of satzLaenge bytes.
   */
  SN_Data_Bytearray nachricht = null;

  SN_Data_Bytearray nachrichtXML = null;

  private boolean astVorhanden = false;

  private boolean zaNoetig = false;

  private int gstNoetig = 0;

  private int senderTyp = 0;

  private int nachrichtenTyp = 0;

  private String senderVUDL = "";

  private String senderVUGDLP = "";

  private int empfaengerTyp = 0;

  private String empfaengerVUDL = "";
  
  private String empfaengerVUGDLP = "";
  
  private String empfaengerVUDLZA = "";
  
  private String empfaengerVUGDLPZA = "";
  
  private String laenderkennzeichen = "";

  private String amtlKennzeichen = "";

  private String ordnungsnummerDLP = "";

  private String vuNummerFehlerhafteNachricht = "";

  private String versicherungsscheinNummer = "";

  private String schadennummerVU = "";

  private String aktenzeichenDLP = "";

  private String schadendatum = "";

  private String release = "";

  /**
   * SN_AnhangInfo entries in the order they were added; gibAnhang and gibAnhangName count them
   * from 1.
   */
  Vector anhangInfos = null;

  private int letzterAnhang = 1;

  protected IniFile paramFile;

  protected IniFile struktFile;

  protected IniFile werteFile;

  protected IniFile datenFile;

  protected IniFile vuFile;
  protected IniFile userFile;

  private SN_UtilSG uFabrik = null;

  private String sachGebiet;

  private SN_PrintStr pFabrik;

  private ApplFabrik aFabrik;

  private SN_GDVNachrichtenanzeiger meister;

  private String datenName;

  private String struktName;

  private String werteName;

  private String wunschFile;

  private SN_Menu menuBar;

  private String Darstellung;

  private String Sachgebiet;

  private String erfNT;
  
  private StringBuffer arbPfadStd;
  private StringBuffer arbPfadEin;
  private StringBuffer arbPfadAus;
  private StringBuffer arbPfadSenden;
  private StringBuffer arbPfadBild;

  private StringBuffer ButtonTyp;

  private StringBuffer nachrDateiName = null;

  private Image bild;

  private boolean zeigeSystem;

  private boolean willAnhangLoeschen;

  private boolean erfAntwort;

  private boolean refFelder;

  private boolean langname;

  /**
   * Starts empty so gibVglSA returns an empty string before any setzeVglSA call.
   */
  private StringBuffer vglSA = new StringBuffer();

  private int vglNr;

  boolean editierbar;

  /**
   * Stays null until setzeErfNachricht runs, which lets that method keep the first message in
   * orgNachricht.
   */
  SN_Data_Bytearray erfNachricht;

  SN_Data_Bytearray orgNachricht;

  /**
   * Processes started by starteKdo; loescheAnhProz destroys them all and empties the list.
   */
  Vector prozesse = new Vector();

  /**
   * setzeDirty shows the save state in the menu only when this holds -1.
   */
  int dirty = 1;

  private Vector nTypen = new Vector();

  private SN_ParameterVUDL paramVUDL = null;


  /**
   * Resets all addressing fields and the attachment list, then picks the subject-area factory.
   * datenFile is not assigned yet at this point, so the BN and VA factories receive null;
   * paramLesen builds the factory again once the files are loaded.
   */
  public SN_Nachrichteninfo(String sachGebiet) {
    super();

    nachricht = new SN_Data_Bytearray();
    nachrichtXML = new SN_Data_Bytearray();
    astVorhanden = false;
    zaNoetig = false;
    gstNoetig = 0;
    senderTyp = 0;
    nachrichtenTyp = 0;
    senderVUDL = "";
    senderVUGDLP = "";
    empfaengerTyp = 0;
    empfaengerVUDL = "";
    empfaengerVUGDLP = "";
    laenderkennzeichen = "";
    amtlKennzeichen = "";
    ordnungsnummerDLP = "";
    vuNummerFehlerhafteNachricht = "";
    versicherungsscheinNummer = "";
    schadennummerVU = "";
    aktenzeichenDLP = "";
    schadendatum = "";
    anhangInfos = new Vector();

    this.sachGebiet = sachGebiet;
    erzeugeUtilFabrik(sachGebiet);

    // The record length comes from SN_UtilSG's static method, not from the factory just created.
    if (satzLaenge == -1 ) {
      satzLaenge = SN_UtilSG.gibSLaenge();
    }
  }
  
  
  /**
   * erfNachricht is cleared so the first setzeErfNachricht call saves the current message as the
   * original.
   */
  public SN_Nachrichteninfo(SN_GDVNachrichtenanzeiger meister, String sachGebiet) {
    this(sachGebiet);
    this.meister = meister;
    erfNachricht = null;
    wunschFile = null;
  }


  public SN_Data_Bytearray gibNachricht() {
    return nachricht;
  }


  public SN_Data_Bytearray gibNachrichtXML() {
    return nachrichtXML;
  }


  public boolean gibAst() {
    return astVorhanden;
  }

  public void setzeAst(boolean wert) {
    astVorhanden = wert;
  }


  public void setzeAnhangLetzter(int wert) {
    letzterAnhang = wert;
  }


  public int gibAnhangLetzter() {
    return letzterAnhang;
  }


  public boolean gibZaNoetig() {
    return zaNoetig;
  }


  public int setzeZaNoetig(boolean wert) {
    zaNoetig = wert;

    return OK;
  }


  public int gibGstNoetig() {
    return gstNoetig;
  }

  public int setzeGstNoetig(int wert) {
    gstNoetig = wert;

    return OK;
  }


  /**
   * The ZANOETIG value of the given VU number is compared case-insensitively. "VU" gives 1, "VUGST"
   * gives 2, and anything else leaves 0.
   */
  public void pruefeGstNoetig(String vuNummer, IniFile file) {
  
        // Reset first, so a value matching neither keyword leaves 0.
        setzeGstNoetig( 0 );

        String value = file.getValue("ZANOETIG", vuNummer);
        if (value.equalsIgnoreCase("VU")) {
          setzeGstNoetig( 1 );
        }
        if (value.equalsIgnoreCase("VUGST")) {
          setzeGstNoetig( 2 );
        }
  }


  /**
   * The queue becomes the receiver's GDLP side of the ZA addressing, while the receiver's VUDL
   * number is kept.
   */
  public void setzeFhlQueue(String queue) {
    setzeEmpfaengerZA(gibEmpfaengerVUDL(), queue);
  }


  public String gibVUGDLPZA() {
   return empfaengerVUGDLPZA;
  }

  public String gibVUDLZA() {
   return empfaengerVUDLZA;
  }  
  

  public String gibSchadendatum() {
    return schadendatum;
  }


  /**
   * Builds the date as day, month and year without separators from the current time in the ECT
   * time zone. Calendar.MONTH counts from 0, hence the +1, and day 5 of month 3 becomes "05" and
   * "03" through the zero padding.
   */
  public void setzeSchadendatum() {
        Calendar kalender = Calendar.getInstance(TimeZone.getTimeZone("ECT"));
        String jahr = "" + kalender.get(Calendar.YEAR);
        String monat = "" + (kalender.get(Calendar.MONTH) + 1);
        String tag = "" + kalender.get(Calendar.DAY_OF_MONTH);

        if (monat.length() == 1) {
           monat = "0" + monat;
        }
        if (tag.length() == 1) {
           tag = "0" + tag;
        }

        setzeSchadendatum( tag + monat + jahr );
  }



  public int setzeSchadendatum( String wert ) {
    schadendatum = wert;

    return OK;
  }


  public int gibSendertyp() {
    return senderTyp;
  }


  public int gibNachrichtentyp() {
    return nachrichtenTyp;
  }

  public int setzeNachrichtentyp(int wert) {
    nachrichtenTyp = wert;

    return OK;
  }


  public String gibRelease() {
    return release;
  }


  public int setzeRelease(String wert) {
    release = wert;

    return OK;
  }


  public String gibSenderVUDL() {
    return senderVUDL;
  }

  public String gibSenderVUGDLP() {
    return senderVUGDLP;
  }

  public int gibEmpfaengertyp() {
    return empfaengerTyp;
  }

  public String gibEmpfaengerVUDL() {
    return empfaengerVUDL;
  }


  public String gibEmpfaengerVUGDLP() {
    return empfaengerVUGDLP;
  }


  /**
   * A type other than VU or DL leaves all three sender fields unchanged and returns TYP_UNBEKANNT.
   */
  public int setzeSender(int senderTyp, String senderVUDL, String senderVUGDLP) {
    
    switch (senderTyp) {
      case VU:
      case DL:
        this.senderTyp = senderTyp;
        this.senderVUDL = senderVUDL;
        this.senderVUGDLP = senderVUGDLP;
        return OK;

      default:
        return TYP_UNBEKANNT;
    }
  }

  /**
   * Same rule as setzeSender: only VU or DL replace the receiver fields.
   */
  public int setzeEmpfaenger(int empfaengerTyp, String empfaengerVUDL, String empfaengerVUGDLP) {

    switch (empfaengerTyp) {
      case VU:
      case DL:
        this.empfaengerTyp = empfaengerTyp;
        this.empfaengerVUDL = empfaengerVUDL;
        this.empfaengerVUGDLP = empfaengerVUGDLP;

        return OK;
      default:
        return TYP_UNBEKANNT;
    }
  }

  /**
   * new String copies both values and throws a NullPointerException when either argument is null.
   */
  public int setzeEmpfaengerZA(String vudlZA, String gdlpZA) {

        empfaengerVUDLZA = new String( vudlZA );
        empfaengerVUGDLPZA = new String( gdlpZA );
        return OK;
  }


  public String gibLaenderkennzeichen() {
    return laenderkennzeichen;
  }


  public int setzeLaenderkennzeichen(String wert) {
    laenderkennzeichen = wert;

    return OK;
  }


  public String gibKennzeichen() {
    return amtlKennzeichen;
  }


  /**
   * The abbreviation is matched case-insensitively, and the keys are distinct, so at most one
   * factory is created. A null or unknown abbreviation keeps whatever factory was set before.
   */
  public void erzeugeUtilFabrik( String sgKuerzel ) {

      if ( sgKuerzel != null ) {
  
           if (sgKuerzel.equalsIgnoreCase("KSN")) {
             setzeUFabrik( new SN_UtilKSN() );
           }
           if (sgKuerzel.equalsIgnoreCase("BN")) {
             setzeUFabrik( new SN_UtilBN(gibDatenFile()) );
           }
           if (sgKuerzel.equalsIgnoreCase("VA")) {
             setzeUFabrik( new SN_UtilVUA(gibDatenFile()) );
           }
           if (sgKuerzel.equalsIgnoreCase("ZFA")) {
             setzeUFabrik( new SN_UtilZFA()  );
           }
           if (sgKuerzel.equalsIgnoreCase("PKV")) {
             setzeUFabrik( new SN_UtilPKV() );
           }
           if (sgKuerzel.equalsIgnoreCase("ZFA-TC")) {
             setzeUFabrik( new SN_UtilZFA_TC() );
           }     
           if (sgKuerzel.equalsIgnoreCase("KVB")) {
             setzeUFabrik( new SN_UtilKVB() );
           }        
      }
  }


  public void setzeUFabrik( SN_UtilSG uFabrik ) {
    this.uFabrik = uFabrik;
  }
 
  public SN_UtilSG gibUFabrik() {
     return this.uFabrik;
  }


  public int setzeKennzeichen(String wert) {
    amtlKennzeichen = wert;

    return OK;
  }



  public String gibOrdnungsnummer() {
    return ordnungsnummerDLP;
  }


  public int setzeOrdnungsnummer(String wert) {
    ordnungsnummerDLP = wert;

    return OK;
  }


  public String gibVersicherungsscheinnummer() {
    return versicherungsscheinNummer;
  }


  public int setzeVersicherungsscheinnummer(String wert) {
    versicherungsscheinNummer = wert;

    return OK;
  }


  public String gibVUNummer() {
    return vuNummerFehlerhafteNachricht;
  }


  public int setzeVUNummer(String wert) {
    vuNummerFehlerhafteNachricht = wert;

    return OK;
  }
  
  
  public String gibSchadennummer() {
    return schadennummerVU;
  }


  public int setzeSchadennummer(String wert) {
    schadennummerVU = wert;

    return OK;
  }


  public String gibAktenzeichen() {
    return aktenzeichenDLP;
  }


  public int setzeAktenzeichen(String wert) {
    aktenzeichenDLP = wert;

    return OK;
  }

  /**
   * Sets gstNoetig from the ZANOETIG entry of the receiver's number, then marks ZA as needed only
   * when the sender is DL, the receiver number is blank and the message type is 1. Any exception
   * is swallowed and the method returns OK in every case.
   */
  public final int fuelleZAWerte( IniFile file ) {

        int wertung = OK;

        try {
             pruefeGstNoetig(gibEmpfaengerVUDL(), file);

             setzeZaNoetig( false );
             if ( gibSendertyp() == DL && gibEmpfaengerVUDL().trim().length() == 0 && gibNachrichtentyp() == 1 ) {
                  
                  System.out.println( gibSendertyp() + " " + gibNachrichtentyp() );

                  setzeZaNoetig( true );

                  System.out.println( gibSendertyp() + " " + gibEmpfaengerVUDL().trim().length() + " " + gibNachrichtentyp() );

            }
        }
        catch( Exception e ) {
  
        }

        return wertung;
 }


 public IniFile gibParamFile() {
       return paramFile;
 }

 public void setzeParamFile( IniFile paramFile ) {
       this.paramFile = paramFile;
 }


 public IniFile gibStruktFile() {
       return struktFile;
 }

 public void setzeStruktFile( IniFile struktFile ) {
       this.struktFile = struktFile;
 }


 public IniFile gibDatenFile() {
       return datenFile;
  }



 public void setzeDatenFile( IniFile datenFile ) {
       this.datenFile = datenFile;
 }

 public void setzeWerteFile( IniFile werteFile ) {
       this.werteFile = werteFile;
 }

 public IniFile gibWerteFile() {
       return werteFile;
 }
 



  /**
   * Builds the lookup key "V" plus the VU number, followed by "G" plus gdlp when gdlp is not
   * blank. For vuNummer "1234" and gdlp "56" the key is "V1234G56"; if that gives an empty value,
   * the first five characters, "V1234", are tried.
   */
  public String ermittleEmpfangsVU(String vuNummer, String gdlp, IniFile file ) {
        
        String VKennung = "V" + vuNummer.trim();
        String GKennung = "G" + gdlp.trim();
  
        // A length of 1 means only the letter is present, because gdlp was blank after trimming.
        if ( GKennung.length() == 1 ) GKennung = "";
        
        String empfaenger = VKennung + GKennung;

        String empfangsVUDL = file.getValue( EMPFANGSVUDL, empfaenger );
        // The fallback needs at least five characters, otherwise substring would throw.
        if ( empfangsVUDL.length() == 0 && empfaenger.length() >= 5 ) {
           empfangsVUDL = file.getValue( EMPFANGSVUDL, empfaenger.substring(0,5) );
        }

        return empfangsVUDL;
 }



  /**
   * Turns the addressing around for a reply: the old receiver becomes the sender and the old
   * sender becomes both the receiver and the ZA receiver. The subject-area factory then fills in
   * the receiver queue, so gibUFabrik must not return null.
   */
  public void tauscheAbsEmpf( SN_Data_VUDL vudl, IniFile file ) {

          String lsVudl;
          String lsGdlp;
          int lnSTyp;

          boolean flgVUD = false;

          lsVudl = gibSenderVUDL();
          lsGdlp = gibSenderVUGDLP();
          lnSTyp = gibSendertyp();


          // A sender number starting with "D" marks a DL party when the sender type is not yet
          // known.
          if ( lsVudl.startsWith("D") ) {
               flgVUD = true;
          }

          // ohne Absender wird die Kennung aus der VUDL-Angabe genommen (ohne Kennbuchstaben)
          if ( lsVudl.equals("") ) {
                // Without a sender, the type letter and the number come from vudl.vudl, whose
                // first character is dropped as the type letter.
                flgVUD = vudl.vudl.startsWith("D");
                lsVudl = vudl.vudl.substring(1);
                lsGdlp = "";
          }


          setzeEmpfaengerZA( lsVudl, lsGdlp );


          // Type 0 means no sender type was set, so it is derived from the "D" check above.
          if ( lnSTyp == 0 ) {
                     lnSTyp = VU;
                     if ( flgVUD ) lnSTyp = DL;
          }


          // setzeSender runs first because it reads the current receiver fields, which
          // setzeEmpfaenger overwrites next. A receiver type of 0 makes setzeSender return
          // TYP_UNBEKANNT and keep the old sender.
          setzeSender( gibEmpfaengertyp(), gibEmpfaengerVUDL(), gibEmpfaengerVUGDLP() );
          setzeEmpfaenger( lnSTyp, lsVudl, lsGdlp );

          gibUFabrik().extrahiereEmpfaengerQVUDL( vudl, file, this, vudl );
  
  } 


  /**
   * Entries are numbered by the order of these calls, not by offset.
   */
  public int setzeAnhangInfo(int offset, int laenge) {
    SN_AnhangInfo info = new SN_AnhangInfo(offset, laenge);
    anhangInfos.addElement(info);

    return OK;
  }


  public void clearAnhangInfos() {
    anhangInfos.clear();
  }

  /**
   * Returns the bytes before the first attachment, or every byte except the trailing record when
   * there are no attachments. With 1000 bytes, no attachments and satzLaenge 256, the first 744
   * bytes are copied. The entry at index 0 is taken to hold the smallest offset.
   */
  public SN_Data_Bytearray gibVorsatzUndDaten() {
    SN_Data_Bytearray erg = new SN_Data_Bytearray();
    int laenge;

    if (anhangInfos.isEmpty())
      laenge = nachricht.bytearray.length - satzLaenge;
    else
      laenge = ((SN_AnhangInfo) anhangInfos.elementAt(0)).offset;

    erg.bytearray = new byte[laenge];

    System.arraycopy(nachricht.bytearray, 0, erg.bytearray, 0, laenge);

    return erg;
  }


  /**
   * Copies the last satzLaenge bytes; for a 1000-byte message and satzLaenge 256 the copy starts
   * at index 744.
   */
  public SN_Data_Bytearray gibNachsatz() {
    SN_Data_Bytearray erg = new SN_Data_Bytearray();

    erg.bytearray = new byte[satzLaenge];
    System.arraycopy(nachricht.bytearray, nachricht.bytearray.length - satzLaenge, erg.bytearray, 0, satzLaenge);

    return erg;
  }


  /**
   * nummer counts from 1; 0 or a number above gibAnzahlAnhaenge makes elementAt throw
   * ArrayIndexOutOfBoundsException.
   */
  public SN_Data_Bytearray gibAnhang(int nummer) {
    SN_Data_Bytearray erg = new SN_Data_Bytearray();

    SN_AnhangInfo info = (SN_AnhangInfo) anhangInfos.elementAt(nummer -1);

    erg.bytearray = new byte[info.laenge];
    System.arraycopy(nachricht.bytearray, info.offset, erg.bytearray, 0, erg.bytearray.length);

    return erg;
  }


  public int gibAnzahlAnhaenge() {
    return anhangInfos.size();
  }


  public void addProzess( Process p ) {
     prozesse.addElement(p);
  }


  /**
   * The stored path is pfad, then the message file name when the attachment is deletable, then the
   * file separator: path A and name N give A+N+separator, and a non-deletable attachment gives
   * A+separator. Deletable entries need setzeNachrDateiName to have been called, or
   * gibNachrDateiName throws a NullPointerException.
   */
  public int setzeAnhangInfo(int offset, int laenge, StringBuffer pfad, StringBuffer name, boolean loeschbar) {

    StringBuffer pfadName;

    pfadName = new StringBuffer( pfad ).append((loeschbar) ? gibNachrDateiName() : "").append(File.separator);

    SN_AnhangInfo info = new SN_AnhangInfo( offset, laenge, pfadName, name, loeschbar );

    anhangInfos.addElement(info);
    return OK;
  }


  /**
   * Returns the name without path of the attachment numbered from 1.
   */
  public StringBuffer gibAnhangName(int nummer) {

     return ((SN_AnhangInfo) anhangInfos.elementAt(nummer -1)).gibName( false );
  }


  public StringBuffer gibAnhangName(String nameStr) {

    SN_AnhangInfo info = null;
    int anzahl = anhangInfos.size();
    // The searched name is converted the same way as stored names and compared case-insensitively.
    // The full name with path is returned, or null if no attachment has the name.
    String name = SN_AnhangInfo.nameUmsetzen( new StringBuffer( nameStr ) ).toString();

    for (int i = 0; i < anzahl; i++) {
      info = (SN_AnhangInfo) anhangInfos.elementAt(i);

      if ( info.gibName( false ).toString().equalsIgnoreCase( name ) ) {
          break;
      }
      // Cleared on every miss, so after the loop info is non-null only when the break was reached.
      info = null;
    }

    if ( info != null ) return info.gibName( true );
    else return null;
  }



  /**
   * Unlike gibAnhangName(String), the name is not converted before the case-insensitive
   * comparison, and the entry itself or null is returned.
   */
  public SN_AnhangInfo gibAnhangInfo(String name) {

    SN_AnhangInfo info = null;
    int anzahl = anhangInfos.size();

    for ( int i = 0; i < anzahl; i++) {
      info = (SN_AnhangInfo) anhangInfos.elementAt(i);

      if ( info.gibName( false ).toString().equalsIgnoreCase( name ) ) {
           break;
      }
      info = null;
    }

    return info;
  }


  /**
   * Runs the command stored under kdoName in the KOMMANDO section on the file named in the frame
   * title after the first four spaces. A title "X    a.txt" gives "a.txt", while a title without
   * four spaces gives everything from index 3. The title lookup sits outside the try, so its
   * exceptions reach the caller.
   */
  public void starteKdo( String kdoName ) {

        StringBuffer vTitel = new StringBuffer( gibAFabrik().gibFrame().getTitle() );
        StringBuffer vDatei = new StringBuffer( vTitel.substring( vTitel.toString().indexOf("    ") + 4 )  );
  
        try {        
  
           StringBuffer kdo = new StringBuffer( paramFile.getValue(SN_Data_CONST.KOMMANDO, kdoName) );
           Process p;
  
  
           int start = kdo.toString().indexOf(SN_Data_CONST.DATEIPLATZ);
  
           if ( start >= 0 ) {
  
               // The seven characters starting at the placeholder are replaced by the file name.
               StringBuffer erg = kdo.replace( start, start+7, vDatei.toString() );
               p = Runtime.getRuntime().exec( erg.toString() );
           }
           
           else {
               // Without a placeholder the file name is appended after one space.
               p = Runtime.getRuntime().exec(new StringBuffer().append( kdo.toString() ).append(' ').append( vDatei ).toString());
           }
  
           // Kept so loescheAnhProz can end the process later.
           prozesse.addElement( p );
       }
  
       catch (Exception e) {
               e.printStackTrace();
               errorDlg.zeigeFehlerdialog(e.getMessage(), cvsId );
       }
  }


  /**
   * Ends all started processes first, then, when deletion of attachments is switched on, removes
   * each deletable attachment file and afterwards the message directory. The files go before the
   * directory because File.delete fails on a non-empty directory. An exception skips the remaining
   * steps, including clearing the name and the list.
   */
  public void loescheAnhProz() {

    SN_AnhangInfo info= null;

     try {

        int anz = prozesse.size();

        for (int i = 0; i < anz; i++) {
           ((Process) prozesse.elementAt(i)).destroy();
        }

       prozesse.clear();



       if (gibLoesch() ) {

          anz = anhangInfos.size();

          for (int i = 0; i < anz; i++) {
               info = ((SN_AnhangInfo) anhangInfos.elementAt(i));
                     
               if (info.gibLoeschbar()) {

                   File file = new File(info.gibName( true ).toString() );
                   file.delete();
            
               }

          }
        
          if ( nachrDateiName != null) {

           // Message directory under the attachment path, the same one setzeNachrDateiName
           // created.
           File file = new File( new StringBuffer().append( gibWPfad(pfadAnhang) ).append( nachrDateiName).toString() );
           file.delete();
         }
      }

      // Cleared whether or not the delete setting is on.
      nachrDateiName = null;
      anhangInfos.clear();
   }

   catch( Exception e ) {
          e.printStackTrace();
          errorDlg.zeigeFehlerdialog(e.getMessage(), cvsId );
    }
  }


  public SN_GDVNachrichtenanzeiger gibMeister() {
    return meister;
  }  

  
   /**
    * The parameter file in lokPfad names the subject area, and the section of that subject area
    * names the data, structure and value files, so the order of these steps matters.
    */
   public void paramLesen( String lokPfad ) {

  
    paramFile = new IniFile( new StringBuffer().append( lokPfad ).append(SN_Data_CONST.paramDateiName).toString(), true);


    setzeSG( paramFile.getValue(SN_Data_CONST.PARAM, SN_Data_CONST.SG), false  );

    setzeDatenName( paramFile.getValue( gibSG(), SN_Data_CONST.DATENSAETZE ) );
    setzeStruktName( paramFile.getValue( gibSG(), SN_Data_CONST.STRUKTUR ) );
    setzeWerteName( paramFile.getValue( gibSG(), SN_Data_CONST.WERTE ) );

    struktFile =  new IniFile( gibStruktName(), false);
    werteFile =  new IniFile( gibWerteName(), false);
    datenFile =  new IniFile( gibDatenName(), false );


    // Built again here because datenFile now exists for the BN and VA factories.
    erzeugeUtilFabrik(gibSG());
    satzLaenge = SN_UtilSG.gibSLaenge();



    setzeDarstellung( paramFile.getValue( SN_Data_CONST.PARAM, SN_Data_CONST.TYP), false );
    
    // setzeLoesch, setzeSys and setzeLang write their result back into paramFile as JA or NEIN, so
    // any other stored value becomes NEIN.
    setzeLoesch( paramFile.getValue( SN_Data_CONST.PARAM, SN_Data_CONST.ANHANGLOESCH).equalsIgnoreCase(SN_Data_CONST.JA) );
    setzeSys( paramFile.getValue( SN_Data_CONST.PARAM, SN_Data_CONST.SYS).equalsIgnoreCase(SN_Data_CONST.JA) );
    setzeLang( paramFile.getValue( SN_Data_CONST.PARAM, SN_Data_CONST.LANGNAME).equalsIgnoreCase(SN_Data_CONST.JA) );


    // ARBEIN goes to the default-open slot, not to pfadEingabe; the input path is set by
    // setzeSource.
    setzeWPfad( paramFile.getValue(SN_Data_CONST.PFADE, SN_Data_CONST.ARBEIN), pfadDefOpen);
    setzeWPfad( paramFile.getValue(SN_Data_CONST.PFADE, SN_Data_CONST.ARBAUS), pfadAusgabe);
    setzeWPfad( paramFile.getValue(SN_Data_CONST.PFADE, SN_Data_CONST.ARBSEND), pfadSenden);
    setzeWPfad( paramFile.getValue(SN_Data_CONST.PFADE, SN_Data_CONST.ARBANH), pfadAnhang);

    // Needs gibUser to return a value, since it forms the name of the user file.
    leseUserIni( paramFile.getValue(SN_Data_CONST.PFADE,SN_Data_CONST.USER) );
  }


  public void leseUserIni( String userPfad ) {
      // The user file is named after the system property user.name plus ".ini" in the same
      // directory as the VU file.
      vuFile = new IniFile( new StringBuffer().append( userPfad ).append( SN_Data_CONST.vuDateiName ).toString() , true);
      userFile = new IniFile( new StringBuffer().append( userPfad ).append( gibUser() ).append( ".ini" ).toString() , true);
  }


   public String gibUser() {
           return System.getProperties().getProperty("user.name");
   }


   /**
    * With flgIni the value is also saved in paramFile. Building the print factory can fail, for
    * example on a null display name, and the error is shown in a dialog instead of being thrown.
    */
   public void setzeDarstellung( String darst, boolean flgIni  ) {
        
        Darstellung = darst;
        if ( flgIni ) paramFile.setValue(SN_Data_CONST.PARAM, SN_Data_CONST.TYP, darst);
  
        try {
                setzePFabrik();
        }
        catch (Exception e) {
                e.printStackTrace();
                errorDlg.zeigeFehlerdialog(e.getMessage(), cvsId );
        }
   }

   public String gibDarstellung() {
     return Darstellung;
   }

  /**
   * The extension after the last dot, upper-cased, is looked up in the BETRACHTER section, and the
   * value found is used as a key in the PFADE section. "a.b.pdf" gives "PDF", and a name without a
   * dot is used whole.
   */
  public String gibBetrachterPfad( String datei ) {

    int punkt = datei.indexOf(".");
    int letzterPunkt = punkt;

    while ( punkt != -1 ) {
           letzterPunkt = punkt;
           punkt = datei.indexOf(".", letzterPunkt + 1);
    }

    String ext = datei.substring(letzterPunkt + 1).toUpperCase();
    return paramFile.getValue(SN_Data_CONST.PFADE, paramFile.getValue(SN_Data_CONST.BETRACHTER, ext));
  }


   public String gibDatenName() {
     return datenName;
   }

   public void setzeDatenName(String datenName) {
     this.datenName = datenName;
   }

   public String gibStruktName() {
     return struktName;
   }

    public void setzeStruktName(String struktName) {
      this.struktName = struktName;
    }



   public String gibWerteName() {
     return werteName;
   }

   public void setzeWerteName(String wertName) {
     werteName = wertName;
   }



   /**
    * Display names are compared case-sensitively; an unknown name sets the print factory to null,
    * and a null name throws a NullPointerException.
    */
   public void setzePFabrik() {

   SN_PrintStr pFabrik = null;

   if ( Darstellung.equals("String") ) {
        pFabrik = new SN_PrintStr();
   }

   if ( Darstellung.equals("Form") ) {
        pFabrik = new SN_PrintJFrm();
   }

   if ( Darstellung.equals("HTML") ) {
        pFabrik = new SN_PrintHtm();
   }

   if ( Darstellung.equals("XML") ) {
        pFabrik = new SN_PrintXml();
   }   

   if ( Darstellung.equals("Dynamisch") ) {
        pFabrik = new SN_PrintDyn();
   }   

   if ( Darstellung.equals("Baumstruktur") ) {
        pFabrik = new SN_PrintTree();
   }   

   if ( Darstellung.equals("Druck") ) {
        pFabrik = new SN_PrintDruck();
   }   

   this.pFabrik = pFabrik;
  }


   public SN_PrintStr gibPFabrik() {
          return pFabrik;
   }  

   public void setzePFabrik( SN_PrintStr pFab ) {
          pFabrik = pFab;
   }





  public ApplFabrik gibAFabrik() {
    return aFabrik;
  }

  public void setzeAFabrik(ApplFabrik wert) {
    aFabrik = wert;
  }


  /**
   * pfad becomes the input path (slot 1). dateiName names the message and creates its attachment directory.
   */
  public void setzeSource( byte[] quelle, String pfad, String dateiName ) {

    // The array is stored as given, not copied.
    nachricht.bytearray = quelle;
    setzeWPfad( pfad, pfadEingabe );
    setzeNachrDateiName(dateiName);
  }


  /**
   * Replaces only the bytes; paths, file name and attachment entries stay as they are.
   */
  public void setzeSource( byte[] quelle ) {

    nachricht.bytearray = quelle;
  }


  public byte[] gibSource() {  return nachricht.bytearray; }



    /**
     * With speichern the subject area is also written into paramFile, which must then exist.
     */
    public void setzeSG( String sg, boolean speichern) {
        Sachgebiet = sg;
        if ( speichern ) paramFile.setValue(SN_Data_CONST.PARAM, SN_Data_CONST.SG, sg );
    }
   public String gibSG( )  {
         return Sachgebiet;
   }


    /**
     * A null pfad throws a NullPointerException from the StringBuffer constructor.
     */
    public void setzeWPfad( String pfad, int pfadtyp ) {

    switch( pfadtyp ) {

       case pfadDefOpen: { arbPfadStd   = new StringBuffer( pfad ); break; }
       case pfadEingabe: { arbPfadEin   = new StringBuffer( pfad ); break; }
       case pfadAusgabe: { arbPfadAus   = new StringBuffer( pfad ); break; }
       case pfadSenden:  { arbPfadSenden= new StringBuffer( pfad ); break; }
       case pfadAnhang:  { arbPfadBild  = new StringBuffer( pfad ); break; }
  
       default:
    }
  }

  /**
   * The system file separator is appended, so callers can add a file name directly. A slot never
   * set throws a NullPointerException.
   */
  public String gibWPfad( int pfadtyp ) {

        String trenner = System.getProperties().getProperty("file.separator");

  switch( pfadtyp ) {

          case pfadDefOpen: { return new StringBuffer().append(arbPfadStd.toString()).append( trenner ).toString();  }
          case pfadEingabe: { return new StringBuffer().append( arbPfadEin.toString()).append( trenner ).toString();  }
          case pfadAusgabe: { return new StringBuffer().append(arbPfadAus.toString()).append( trenner ).toString();  }
          case pfadSenden:  { return new StringBuffer().append(arbPfadSenden.toString()).append( trenner ).toString();  }
          case pfadAnhang:  { return new StringBuffer().append(arbPfadBild.toString()).append( trenner ).toString(); }

          default:
  }
  return null;
}

  public void setzeSys(boolean wert) {
    zeigeSystem = wert;
    if ( zeigeSystem ) paramFile.setValue(SN_Data_CONST.PARAM, SN_Data_CONST.SYS, SN_Data_CONST.JA);
    else  paramFile.setValue(SN_Data_CONST.PARAM, SN_Data_CONST.SYS, SN_Data_CONST.NEIN) ;
  }
  public boolean gibSys() {
    return zeigeSystem;
  }


  public void setzeMenuBar( SN_Menu menu  ) {
    menuBar = menu;
  }


  public SN_Menu gibMenuBar() {
    return menuBar;
  }

  /**
   * menuBar must be set before the first call.
   */
  public void setzeDirty( int flag  ) {
      dirty = flag;
      menuBar.zeigeSpeicher( dirty == -1 );
  }

  public int gibDirty() {
     return dirty;
  }


  public void setzeLoesch(boolean wert) {
    willAnhangLoeschen = wert;
    if ( willAnhangLoeschen ) paramFile.setValue(SN_Data_CONST.PARAM, SN_Data_CONST.ANHANGLOESCH, SN_Data_CONST.JA);
    else  paramFile.setValue(SN_Data_CONST.PARAM, SN_Data_CONST.ANHANGLOESCH, SN_Data_CONST.NEIN) ;
  }
  public boolean gibLoesch() {
    return willAnhangLoeschen;
  }


  public void setzeLang(boolean wert) {
    langname = wert;
    if ( langname ) paramFile.setValue(SN_Data_CONST.PARAM, SN_Data_CONST.LANGNAME, SN_Data_CONST.JA);
    else   paramFile.setValue(SN_Data_CONST.PARAM, SN_Data_CONST.LANGNAME, SN_Data_CONST.NEIN) ;
  }
  public boolean gibLang() {
    return langname;
  }


  public void setzeErfNT( String nt, boolean success ) {
    erfNT = nt;
    setzeErfAntwort(success);

  }

  public String gibErfNT() {
    return erfNT;
  }


  public void setzeErfAntwort( boolean erfAntwort ) {
    this.erfAntwort = erfAntwort;
  }

  public boolean gibErfAntwort() {
    return erfAntwort;
  }

  /**
   * orgNachricht keeps the message from before the first call only; later calls replace nachricht
   * and erfNachricht with the same object.
   */
  public void setzeErfNachricht( SN_Data_Bytearray quell ) {
    if ( erfNachricht == null ) {
       orgNachricht = this.nachricht;
    }
    this.nachricht        = quell;
    this.erfNachricht     = quell;

  }


  public void setzeBild( Image bild ) {
    this.bild = bild;
  }


  public void setzeRefFelder( boolean refFelder ) {
    this.refFelder = refFelder;
  }
  public boolean gibRefFelder() {
    return refFelder;
  }


  public void setzeVglSA( String vgl ) {
    vglSA = new StringBuffer( vgl );
  }
  public String gibVglSA() {
    return vglSA.toString();
  }


  public void setzeVglNr( int vglNr ) {
    this.vglNr = vglNr;
  }
  public int gibVglNr() {
    return vglNr;
  }


  public void setzeEditierbar( boolean editierbar ) {
    this.editierbar = editierbar;
  }


  public boolean gibEditierbar() {
    return editierbar;
  }




  /**
   * Each SN_AnhangInfo writes its own slice, with this object passed as the source.
   */
  public void schreibeAnhaenge() {
    for (int i = 0; i < anhangInfos.size(); i++) {
      ( (SN_AnhangInfo) anhangInfos.elementAt(i)).schreibeAnhang(this);
    }
  }



  /**
   * Only non-deletable attachments are read into outStream, in list order.
   */
  public void liesAnhaenge( FileOutputStream outStream ) {

      SN_AnhangInfo info = null;

      for (int i = 0; i < anhangInfos.size(); i++) {
           info= (SN_AnhangInfo) anhangInfos.elementAt(i);
           if ( !info.gibLoeschbar() )  {
              info.liesAnhang( this, outStream  );
           }
      }
  }



  /**
   * inivu selects the VUK section of the VU file, otherwise the USERK section of the user file;
   * both files come from leseUserIni.
   */
  public String gibIniWert( boolean inivu, String key ) {

      String wert;
    if ( inivu )
      wert = vuFile.getValue(SN_Data_CONST.VUK, key);
    else
      wert = userFile.getValue(SN_Data_CONST.USERK, key);

    return wert;
  }


  /**
   * A null value is ignored and leaves the stored entry unchanged.
   */
  public void setzeIniWert( boolean inivu, String key, String value  ) {
      if ( value != null ) {
          if ( inivu ) vuFile.setValue(SN_Data_CONST.VUK, key, value );
          else userFile.setValue(SN_Data_CONST.USERK, key, value  );
      }
  }


  public String gibWunschFile() {
                 return wunschFile;
  }

  public void setzeWunschFile( String datei ) {
                 wunschFile = datei;
  }


  /**
   * Also creates the message directory under the attachment path if it is missing, so that path
   * must be set first. mkdir creates only the last directory level, and errors are shown in a
   * dialog.
   */
  public void setzeNachrDateiName( String wert ) {
        nachrDateiName = new StringBuffer( wert );

        try {
              File file = new File( new StringBuffer().append( gibWPfad(pfadAnhang) ).append( wert ).toString() );
              if ( !file.exists() ) file.mkdir();
        }

       catch (Exception e) {
               e.printStackTrace();
               errorDlg.zeigeFehlerdialog(e.getMessage(), cvsId );
        }
}


  public String gibNachrDateiName() { return nachrDateiName.toString(); }


  public String gibButtonTyp() { return ButtonTyp.toString(); }


  public void setzeButtonTyp( String wert ) { ButtonTyp = new StringBuffer( wert ); }



  /**
   * Falls back to 11 when the SCHRIFT entry cannot be parsed as an integer.
   */
  public int gibFontGroesse() {

    int font = 11;

    String schrift = paramFile.getValue( SN_Data_CONST.PARAM, "SCHRIFT");

    try {
      font = Integer.parseInt( schrift );
    }
    catch ( Exception e ) {}

    return font;
  }

  public void clearVectorNT() {
   nTypen.clear();
  }

  public void fuelleVectorNT( String nt ) {
   nTypen.addElement(nt);
  }

  public int gibSizeNtypen() {
   return nTypen.size();
  }

  /**
   * An index outside the list gives a single space instead of an exception.
   */
  public String gibElementNtypen( int index ) {
    String element = "";
    try {
        element = (String)nTypen.get(index);
    }
    catch (Exception e) {
        element = " ";
    }
  return element;
  }


  public void setzeParamVUDL( SN_ParameterVUDL wert ) {
   paramVUDL = wert;
  }

  public SN_ParameterVUDL gibParamVUDL() {
   return paramVUDL;
  }
}
