package sn.nachrichtendarstellung;

public class SN_DokumentNumerisch extends SN_DokumentText {
}
