/*
 * Holds one permission record that Gson decodes from JSON: each annotated field takes the value of
 * the JSON key named in its @SerializedName, while userPermission is transient and only code can
 * set it. Most accessors pass their field through unchanged. A few of the *_default getters
 * substitute a fallback when the key was missing: either the string "0" or the id of the first
 * entry of the formati or supporti list. The get...State methods turn integer capability codes
 * into the nested State enum by reading through the plain getters. toString dumps the raw fields
 * rather than those fallbacks.
 */
package it.obrebex.mobile.printinghub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every mapped field uses a wrapper or reference type, so a key absent from the JSON leaves the
 * field null rather than 0 or false, and callers of the plain getters see that null.
 */
public class Permesso{

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Separate from id: a different JSON key and a numeric type instead of a string.
     */
    @SerializedName("id_permesso")
    @Expose
    private Integer idPermesso;
    /**
     * Read by getColorState, where codes 0, 1 and 2 map to the three State constants and any other
     * code maps to NEGA.
     */
    @SerializedName("colore")
    @Expose
    private Integer colore;
    /**
     * Read by getFronteRetroState, with the same 0/1/2 mapping as colore.
     */
    @SerializedName("fronte_retro")
    @Expose
    private Integer fronteRetro;
    @SerializedName("max_copie_bn")
    @Expose
    private Integer maxCopieBn;
    @SerializedName("max_copie_colore")
    @Expose
    private Integer maxCopieColore;
    @SerializedName("periodicita_limite")
    @Expose
    private Integer periodicitaLimite;
    /**
     * Kept as the raw JSON string; nothing in this class parses it.
     */
    @SerializedName("inizio_periodicita")
    @Expose
    private String inizioPeriodicita;
    @SerializedName("utilizza_credito")
    @Expose
    private Boolean utilizzaCredito;
    /**
     * Stored as Double, so Gson accepts both integer and fractional JSON numbers here.
     */
    @SerializedName("credito")
    @Expose
    private Double credito;
    /**
     * Unlike most keys this one is camel case; Gson matches names exactly, so the JSON must spell
     * it the same way.
     */
    @SerializedName("rePrint")
    @Expose
    private Boolean rePrint;
    @SerializedName("quota_rePrint_MB")
    @Expose
    private Integer quotaRePrintMB;
    @SerializedName("tempo_rePrint_Ore")
    @Expose
    private Integer tempoRePrintOre;
    @SerializedName("print_follow")
    @Expose
    private Integer printFollow;
    @SerializedName("quota_print_follow_MB")
    @Expose
    private Integer quotaPrintFollowMB;
    @SerializedName("tempo_print_follow_Ore")
    @Expose
    private Integer tempoPrintFollowOre;
    @SerializedName("virtual_pdf")
    @Expose
    private Integer virtualPdf;
    @SerializedName("virtual_fax")
    @Expose
    private Integer virtualFax;
    @SerializedName("virtual_docfinder")
    @Expose
    private Integer virtualDocfinder;
    @SerializedName("mfp")
    @Expose
    private Boolean mfp;
    @SerializedName("mfp_tipo_login")
    @Expose
    private Integer mfpTipoLogin;
    @SerializedName("mfp_copy")
    @Expose
    private Boolean mfpCopy;
    @SerializedName("mfp_fax")
    @Expose
    private Boolean mfpFax;
    @SerializedName("mfp_df")
    @Expose
    private Boolean mfpDf;
    @SerializedName("mfp_scan")
    @Expose
    private Boolean mfpScan;
    @SerializedName("stampa_diretta")
    @Expose
    private Boolean stampaDiretta;
    @SerializedName("selezione_stampante")
    @Expose
    private Boolean selezioneStampante;
    @SerializedName("puo_stampare")
    @Expose
    private Boolean puoStampare;
    @SerializedName("stampa_intelligente")
    @Expose
    private Boolean stampaIntelligente;
    @SerializedName("richiesta_utilizzo")
    @Expose
    private Boolean richiestaUtilizzo;
    /**
     * The keys from here down to Lato_finitura begin with a capital letter. Gson compares names
     * case-sensitively, so a lower-case key in the JSON would leave these fields null. This field
     * is read by getOrientamentoState.
     */
    @SerializedName("Orientamento")
    @Expose
    private Integer orientamento;
    @SerializedName("Pagine_per_foglio")
    @Expose
    private Boolean paginePerFoglio;
    @SerializedName("Poster")
    @Expose
    private Boolean poster;
    @SerializedName("Libretto")
    @Expose
    private Boolean libretto;
    @SerializedName("Zoom")
    @Expose
    private Boolean zoom;
    @SerializedName("Separazione")
    @Expose
    private Integer separazione;
    @SerializedName("Pinzatura")
    @Expose
    private Integer pinzatura;
    @SerializedName("Lato_finitura")
    @Expose
    private Integer latoFinitura;
    /**
     * Read by getBozzaState with the same 0/1/2 mapping as colore.
     */
    @SerializedName("bozza")
    @Expose
    private Integer bozza;
    @SerializedName("numero")
    @Expose
    private Boolean numero;
    /**
     * The *_default fields are strings even where the matching capability field is numeric, and
     * several getters below replace a null with a fallback value.
     */
    @SerializedName("colore_default")
    @Expose
    private String coloreDefault;
    @SerializedName("fronte_retro_default")
    @Expose
    private String fronteRetroDefault;
    @SerializedName("origine_default")
    @Expose
    private String origineDefault;
    @SerializedName("orientamento_default")
    @Expose
    private String orientamentoDefault;
    @SerializedName("formato_default")
    @Expose
    private String formatoDefault;
    @SerializedName("tipo_supporto_default")
    @Expose
    private String tipoSupportoDefault;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON value: a number becomes a
     * Double, a string a String, a boolean a Boolean, an object a map and an array a list.
     */
    @SerializedName("piu_pagine_per_foglio_default")
    @Expose
    private Object piuPaginePerFoglioDefault;
    @SerializedName("poster_default")
    @Expose
    private String posterDefault;
    @SerializedName("libretto_default")
    @Expose
    private String librettoDefault;
    @SerializedName("zoom_default")
    @Expose
    private String zoomDefault;
    @SerializedName("separazione_default")
    @Expose
    private String separazioneDefault;
    @SerializedName("pinzatura_default")
    @Expose
    private String pinzaturaDefault;
    @SerializedName("lato_finitura_default")
    @Expose
    private String latoFinituraDefault;
    @SerializedName("bozza_default")
    @Expose
    private String bozzaDefault;
    /**
     * Gson neither reads nor writes transient fields, so this stays false after parsing until
     * setUserPermission is called. It is also left out of toString.
     */
    private transient boolean userPermission = false;

