// Stand-in for the mail library MailCore 2 (com.libmailcore), which no registry reachable here serves:
// the settings that a mail session holds; it opens no connection.
package com.libmailcore;

public abstract class MailSession extends NativeObject {

    private String username;
    private String password;
    private String hostname;
    private int port;
    private int connectionType;
    private int authType;

    protected MailSession(int port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String username() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String password() {
        return password;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String hostname() {
        return hostname;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int port() {
        return port;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public int connectionType() {
        return connectionType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int authType() {
        return authType;
    }

    /**
     * Does nothing and returns nothing; MailCore's returns an operation that disconnects once
     * started.
     */
    public void disconnectOperation() {
    }
}
