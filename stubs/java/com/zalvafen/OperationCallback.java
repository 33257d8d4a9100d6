// Stand-in for the mail library behind com.zalvafen, which no registry reachable here serves.
package com.zalvafen;

public interface OperationCallback {
    void succeeded();
}