    /**
     * Null until Gson finds the key, and still null if the key is absent. getFormatoDefault uses
     * this list for its fallback.
     */
    @SerializedName("formati")
    @Expose
    private List<Formato> formati = null;
    @SerializedName("origini")
    @Expose
    private List<Origine> origini = null;
    /**
     * getTipoSupportoDefault reads this field directly for its fallback.
     */
    @SerializedName("supporti")
    @Expose
    private List<Supporto> supporti = null;

    /**
     * The accessors from here to getSupporti store and return fields as they are, with no fallback
     * or validation.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getIdPermesso() {
        return idPermesso;
    }

    public void setIdPermesso(Integer idPermesso) {
        this.idPermesso = idPermesso;
    }

    public Integer getColore() {
        return colore;
    }

    public void setColore(Integer colore) {
        this.colore = colore;
    }

    public Integer getFronteRetro() {
        return fronteRetro;
    }

    public void setFronteRetro(Integer fronteRetro) {
        this.fronteRetro = fronteRetro;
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

    public Integer getPeriodicitaLimite() {
        return periodicitaLimite;
    }

    public void setPeriodicitaLimite(Integer periodicitaLimite) {
        this.periodicitaLimite = periodicitaLimite;
    }

    public String getInizioPeriodicita() {
        return inizioPeriodicita;
    }

    public void setInizioPeriodicita(String inizioPeriodicita) {
        this.inizioPeriodicita = inizioPeriodicita;
    }

    public Boolean getUtilizzaCredito() {
        return utilizzaCredito;
    }

    public void setUtilizzaCredito(Boolean utilizzaCredito) {
        this.utilizzaCredito = utilizzaCredito;
    }

    public Double getCredito() {
        return credito;
    }

    public void setCredito(Double credito) {
        this.credito = credito;
    }

    public Boolean getRePrint() {
        return rePrint;
    }

    public void setRePrint(Boolean rePrint) {
        this.rePrint = rePrint;
    }

    public Integer getQuotaRePrintMB() {
        return quotaRePrintMB;
    }

    public void setQuotaRePrintMB(Integer quotaRePrintMB) {
        this.quotaRePrintMB = quotaRePrintMB;
    }

    public Integer getTempoRePrintOre() {
        return tempoRePrintOre;
    }

    public void setTempoRePrintOre(Integer tempoRePrintOre) {
        this.tempoRePrintOre = tempoRePrintOre;
    }

    public Integer getPrintFollow() {
        return printFollow;
    }

    public void setPrintFollow(Integer printFollow) {
        this.printFollow = printFollow;
    }

    public Integer getQuotaPrintFollowMB() {
        return quotaPrintFollowMB;
    }

    public void setQuotaPrintFollowMB(Integer quotaPrintFollowMB) {
        this.quotaPrintFollowMB = quotaPrintFollowMB;
    }

    public Integer getTempoPrintFollowOre() {
        return tempoPrintFollowOre;
    }

    public void setTempoPrintFollowOre(Integer tempoPrintFollowOre) {
        this.tempoPrintFollowOre = tempoPrintFollowOre;
    }

    public Integer getVirtualPdf() {
        return virtualPdf;
    }

    public void setVirtualPdf(Integer virtualPdf) {
        this.virtualPdf = virtualPdf;
    }

    public Integer getVirtualFax() {
        return virtualFax;
    }

    public void setVirtualFax(Integer virtualFax) {
        this.virtualFax = virtualFax;
    }

    public Integer getVirtualDocfinder() {
        return virtualDocfinder;
    }

    public void setVirtualDocfinder(Integer virtualDocfinder) {
        this.virtualDocfinder = virtualDocfinder;
    }

    public Boolean getMfp() {
        return mfp;
    }

    public void setMfp(Boolean mfp) {
        this.mfp = mfp;
    }

    public Integer getMfpTipoLogin() {
        return mfpTipoLogin;
    }

    public void setMfpTipoLogin(Integer mfpTipoLogin) {
        this.mfpTipoLogin = mfpTipoLogin;
    }

    public Boolean getMfpCopy() {
        return mfpCopy;
    }

    public void setMfpCopy(Boolean mfpCopy) {
        this.mfpCopy = mfpCopy;
    }

    public Boolean getMfpFax() {
        return mfpFax;
    }

    public void setMfpFax(Boolean mfpFax) {
        this.mfpFax = mfpFax;
    }

    public Boolean getMfpDf() {
        return mfpDf;
    }

    public void setMfpDf(Boolean mfpDf) {
        this.mfpDf = mfpDf;
    }

    public Boolean getMfpScan() {
        return mfpScan;
    }

    public void setMfpScan(Boolean mfpScan) {
        this.mfpScan = mfpScan;
    }

    public Boolean getStampaDiretta() {
        return stampaDiretta;
    }

    public void setStampaDiretta(Boolean stampaDiretta) {
        this.stampaDiretta = stampaDiretta;
    }

    public Boolean getSelezioneStampante() {
        return selezioneStampante;
    }

    public void setSelezioneStampante(Boolean selezioneStampante) {
        this.selezioneStampante = selezioneStampante;
    }

    public Boolean getPuoStampare() {
        return puoStampare;
    }

    public void setPuoStampare(Boolean puoStampare) {
        this.puoStampare = puoStampare;
    }

    public Boolean getStampaIntelligente() {
        return stampaIntelligente;
    }

    public void setStampaIntelligente(Boolean stampaIntelligente) {
        this.stampaIntelligente = stampaIntelligente;
    }

    public Boolean getRichiestaUtilizzo() {
        return richiestaUtilizzo;
    }

    public void setRichiestaUtilizzo(Boolean richiestaUtilizzo) {
        this.richiestaUtilizzo = richiestaUtilizzo;
    }

    public Integer getOrientamento() {
        return orientamento;
    }

    public void setOrientamento(Integer orientamento) {
        this.orientamento = orientamento;
    }

    public Boolean getPaginePerFoglio() {
        return paginePerFoglio;
    }

    public void setPaginePerFoglio(Boolean paginePerFoglio) {
        this.paginePerFoglio = paginePerFoglio;
    }

    public Boolean getPoster() {
        return poster;
    }

    public void setPoster(Boolean poster) {
        this.poster = poster;
    }

    public Boolean getLibretto() {
        return libretto;
    }

    public void setLibretto(Boolean libretto) {
        this.libretto = libretto;
    }

    public Boolean getZoom() {
        return zoom;
    }

    public void setZoom(Boolean zoom) {
        this.zoom = zoom;
    }

    public Integer getSeparazione() {
        return separazione;
    }

    public void setSeparazione(Integer separazione) {
        this.separazione = separazione;
    }

    public Integer getPinzatura() {
        return pinzatura;
    }

    public void setPinzatura(Integer pinzatura) {
        this.pinzatura = pinzatura;
    }

    public Integer getLatoFinitura() {
        return latoFinitura;
    }

    public void setLatoFinitura(Integer latoFinitura) {
        this.latoFinitura = latoFinitura;
    }

    public Integer getBozza() {
        return bozza;
    }

    public void setBozza(Integer bozza) {
        this.bozza = bozza;
    }

    public Boolean getNumero() {
        return numero;
    }

    public void setNumero(Boolean numero) {
        this.numero = numero;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * object and the fallback in getFormatoDefault.
     */
    public List<Formato> getFormati() {
        return formati;
    }

