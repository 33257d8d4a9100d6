/*
 * Holds a record mapped by Gson from JSON: identity and login strings, four String flags (bprint,
 * bdocs, btech, bview), a token, location values typed as Object and a nested Gruppo. Its only
 * behaviour is isEnabledForMobileApp, which reads btech as text, and a toString that leaves out
 * the four location fields.
 */
package it.obrebex.mobile.printinghub.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Java supplies a no-argument one that Gson can use, and all fields
 * start null.
 */
public class User {

    @SerializedName("idUser")
    @Expose
    private String idUser;
    @SerializedName("idRuolo")
    @Expose
    private String idRuolo;
    @SerializedName("idBluecodeAccount")
    @Expose
    private String idBluecodeAccount;
    @SerializedName("nome")
    @Expose
    private String nome;
    @SerializedName("cognome")
    @Expose
    private String cognome;
    @SerializedName("login")
    @Expose
    private String login;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("badge")
    @Expose
    private String badge;
    /**
     * pin, rilasciatoIl and adGuid are Object, so Gson stores whatever JSON type arrives: a Double
     * for a number, a String, a map for an object, or null.
     */
    @SerializedName("pin")
    @Expose
    private Object pin;
    /**
     * These four flags are Strings, not Booleans, so a JSON true or false arrives as the text
     * "true" or "false" and must be compared as text.
     */
    @SerializedName("bprint")
    @Expose
    private String bprint;
    @SerializedName("bdocs")
    @Expose
    private String bdocs;
    @SerializedName("btech")
    @Expose
    private String btech;
    @SerializedName("bview")
    @Expose
    private String bview;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("rilasciato_il")
    @Expose
    private Object rilasciatoIl;
    @SerializedName("utenteDiDominio")
    @Expose
    private String utenteDiDominio;
    @SerializedName("adGuid")
    @Expose
    private Object adGuid;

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
    /**
     * gruppo is the only nested field with a declared class; Gson builds a Gruppo from the JSON
     * object under the Gruppo key.
     */
    @SerializedName("Gruppo")
    @Expose
    private Gruppo gruppo;

    /**
     * Returns true only when btech equals the exact text "true", so "TRUE", "1" or " true" all
     * give false. btech must be non-null, since equals is called on it.
     */
    public boolean isEnabledForMobileApp() {
        return  (btech.equals("true"));
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getIdRuolo() {
        return idRuolo;
    }

    public void setIdRuolo(String idRuolo) {
        this.idRuolo = idRuolo;
    }

    public String getIdBluecodeAccount() {
        return idBluecodeAccount;
    }

    public void setIdBluecodeAccount(String idBluecodeAccount) {
        this.idBluecodeAccount = idBluecodeAccount;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCognome() {
        return cognome;
    }

    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public Object getPin() {
        return pin;
    }

    public void setPin(Object pin) {
        this.pin = pin;
    }

    public String getBprint() {
        return bprint;
    }

    public void setBprint(String bprint) {
        this.bprint = bprint;
    }

    public String getBdocs() {
        return bdocs;
    }

    public void setBdocs(String bdocs) {
        this.bdocs = bdocs;
    }

    /**
     * Returns the raw text; isEnabledForMobileApp gives its interpreted form.
     */
    public String getBtech() {
        return  btech;
    }

    /**
     * Passing exactly "true" here is what makes isEnabledForMobileApp return true.
     */
    public void setBtech(String btech) {
        this.btech = btech;
    }

    public String getBview() {
        return bview;
    }

    public void setBview(String bview) {
        this.bview = bview;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Object getRilasciatoIl() {
        return rilasciatoIl;
    }

    public void setRilasciatoIl(Object rilasciatoIl) {
        this.rilasciatoIl = rilasciatoIl;
    }

    public String getUtenteDiDominio() {
        return utenteDiDominio;
    }

    public void setUtenteDiDominio(String utenteDiDominio) {
        this.utenteDiDominio = utenteDiDominio;
    }

    public Object getAdGuid() {
        return adGuid;
    }

    public void setAdGuid(Object adGuid) {
        this.adGuid = adGuid;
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

    public Gruppo getGruppo() {
        return gruppo;
    }

    public void setGruppo(Gruppo gruppo) {
        this.gruppo = gruppo;
    }

    /**
     * Lists every field except sede, palazzina, piano and ufficio; gruppo is printed through its
     * own toString inside quotes.
     */
    @Override
    public String toString() {
        return "User{" +
                "idUser='" + idUser + '\'' +
                ", idRuolo='" + idRuolo + '\'' +
                ", idBluecodeAccount='" + idBluecodeAccount + '\'' +
                ", nome='" + nome + '\'' +
                ", cognome='" + cognome + '\'' +
                ", login='" + login + '\'' +
                ", password='" + password + '\'' +
                ", badge='" + badge + '\'' +
                ", pin=" + pin +
                ", bprint='" + bprint + '\'' +
                ", bdocs='" + bdocs + '\'' +
                ", btech='" + btech + '\'' +
                ", bview='" + bview + '\'' +
                ", token='" + token + '\'' +
                ", rilasciatoIl=" + rilasciatoIl +
                ", utenteDiDominio='" + utenteDiDominio + '\'' +
                ", adGuid=" + adGuid +
                ", gruppo='" + gruppo + '\'' +
                '}';
    }
}
