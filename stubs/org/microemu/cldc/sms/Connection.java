/*
 * Stand-in for the phone's SMS network: a small working replacement for the do-nothing class that
 * microemu-jsr-120 ships under this name. Compiled with the main classes, it comes first on the
 * classpath, and MicroEmulator's Connector opens every "sms://" address through it.
 *
 * sms://:PORT listens on TCP at 127.0.0.1:PORT; each incoming TCP connection is one text SMS, its
 * bytes up to the end of the stream in UTF-8. sms://NUMBER:PORT sends each message as one TCP
 * connection to the SMS centre at 127.0.0.1 and the port that the system property "sms.center"
 * names (default 6060): the address, a newline and the text in UTF-8.
 */
package org.microemu.cldc.sms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;
    private ServerSocket server;
    private Thread accepter;
    private final Vector queue = new Vector();
    private MessageListener listener;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        if (name.startsWith("sms://:")) {
            server = new ServerSocket(Integer.parseInt(name.substring("sms://:".length())), 50,
                    InetAddress.getByName("127.0.0.1"));
            accepter = new Thread() {
                public void run() {
                    accept();
                }
            };
            accepter.setDaemon(true);
            accepter.start();
        }
        return this;
    }

    private void accept() {
        while (true) {
            try {
                Socket socket = server.accept();
                try {
                    InputStream in = socket.getInputStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[512];
                    for (int n; (n = in.read(buffer)) != -1;) {
                        text.write(buffer, 0, n);
                    }
                    TextSms sms = new TextSms(null);
                    sms.setPayloadText(new String(text.toByteArray(), "UTF-8"));
                    synchronized (queue) {
                        queue.addElement(sms);
                        queue.notifyAll();
                    }
                } finally {
                    socket.close();
                }
                MessageListener l = listener;
                if (l != null) {
                    l.notifyIncomingMessage(this);
                }
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        return new TextSms(address);
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        synchronized (queue) {
            while (queue.isEmpty()) {
                if (server == null || server.isClosed()) {
                    throw new InterruptedIOException("connection closed");
                }
                try {
                    queue.wait();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            Message message = (Message) queue.elementAt(0);
            queue.removeElementAt(0);
            return message;
        }
    }

    public void send(Message message) throws IOException {
        Socket socket = new Socket("127.0.0.1", Integer.getInteger("sms.center", 6060).intValue());
        try {
            OutputStream out = socket.getOutputStream();
            out.write((message.getAddress() + "\n" + ((TextMessage) message).getPayloadText()).getBytes("UTF-8"));
            out.flush();
        } finally {
            socket.close();
        }
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    public void close() throws IOException {
        if (server != null) {
            server.close();
            try {
                // the port is free only once the thread blocked in accept() has left it
                accepter.join();
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    private static class TextSms implements TextMessage {
        private String address;
        private String text;
        private final Date timestamp = new Date();

        TextSms(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
