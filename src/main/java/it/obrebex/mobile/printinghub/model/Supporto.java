/*
 * A plain Gson-mapped record of four JSON keys, with getters, setters, a toString and no other
 * logic.
 */
package it.obrebex.mobile.printinghub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Supporto {

    /**
     * Gson accepts either a JSON string or a JSON number here and stores it as text, so
     * comparisons must be done on the String.
     */
    @Expose
    @SerializedName("id_supporto")
    private String idSupporto;
    @Expose
    @SerializedName("descrizione")
    private String descrizione;
    /**
     * grammatura is the only numeric key; as a boxed Integer it stays null when the JSON omits it.
     */
    @Expose
    @SerializedName("grammatura")
    private Integer grammatura;
    @Expose
    @SerializedName("descrizione_ps")
    private String descrizionePs;

    public String getIdSupporto() { return idSupporto; }

    public void setIdSupporto(String idSupporto) { this.idSupporto = idSupporto; }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public Integer getGrammatura() {
        return grammatura;
    }

    public void setGrammatura(Integer grammatura) {
        this.grammatura = grammatura;
    }

    public String getDescrizionePs() {
        return descrizionePs;
    }

    public void setDescrizionePs(String descrizionePs) {
        this.descrizionePs = descrizionePs;
    }

    /**
     * Quotes the three String fields but not grammatura, so a null String prints as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "Supporto{" +
                "idSupporto='" + idSupporto + '\'' +
                ", descrizione='" + descrizione + '\'' +
                ", grammatura=" + grammatura +
                ", descrizionePs='" + descrizionePs + '\'' +
                '}';
    }
}
