package it.obrebex.mobile.printinghub.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server endpoint; sorted by id.
 */
public class Server extends SelectableItem implements Comparable<Server> {

    public void setId(Integer id) {
        this.id = id;
    }

    @Expose
    @SerializedName("id")
    private Integer id;

    public static final String TAG = "Server";

    public Integer getId() {
        return id;
    }

    public Server(Integer id, String ip_address, Integer port, String nome) {
        this.id = id;
        this.ip_address = ip_address;
        this.port = port;
        this.nome = nome;
    }

    @Expose
    @SerializedName("ip_address")
    private String ip_address;

    @Expose
    @SerializedName("port")
    private Integer port;

    @Expose
    @SerializedName("nome")
    private String nome;

    @Override
    public String toString() {
        return "Server{" +
                "id=" + id +
                ", ip='" + ip_address + '\'' +
                ", port=" + port +
                '}';
    }

    @Override
    public int compareTo(@NonNull Server o) {
        // Throws if either id is null.
        return this.getId().compareTo(o.getId());
    }
}
