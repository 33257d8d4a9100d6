package it.obrebex.mobile.printinghub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's group, as the login answer gives it.
 */
public class Gruppo {

    /**
     * Filled by Gson from the "id" key.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Gruppo{id='" + id + "'}";
    }
}
