/*
 * Carries the posizione object of a Stampante as Gson maps it from JSON: four Integer ids and four
 * untyped companion values, each bound to a capitalised key. Apart from toString it has only
 * getters and setters and adds no checks.
 */
package it.obrebex.mobile.printinghub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Posizione {

    /**
     * The ids are boxed Integers, so a key that is absent from the JSON or sent as null leaves the
     * field null rather than 0.
     */
    @SerializedName("SedeId")
    @Expose
    private Integer sedeId;
    @SerializedName("PalazzinaId")
    @Expose
    private Integer palazzinaId;
    @SerializedName("PianoId")
    @Expose
    private Integer pianoId;
    @SerializedName("UfficioId")
    @Expose
    private Integer ufficioId;
    /**
     * These are typed as Object, so Gson fills them with whatever the JSON holds: a map for an
     * object, a Double for a number, a String, or a List.
     */
    @SerializedName("Sede")
    @Expose
    private Object sede;
    @SerializedName("Palazzina")
    @Expose
    private Object palazzina;
    @SerializedName("Piano")
    @Expose
    private Object piano;
    @SerializedName("Ufficio")
    @Expose
    private Object ufficio;

    public Integer getSedeId() {
        return sedeId;
    }

    public void setSedeId(Integer sedeId) {
        this.sedeId = sedeId;
    }

    public Integer getPalazzinaId() {
        return palazzinaId;
    }

    public void setPalazzinaId(Integer palazzinaId) {
        this.palazzinaId = palazzinaId;
    }

    public Integer getPianoId() {
        return pianoId;
    }

    public void setPianoId(Integer pianoId) {
        this.pianoId = pianoId;
    }

    public Integer getUfficioId() {
        return ufficioId;
    }

    public void setUfficioId(Integer ufficioId) {
        this.ufficioId = ufficioId;
    }

    public Object getSede() {
        return sede;
    }

    public void setSede(Object sede) {
        this.sede = sede;
    }

    public Object getPalazzina() {
        return palazzina;
    }

    public void setPalazzina(Object palazzina) {
        this.palazzina = palazzina;
    }

    public Object getPiano() {
        return piano;
    }

    public void setPiano(Object piano) {
        this.piano = piano;
    }

    public Object getUfficio() {
        return ufficio;
    }

    public void setUfficio(Object ufficio) {
        this.ufficio = ufficio;
    }

    @Override
    public String toString() {
        // Prints all eight fields; null ones appear as the text null.
        return "Posizione{" +
                "sedeId=" + sedeId +
                ", palazzinaId=" + palazzinaId +
                ", pianoId=" + pianoId +
                ", ufficioId=" + ufficioId +
                ", sede=" + sede +
                ", palazzina=" + palazzina +
                ", piano=" + piano +
                ", ufficio=" + ufficio +
                '}';
    }
}
