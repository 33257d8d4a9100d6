/*
 * Holds one cost centre, with its numeric id, description and attached Permesso, read and written
 * through Gson's annotated JSON keys "id", "descrizione" and "permessi_cc". Instances sort by id,
 * so a list of them can be ordered with Collections.sort or a sorted collection.
 */
package it.obrebex.mobile.printinghub.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Rappresenta un centro di costo,
 * implementa i concetti di serializzazione (tramite i tag @SerializedName, @Expose)
 */

public class CentroDiCosto extends SelectableItem implements Comparable<CentroDiCosto>
{
	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("descrizione")
	@Expose
	private String descrizione;

	@SerializedName("permessi_cc")
	@Expose
	private Permesso permesso;

	/**
	 * When id is 0 the given Permesso gets user permission switched on, so p must be non-null for
	 * that id; a null id throws NullPointerException when it is unboxed for the comparison.
	 */
	public CentroDiCosto(Integer id, String descrizione, Permesso p)
	{
		this.id = id;
		this.descrizione = descrizione;
		this.permesso = p;

		if(id == 0)
		{
			p.setUserPermission(true);
		}
	}

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getDescrizione()
	{
		return descrizione;
	}

	public void setDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}

	public Permesso getPermesso()
	{
		return permesso;
	}

	public void setPermesso(Permesso permesso)
	{
		this.permesso = permesso;
	}

	@Override
	public String toString()
	{
		// permesso must be set here, since its id is read directly.
		return "CentroDiCosto{" +
				"id=" + id +
				", descrizione='" + descrizione + '\'' +
				", permesso=" + permesso.getIdPermesso() +
				'}';
	}

	/**
	 * Sorts by ascending id, for example 3 before 7; both ids must be non-null.
	 */
	@Override
	public int compareTo(@NonNull CentroDiCosto o) {
		return this.getId().compareTo(o.getId());
	}
}
