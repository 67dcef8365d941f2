package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable, MessageListener
{
    /**
     * 1 means send and 2 means receive; the public entry points set it just before starting a
     * thread.
     */
    private int mode;
    private String url;
    private ValueListener callback;
    /**
     * A connection stored by notifyIncomingMessage is reused by a later send and is not closed by
     * it.
     */
    private MessageConnection connection = null;
    private String phone;
    private String text;
    private int port;

    public final void run()
    {
        if (this.mode == 1)
        {
            // Codes: 1 sent, 3 security, 4 interrupted I/O, 5 illegal argument, 6 other I/O, 7
            // null pointer, 2 any other exception.
            int resultCode = 0;
            boolean connectionOpened = false;

            try
            {
                if (this.connection == null)
                {
                    this.connection =
                        (MessageConnection) Connector.open(this.url);
                    connectionOpened = true;
                }

                TextMessage message =
                    (TextMessage)
                        this.connection.newMessage(MessageConnection.TEXT_MESSAGE);

                message.setAddress(this.url);
                message.setPayloadText(this.text);

                this.connection.send(message);

                resultCode = 1;
            }
            catch (SecurityException e)
            {
                resultCode = 3;
                e.toString();
                e.printStackTrace();
            }
            catch (InterruptedIOException e)
            {
                resultCode = 4;
                e.toString();
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                resultCode = 5;
                e.toString();
                e.printStackTrace();
            }
            catch (IOException e)
            {
                resultCode = 6;
                e.toString();
                e.printStackTrace();
            }
            catch (NullPointerException e)
            {
                resultCode = 7;
                e.toString();
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                e.toString();
                resultCode = 2;
            }
            finally
            {
                // Only a connection opened by this run is closed; it is then set to null so the
                // next send opens a new one.
                if (connectionOpened)
                {
                    try
                    {
                        this.connection.close();
                        this.connection = null;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // The callback runs on the worker thread, after any connection opened here has been
            // closed.
            this.callback.onValue(resultCode);
        }
        else if (this.mode == 2)
        {
            try
            {
                // receive blocks until a message arrives; the address and text read below are
                // discarded.
                Message message = this.connection.receive();

                if (message instanceof TextMessage)
                {
                    TextMessage textMessage = (TextMessage) message;

                    textMessage.getAddress();
                    textMessage.getPayloadText();
                }
                else
                {
                    message.getAddress();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public final void send(String phoneNumber, int resultCode, String smsText)
    {
        this.phone = phoneNumber;
        this.text = smsText;
        this.port = -1;

        String address = this.phone;
        int messagePort = this.port;
        String uri = "sms://" + address;

        if (messagePort != -1)
        {
            uri += ":" + String.valueOf(messagePort);
        }

        this.url = uri;
        this.mode = 1;

        // Returns at once; the outcome arrives later through the callback.
        new Thread(this).start();
    }

    public final void notifyIncomingMessage(MessageConnection incoming)
    {
        // The connection delivered to this listener is kept in the shared field, where a later
        // send will also use it.
        this.connection = incoming;
        this.mode = 2;
        new Thread(this).start();
    }

    public final void setCallback(ValueListener callback)
    {
        this.callback = callback;
    }
}