    public void setFormati(List<Formato> formati) {
        this.formati = formati;
    }

    public List<Origine> getOrigini() {
        return origini;
    }

    public void setOrigini(List<Origine> origini) {
        this.origini = origini;
    }

    public List<Supporto> getSupporti() {
        return supporti;
    }

    public void setSupporti(List<Supporto> supporti) {
        this.supporti = supporti;
    }

    /**
     * Returns the string "0" when the JSON had no colore_default. The field itself stays null, and
     * toString still shows null.
     */
    public String getColoreDefault() {
        if (coloreDefault == null) {
            return "0";
        }
        return coloreDefault;
    }

    public void setColoreDefault(String coloreDefault) {
        this.coloreDefault = coloreDefault;
    }

    /**
     * Uses the same "0" fallback as getColoreDefault.
     */
    public String getFronteRetroDefault() {
        if (fronteRetroDefault == null) {
            return "0";
        }
        return fronteRetroDefault;
    }

    public void setFronteRetroDefault(String fronteRetroDefault) {
        this.fronteRetroDefault = fronteRetroDefault;
    }

    /**
     * Has no fallback, so it returns null when origine_default was absent; the origini list is not
     * consulted.
     */
    public String getOrigineDefault() {
        return origineDefault;
    }

    public void setOrigineDefault(String origineDefault) {
        this.origineDefault = origineDefault;
    }

