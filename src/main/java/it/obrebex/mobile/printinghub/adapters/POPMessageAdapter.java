/*
 * Wraps a mail message header so that its string form is the message subject, while still exposing
 * the header itself.
 */
package it.obrebex.mobile.printinghub.adapters;

import com.libmailcore.MessageHeader;

public class POPMessageAdapter{

    MessageHeader message;

    public POPMessageAdapter(MessageHeader message){
        this.message = message;
    }

    @Override
    public String toString() {
        return this.message.subject();
    }

    public MessageHeader getMessage(){
        return message;
    }
}
