package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * STAND-IN for the phone network, in the place where MicroEmulator looks for
 * the "sms" protocol (its own one returns null). A sent text message is kept,
 * address and text, in sent(), and written to the log.
 */
public class Connection implements MessageConnection, ClosedConnection {
    private static final Vector sent = new Vector();
    private String address;

    /** The messages sent, each as {address, text}. */
    public static Vector sent() {
        return sent;
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.startsWith("sms://") || name.length() == "sms://".length()) {
            throw new IllegalArgumentException("not an sms address: " + name);
        }
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, final String to) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        return new TextMessage() {
            private String messageAddress = to;
            private String text;

            public String getAddress() {
                return messageAddress;
            }

            public void setAddress(String addr) {
                messageAddress = addr;
            }

            public java.util.Date getTimestamp() {
                return null;
            }

            public String getPayloadText() {
                return text;
            }

            public void setPayloadText(String data) {
                text = data;
            }
        };
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("no incoming messages on this network");
    }

    public void send(Message message) throws IOException {
        if (address == null) {
            throw new IOException("connection closed");
        }
        TextMessage text = (TextMessage) message;
        sent.addElement(new String[] { text.getAddress(), text.getPayloadText() });
        System.out.println("SMS to " + text.getAddress() + ": " + text.getPayloadText());
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
        address = null;
    }
}
