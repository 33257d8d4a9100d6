/*
 * Holds a record mapped by Gson from JSON: boxed Boolean flags such as colore and fronteRetro,
 * Integer limits, three nested lists and a Posizione, plus a transient flag that is set only in
 * code. isStampanteMatchSelectedPermissions reads the shared BPrint.permissionItems and decides
 * whether their checked properties fit this record's colore and fronteRetro flags. An idDb of "0"
 * marks the print-and-follow case, which accepts everything. Records sort by idDb compared as
 * text.
 */
package it.obrebex.mobile.printinghub.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.obrebex.mobile.printinghub.BPrint;

import java.util.List;

public class Stampante  extends SelectableItem implements Comparable<Stampante> {

    @Expose
    @SerializedName("gruppo")
    private Object gruppo;
    /**
     * idDb is a String, so compareTo orders it lexicographically, and the print-and-follow test is
     * an exact match on "0".
     */
    @Expose
    @SerializedName("id_db")
    private String idDb;
    @SerializedName("contratto")
    @Expose
    private Object contratto;
    @Expose
    @SerializedName("fax")
    private Boolean fax;
    /**
     * All three lists default to null and stay null when the JSON lacks the key, so callers must
     * check for null before iterating.
     */
    @Expose
    @SerializedName("formati")
    private List<Formato> formati = null;
    @Expose
    @SerializedName("supporti")
    private List<Supporto> supporti = null;
    @Expose
    @SerializedName("origini")
    private List<Origine> origini = null;
    /**
     * isStampanteMatchSelectedPermissions unboxes this flag when a FRONTERETRO item is selected,
     * so it must be non-null then.
     */
    @Expose
    @SerializedName("fronte_retro")
    private Boolean fronteRetro;
    @Expose
    @SerializedName("pinzatura")
    private Boolean pinzatura;
    @Expose
    @SerializedName("finisher")
    private Boolean finisher;
    @Expose
    @SerializedName("alimentatore")
    private Boolean alimentatore;
    @Expose
    @SerializedName("max_fogli_spillatura")
    private Integer maxFogliSpillatura;
    @Expose
    @SerializedName("max_copie_bn")
    private Integer maxCopieBn;
    @Expose
    @SerializedName("max_copie_colore")
    private Integer maxCopieColore;
    @Expose
    @SerializedName("copie_incluse_colore")
    private Integer copieIncluseColore;
    @Expose
    @SerializedName("supporto_rePrint")
    private Boolean supportoRePrint;
    @Expose
    @SerializedName("lato_finitura")
    private Boolean latoFinitura;
    @Expose
    @SerializedName("separazione")
    private Boolean separazione;
    @Expose
    @SerializedName("nome")
    private String nome;
    @Expose
    @SerializedName("modello")
    private String modello;
    @Expose
    @SerializedName("marca")
    private String marca;
    @Expose
    @SerializedName("indirizzo_ip")
    private String indirizzoIp;
    @Expose
    @SerializedName("seriale")
    private String seriale;
    /**
     * isStampanteMatchSelectedPermissions unboxes this flag when a COLORE item is selected, so it
     * must be non-null then.
     */
    @Expose
    @SerializedName("colore")
    private Boolean colore;

    @Expose
    @SerializedName("posizione")
    private Posizione posizione;

    public static final String TAG = "Stampante";


    /**
     * Sets only idDb and nome; every other field stays null until Gson or a setter fills it.
     * Before such a record meets isStampanteMatchSelectedPermissions with COLORE or FRONTERETRO
     * items present, either idDb must be "0" or colore and fronteRetro must be set.
     */
    public Stampante(String idDb, String nome) {
        this.idDb = idDb;
        this.nome = nome;
    }

    public Object getGruppo() {
        return gruppo;
    }

    public void setGruppo(Object gruppo) {
        this.gruppo = gruppo;
    }

    public String getIdDb() {
        return idDb;
    }

    public void setIdDb(String idDb) {
        this.idDb = idDb;
    }

    public Object getContratto() {
        return contratto;
    }

    public void setContratto(Object contratto) {
        this.contratto = contratto;
    }

    public Boolean getFax() {
        return fax;
    }

    public void setFax(Boolean fax) {
        this.fax = fax;
    }

    public List<Formato> getFormati() {
        return formati;
    }

    public void setFormati(List<Formato> formati) {
        this.formati = formati;
    }

    public List<Supporto> getSupporti() {
        return supporti;
    }

    public void setSupporti(List<Supporto> supporti) {
        this.supporti = supporti;
    }

    public List<Origine> getOrigini() {
        return origini;
    }

    public void setOrigini(List<Origine> origini) {
        this.origini = origini;
    }

    public Boolean getFronteRetro() {
        return fronteRetro;
    }

    public void setFronteRetro(Boolean fronteRetro) {
        this.fronteRetro = fronteRetro;
    }

    public Boolean getPinzatura() {
        return pinzatura;
    }

    /**
     * Encodes the flag as "1" for true and "0" for false. pinzatura must be non-null, because the
     * ternary unboxes it.
     */
    public String getPinzaturaString() {
        return pinzatura ? "1":"0";
    }

    public void setPinzatura(Boolean pinzatura) {
        this.pinzatura = pinzatura;
    }

    public Boolean getFinisher() {
        return finisher;
    }

    public void setFinisher(Boolean finisher) {
        this.finisher = finisher;
    }

    public Boolean getAlimentatore() {
        return alimentatore;
    }

    public void setAlimentatore(Boolean alimentatore) {
        this.alimentatore = alimentatore;
    }