    /**
     * Uses the same "0" fallback as getColoreDefault.
     */
    public String getOrientamentoDefault() {
        if (orientamentoDefault == null) {
            return "0";
        }
        return orientamentoDefault;
    }

    public void setOrientamentoDefault(String orientamentoDefault) {
        this.orientamentoDefault = orientamentoDefault;
    }

    /**
     * When no formato_default was stored, the first element of formati supplies its idFormato; for
     * example, a null field and a first Formato with id "3" yield "3". The && short-circuits, so a
     * stored value is returned without reading the list. A null field with an empty list yields
     * null.
     */
    public String getFormatoDefault() {
        if (formatoDefault == null && !getFormati().isEmpty()) {
            return getFormati().get(0).getIdFormato();
        }
        return formatoDefault;
    }

    public void setFormatoDefault(String formatoDefault) {
        this.formatoDefault = formatoDefault;
    }

    /**
     * Works like getFormatoDefault but reads the supporti field directly and takes the idSupporto
     * of the first Supporto, again only when the stored value is null.
     */
    public String getTipoSupportoDefault() {
        if (tipoSupportoDefault == null && !supporti.isEmpty()) {
            return supporti.get(0).getIdSupporto();
        }
        return tipoSupportoDefault;
    }

    public void setTipoSupportoDefault(String tipoSupportoDefault) {
        this.tipoSupportoDefault = tipoSupportoDefault;
    }

