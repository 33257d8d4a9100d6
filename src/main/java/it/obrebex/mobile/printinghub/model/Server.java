/*
 * Describes a server by id, address, port and name. It can be read from JSON through Gson or from
 * XML through Simple XML, and it is ordered by id.
 */
package it.obrebex.mobile.printinghub.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Server endpoint; sorted by id. Also read from the web service's {@code <Server>} entries.
 */
@Root(name = "Server", strict = false)
public class Server extends SelectableItem implements Comparable<Server> {

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * With required = false, Simple XML accepts a Server element that lacks this child and leaves
     * the field null.
     */
    @Expose
    @SerializedName("id")
    @Element(name = "id", required = false)
    private Integer id;

    public static final String TAG = "Server";

    public Integer getId() {
        return id;
    }

    public Server() {
    }

    public Server(Integer id, String ip_address, Integer port, String nome) {
        this.id = id;
        this.ip_address = ip_address;
        this.port = port;
        this.nome = nome;
    }

    @Expose
    @SerializedName("ip_address")
    @Element(name = "ip_address", required = false)
    private String ip_address;

    @Expose
    @SerializedName("port")
    @Element(name = "port", required = false)
    private Integer port;

    @Expose
    @SerializedName("nome")
    @Element(name = "nome", required = false)
    private String nome;

    public String getIpAddress() {
        return ip_address;
    }

    public String getNome() {
        return nome;
    }

    /**
     * Leaves out nome.
     */
    @Override
    public String toString() {
        return "Server{" +
                "id=" + id +
                ", ip='" + ip_address + '\'' +
                ", port=" + port +
                '}';
    }

    /**
     * Compares the boxed ids numerically, so both servers need a non-null id. For example, id 2
     * sorts before id 10.
     */
    @Override
    public int compareTo(@NonNull Server o) {
        return this.getId().compareTo(o.getId());
    }
}