    public Integer getMaxFogliSpillatura() {
        return maxFogliSpillatura;
    }

    public void setMaxFogliSpillatura(Integer maxFogliSpillatura) {
        this.maxFogliSpillatura = maxFogliSpillatura;
    }

    public Integer getMaxCopieBn() {
        return maxCopieBn;
    }

    public void setMaxCopieBn(Integer maxCopieBn) {
        this.maxCopieBn = maxCopieBn;
    }

    public Integer getMaxCopieColore() {
        return maxCopieColore;
    }

    public void setMaxCopieColore(Integer maxCopieColore) {
        this.maxCopieColore = maxCopieColore;
    }

    public Integer getCopieIncluseColore() {
        return copieIncluseColore;
    }

    public void setCopieIncluseColore(Integer copieIncluseColore) {
        this.copieIncluseColore = copieIncluseColore;
    }

    public Boolean getSupportoRePrint() {
        return supportoRePrint;
    }

    public void setSupportoRePrint(Boolean supportoRePrint) {
        this.supportoRePrint = supportoRePrint;
    }

    public Posizione getPosizione() {
        return posizione;
    }

    public void setPosizione(Posizione posizione) {
        this.posizione = posizione;
    }

    public Boolean getLatoFinitura() {
        return latoFinitura;
    }

    public void setLatoFinitura(Boolean latoFinitura) {
        this.latoFinitura = latoFinitura;
    }

    public Boolean getSeparazione() {
        return separazione;
    }

    public void setSeparazione(Boolean separazione) {
        this.separazione = separazione;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getModello() {
        return modello;
    }

    public void setModello(String modello) {
        this.modello = modello;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getIndirizzoIp() {
        return indirizzoIp;
    }

    public void setIndirizzoIp(String indirizzoIp) {
        this.indirizzoIp = indirizzoIp;
    }

    public String getSeriale() {
        return seriale;
    }

    public void setSeriale(String seriale) {
        this.seriale = seriale;
    }

    public Boolean getColore() {
        return colore;
    }

    public void setColore(Boolean colore) {
        this.colore = colore;
    }



    /**
     * Rejects this record only when a COLORE or FRONTERETRO item asks for something the matching
     * flag lacks; ORIENTAMENTO, BOZZA and DUMMY items are never checked. Example: with colore
     * false, a checked code "1" on the colour item returns false, while "0" passes. Wherever a
     * flag is false, that item's checked property must be non-null.
     */
    public boolean isStampanteMatchSelectedPermissions() {

        // Print-and-follow accepts any selected permission.
        if(isPrintAndFollow())
            return true;

        // BPrint.permissionItems is static shared state, so the result depends on whatever
        // selection that list holds at call time, not only on this record.
        for (PermissionItem permissionItem : BPrint.permissionItems) {
            switch (permissionItem.getTypeOfData()) {
                case COLORE:
                    // A record with colore true accepts either code, so only the false case needs
                    // testing.
                    if(!getColore()) {
                        if (permissionItem.getCheckedPermissionProperty().getValue().equals("1"))
                            return false;
                    }
                break;
                case FRONTERETRO:
                    if(!getFronteRetro()) {
                        // Any code other than "0" fails, so both the "1" and "2" codes that
                        // PermissionItem builds for FRONTERETRO reject a record whose fronteRetro
                        // is false.
                        if(!permissionItem.getCheckedPermissionProperty().getValue().equals("0")) {
                            return false;
                        }
                    }
                break;
            }
        }
        return true;
    }

    /**
     * Calls equals on idDb, so idDb must be non-null. The match is exact, so "00" does not count.
     */
    public boolean isPrintAndFollow() {
        return getIdDb().equals("0");
    }

    public boolean isPrinterOkFromServer() {
        return printerOkFromServer;
    }

    public void setPrinterOkFromServer(boolean printerOkFromServer) {
        this.printerOkFromServer = printerOkFromServer;
    }

    /**
     * Gson skips transient fields by default, so this starts false and only setPrinterOkFromServer
     * changes it.
     */
    private transient boolean printerOkFromServer;


    @Override
    public String toString() {
        // Starts with a newline and puts the lists and posizione on their own lines, so a printed
        // List<Stampante> shows one record per block.
        return "\nStampante{" +
                "gruppo=" + gruppo +
                ", idDb='" + idDb + '\'' +
                ", contratto=" + contratto +
                ", fax=" + fax +
                ", fronteRetro=" + fronteRetro +
                ", pinzatura=" + pinzatura +
                ", finisher=" + finisher +
                ", alimentatore=" + alimentatore +
                ", maxFogliSpillatura=" + maxFogliSpillatura +
                ", maxCopieBn=" + maxCopieBn +
                ", maxCopieColore=" + maxCopieColore +
                ", copieIncluseColore=" + copieIncluseColore +
                ", supportoRePrint=" + supportoRePrint +
                ", latoFinitura=" + latoFinitura +
                ", separazione=" + separazione +
                ", nome='" + nome + '\'' +
                ", modello='" + modello + '\'' +
                ", marca='" + marca + '\'' +
                ", indirizzoIp='" + indirizzoIp + '\'' +
                ", seriale='" + seriale + '\'' +
                ", colore=" + colore +
                ",\n formati=" + formati +
                ",\n supporti=" + supporti +
                ",\n origini=" + origini +
                ",\n posizione=" + posizione +
                '}';
    }

    @Override
    public int compareTo(@NonNull Stampante stampante) {
        // Compares idDb as text, so "10" sorts before "9". Both ids must be non-null.
        return this.getIdDb().compareTo(stampante.getIdDb());
    }
}