    /**
     * The caller must check the runtime type of the result, since it depends on which JSON type
     * the server sent.
     */
    public Object getPiuPaginePerFoglioDefault() {
        return piuPaginePerFoglioDefault;
    }

    public void setPiuPaginePerFoglioDefault(Object piuPaginePerFoglioDefault) {
        this.piuPaginePerFoglioDefault = piuPaginePerFoglioDefault;
    }

    /**
     * This getter and the ones down to getLatoFinituraDefault return the stored value without a
     * fallback, so they return null when their key was absent.
     */
    public String getPosterDefault() {
        return posterDefault;
    }

    public void setPosterDefault(String posterDefault) {
        this.posterDefault = posterDefault;
    }

    public String getLibrettoDefault() {
        return librettoDefault;
    }

    public void setLibrettoDefault(String librettoDefault) {
        this.librettoDefault = librettoDefault;
    }

    public String getZoomDefault() {
        return zoomDefault;
    }

    public void setZoomDefault(String zoomDefault) {
        this.zoomDefault = zoomDefault;
    }

    public String getSeparazioneDefault() {
        return separazioneDefault;
    }

    public void setSeparazioneDefault(String separazioneDefault) {
        this.separazioneDefault = separazioneDefault;
    }

    public String getPinzaturaDefault() {
        return pinzaturaDefault;
    }

    public void setPinzaturaDefault(String pinzaturaDefault) {
        this.pinzaturaDefault = pinzaturaDefault;
    }

    public String getLatoFinituraDefault() {
        return latoFinituraDefault;
    }

    public void setLatoFinituraDefault(String latoFinituraDefault) {
        this.latoFinituraDefault = latoFinituraDefault;
    }

    /**
     * Uses the same "0" fallback as getColoreDefault.
     */
    public String getBozzaDefault() {
        if (bozzaDefault == null) {
            return "0";
        }
        return bozzaDefault;
    }

    public void setBozzaDefault(String bozzaDefault) {
        this.bozzaDefault = bozzaDefault;
    }

    /**
     * The only path that changes this flag, since JSON decoding never touches transient fields.
     */
    public void setUserPermission(boolean userPermission) {
        this.userPermission = userPermission;
    }

    /**
     * Returns false for any instance built by Gson unless setUserPermission(true) was called
     * afterwards.
     */
    public boolean isUserPermission() {
        return userPermission;
    }

    /**
     * Passes the colore code to State.getValueFromInt, unboxing the Integer to the int parameter;
     * for example, colore 1 gives CONSENTI and colore 7 gives NEGA.
     */
    public Permesso.State getColorState() {
        return Permesso.State.getValueFromInt(getColore());
    }

    /**
     * Uses the same mapping as getColorState, applied to fronteRetro; for example, 2 gives FORZA.
     */
    public Permesso.State getFronteRetroState() {
        return Permesso.State.getValueFromInt(getFronteRetro());
    }

    /**
     * Uses the same mapping, applied to the orientamento field that is read from the capitalised
     * Orientamento key.
     */
    public Permesso.State getOrientamentoState() {
        return Permesso.State.getValueFromInt(getOrientamento());
    }

    /**
     * Uses the same mapping, applied to bozza.
     */
    public Permesso.State getBozzaState() {
        return Permesso.State.getValueFromInt(getBozza());
    }

