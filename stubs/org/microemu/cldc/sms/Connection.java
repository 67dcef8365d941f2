package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

import billing.BillingServer;

/**
 * STAND-IN for the phone network, in the place where MicroEmulator looks for
 * the "sms" protocol (its own one returns null). A sent text message is
 * written to the log; one sent to a number that the billing stand-in serves
 * is handed to it, and refused unless it answers that it is paid.
 */
public class Connection implements MessageConnection, ClosedConnection {
    private String address;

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
        System.out.println("SMS to " + text.getAddress() + ": " + text.getPayloadText());
        String number = text.getAddress().substring("sms://".length());
        if (number.indexOf(':') >= 0) {
            number = number.substring(0, number.indexOf(':'));
        }
        if (BillingServer.serves(number) && !"PAID".equals(BillingServer.request(text.getPayloadText(), number))) {
            throw new IOException("premium message refused: not paid");
        }
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
        address = null;
    }
}
