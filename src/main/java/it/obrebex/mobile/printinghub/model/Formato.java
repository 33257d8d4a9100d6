/*
 * Describes a page format, with an id, a description, integer height and width and two decimal
 * factors, mapped to and from JSON by Gson through the annotated keys. Value equality over all six
 * fields, paired with a matching hash, lets formats be compared or used as keys in sets and maps.
 * The fields stay mutable through setters, so an instance changed after being placed in a hashed
 * collection can no longer be found there.
 */
package it.obrebex.mobile.printinghub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Rappresenta un formato,
 * implementa i concetti di serializzazione (tramite i tag @SerializedName, @Expose)
 */

public class Formato
{
	@SerializedName("id_formato")
	@Expose
	private String idFormato;

	@SerializedName("descrizione")
	@Expose
	private String descrizione;

	@SerializedName("altezza")
	@Expose
	private Integer altezza;

	@SerializedName("larghezza")
	@Expose
	private Integer larghezza;

	/**
	 * The JSON keys for both factors use a capital letter after the underscore, and Gson matches
	 * them with exactly that case.
	 */
	@SerializedName("fattore_Altezza")
	@Expose
	private Double fattoreAltezza;

	@SerializedName("fattore_Lunghezza")
	@Expose
	private Double fattoreLunghezza;

	public String getIdFormato()
	{
		return idFormato;
	}

	public void setIdFormato(String idFormato)
	{
		this.idFormato = idFormato;
	}

	public String getDescrizione()
	{
		return descrizione;
	}

	public void setDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}

	public Integer getAltezza()
	{
		return altezza;
	}

	public void setAltezza(Integer altezza)
	{
		this.altezza = altezza;
	}

	public Integer getLarghezza()
	{
		return larghezza;
	}

	public void setLarghezza(Integer larghezza)
	{
		this.larghezza = larghezza;
	}

	public Double getFattoreAltezza()
	{
		return fattoreAltezza;
	}

	public void setFattoreAltezza(Double fattoreAltezza)
	{
		this.fattoreAltezza = fattoreAltezza;
	}

	public Double getFattoreLunghezza()
	{
		return fattoreLunghezza;
	}

	public void setFattoreLunghezza(Double fattoreLunghezza)
	{
		this.fattoreLunghezza = fattoreLunghezza;
	}

	@Override
	public String toString()
	{
		return "Formato{" +
				"idFormato='" + idFormato + '\'' +
				", descrizione='" + descrizione + '\'' +
				", altezza=" + altezza +
				", larghezza=" + larghezza +
				", fattoreAltezza=" + fattoreAltezza +
				", fattoreLunghezza=" + fattoreLunghezza +
				'}';
	}

	/**
	 * Compares every field null-safely, so two formats with the same idFormato but different
	 * descrizione are not equal. Double fields go through Double.equals, which treats NaN as equal
	 * to NaN but 0.0 as different from -0.0.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Formato)) return false;
		Formato formato = (Formato) o;
		return Objects.equals(getIdFormato(), formato.getIdFormato()) &&
				Objects.equals(getDescrizione(), formato.getDescrizione()) &&
				Objects.equals(getAltezza(), formato.getAltezza()) &&
				Objects.equals(getLarghezza(), formato.getLarghezza()) &&
				Objects.equals(getFattoreAltezza(), formato.getFattoreAltezza()) &&
				Objects.equals(getFattoreLunghezza(), formato.getFattoreLunghezza());
	}

	/**
	 * Hashes the same six fields that equals compares, so equal formats always give the same hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(getIdFormato(), getDescrizione(), getAltezza(), getLarghezza(), getFattoreAltezza(), getFattoreLunghezza());
	}
}