    /**
     * Concatenates the raw fields and bypasses the getter fallbacks, so a missing colore_default
     * prints as 'null' rather than "0". The three lists start on new lines and print through each
     * element's own toString. userPermission is not included.
     */
    @Override
    public String toString() {
        return "Permesso{" +
                "id='" + id + '\'' +
                ", idPermesso=" + idPermesso +
                ", colore=" + colore +
                ", fronteRetro=" + fronteRetro +
                ", maxCopieBn=" + maxCopieBn +
                ", maxCopieColore=" + maxCopieColore +
                ", periodicitaLimite=" + periodicitaLimite +
                ", inizioPeriodicita='" + inizioPeriodicita + '\'' +
                ", utilizzaCredito=" + utilizzaCredito +
                ", credito=" + credito +
                ", rePrint=" + rePrint +
                ", quotaRePrintMB=" + quotaRePrintMB +
                ", tempoRePrintOre=" + tempoRePrintOre +
                ", printFollow=" + printFollow +
                ", quotaPrintFollowMB=" + quotaPrintFollowMB +
                ", tempoPrintFollowOre=" + tempoPrintFollowOre +
                ", virtualPdf=" + virtualPdf +
                ", virtualFax=" + virtualFax +
                ", virtualDocfinder=" + virtualDocfinder +
                ", mfp=" + mfp +
                ", mfpTipoLogin=" + mfpTipoLogin +
                ", mfpCopy=" + mfpCopy +
                ", mfpFax=" + mfpFax +
                ", mfpDf=" + mfpDf +
                ", mfpScan=" + mfpScan +
                ", stampaDiretta=" + stampaDiretta +
                ", selezioneStampante=" + selezioneStampante +
                ", puoStampare=" + puoStampare +
                ", stampaIntelligente=" + stampaIntelligente +
                ", richiestaUtilizzo=" + richiestaUtilizzo +
                ", orientamento=" + orientamento +
                ", paginePerFoglio=" + paginePerFoglio +
                ", poster=" + poster +
                ", libretto=" + libretto +
                ", zoom=" + zoom +
                ", separazione=" + separazione +
                ", pinzatura=" + pinzatura +
                ", latoFinitura=" + latoFinitura +
                ", bozza=" + bozza +
                ", numero=" + numero +
                ", coloreDefault='" + coloreDefault + '\'' +
                ", fronteRetroDefault='" + fronteRetroDefault + '\'' +
                ", origineDefault='" + origineDefault + '\'' +
                ", orientamentoDefault='" + orientamentoDefault + '\'' +
                ", formatoDefault='" + formatoDefault + '\'' +
                ", tipoSupportoDefault='" + tipoSupportoDefault + '\'' +
                ", piuPaginePerFoglioDefault=" + piuPaginePerFoglioDefault +
                ", posterDefault='" + posterDefault + '\'' +
                ", librettoDefault='" + librettoDefault + '\'' +
                ", zoomDefault='" + zoomDefault + '\'' +
                ", separazioneDefault='" + separazioneDefault + '\'' +
                ", pinzaturaDefault='" + pinzaturaDefault + '\'' +
                ", latoFinituraDefault='" + latoFinituraDefault + '\'' +
                ", bozzaDefault='" + bozzaDefault + '\'' +
                ", \n formati=" + formati +
                ", \n origini=" + origini +
                ", \n supporti=" + supporti +
                '}';
    }

    /**
     * A three-level setting decoded from the colore, fronteRetro, orientamento and bozza codes;
     * each constant carries the integer used in the JSON.
     */
    public enum State {

        NEGA(0),
        CONSENTI(1),
        FORZA(2);
        /**
         * Matches the case label in getValueFromInt, so getValueFromInt(c.getValue()) returns c
         * for every constant.
         */
        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Converts a code with explicit cases rather than ordinal(), so reordering the constants
         * does not change the mapping.
         */
        public static Permesso.State getValueFromInt(int value) {
            switch (value) {
                case 0:
                    return NEGA;
                case 1:
                    return CONSENTI;
                case 2:
                    return FORZA;
                // Any code other than 0, 1 or 2, such as 3 or -1, falls back to NEGA, the same
                // result as code 0.
                default:
                    return NEGA;

            }
        }
    }
}
