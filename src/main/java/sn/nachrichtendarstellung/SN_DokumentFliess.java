package sn.nachrichtendarstellung;

public class SN_DokumentFliess extends SN_DokumentText {
}
