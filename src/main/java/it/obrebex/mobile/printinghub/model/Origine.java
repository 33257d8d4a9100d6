/*
 * Carries an origin as a string id and a description, mapped to and from JSON by Gson through the
 * keys "id_origine" and "descrizione". Unlike Formato it defines no equals or hashCode, so two
 * instances with the same values are still different objects.
 */
package it.obrebex.mobile.printinghub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Rappresenta un'origine,
 * implementa i concetti di serializzazione (tramite i tag @SerializedName, @Expose)
 */

public class Origine
{
    @SerializedName("id_origine")
    @Expose
    private String idOrigine;

    @SerializedName("descrizione")
    @Expose
    private String descrizione;

    public String getIdOrigine()
    {
        return idOrigine;
    }

    public void setIdOrigine(String idOrigine)
    {
        this.idOrigine = idOrigine;
    }

    public String getDescrizione()
    {
        return descrizione;
    }

    public void setDescrizione(String descrizione)
    {
        this.descrizione = descrizione;
    }

    /**
     * Quotes both strings, so a null field shows as 'null' inside the quotes.
     */
    @Override
    public String toString()
    {
        return "Origine{" +
                "idOrigine='" + idOrigine + '\'' +
                ", descrizione='" + descrizione + '\'' +
                '}';
    }
}
