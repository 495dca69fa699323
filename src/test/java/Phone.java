import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator's headless phone, and plays the SMS centre and the sender. */
class Phone {
    static YazdMunicipality midlet;

    /** Starts the MIDlet once per test JVM and waits until the main list replaces the splash. */
    static YazdMunicipality start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "YazdMunicipality"});
        for (int i = 0; i < 100 && !(current() instanceof List); i++) {
            Thread.sleep(100);
        }
        return midlet = (YazdMunicipality) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        return MIDletBridge.getCurrentMIDlet() == null ? null
                : Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** The MIDlet's newest alert once it is not the previous one and is on the screen, or null after 5 s.
     * Alerts come from the SMS thread too, so this waits for them. */
    static Alert alert(Object previous) throws Exception {
        for (int i = 0; i < 500; i++) {
            Object alert = field("alertMessage");
            if (alert != previous && current() == alert) {
                return (Alert) alert;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The MIDlet's private field of that name. */
    static Object field(String name) throws Exception {
        Field field = YazdMunicipality.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(midlet);
    }

    /** Fires the MIDlet's command held in the private field of that name, as a user does on the screen. */
    static void fire(String name, Displayable screen) throws Exception {
        Command command = (Command) field(name);
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        if (!((Vector) commands.invoke(screen)).contains(command)) {
            throw new AssertionError(name + " is not on " + screen.getTitle());
        }
        midlet.commandAction(command, screen);
        settle();
    }

    /** Waits until the phone has shown every screen asked for so far: setCurrent only queues it. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }

    static void select(List list, int index) throws InterruptedException {
        list.setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, list);
        settle();
    }

    /** Opens the main list's entry whose list the MIDlet rebuilds into that field, once it is shown. */
    static List open(int entry, String field) throws Exception {
        select(midlet.getMainList(), entry);
        if (current() != field(field)) {
            throw new AssertionError(field + " is not shown");
        }
        return (List) field(field);
    }

    static String[] entries(List list) {
        String[] texts = new String[list.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = list.getString(i);
        }
        return texts;
    }

    static int indexOf(List list, String entry) {
        return java.util.Arrays.asList(entries(list)).indexOf(entry);
    }

    /** Sends the phone one SMS the way the network stand-in carries it. */
    static void sms(String text) throws Exception {
        Socket socket = new Socket("127.0.0.1", 6061);
        OutputStream out = socket.getOutputStream();
        out.write(text.getBytes("UTF-8"));
        socket.close();
    }

    /** Sends the phone an SMS and waits until the MIDlet counts one more unread message. */
    static void receive(String text) throws Exception {
        int unread = midlet.CountUnreadMessage();
        sms(text);
        for (int i = 0; i < 50 && midlet.CountUnreadMessage() == unread; i++) {
            Thread.sleep(100);
        }
        if (midlet.CountUnreadMessage() != unread + 1) {
            throw new AssertionError("the SMS did not reach the inbox");
        }
    }

    static boolean portFree(int port) {
        try {
            new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The SMS centre: a loopback port, named in sms.center, that takes what the phone sends. */
    static class Centre {
        final ServerSocket server;

        Centre() throws Exception {
            server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
            server.setSoTimeout(5000);
            System.setProperty("sms.center", Integer.toString(server.getLocalPort()));
        }

        String next() throws Exception {
            Socket socket = server.accept();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0;) {
                bytes.write(b);
            }
            socket.close();
            return bytes.toString("UTF-8");
        }

        /** True when the phone has sent nothing: a send has connected by the time its command returns. */
        boolean idle() throws Exception {
            server.setSoTimeout(200);
            try {
                server.accept().close();
                return false;
            } catch (SocketTimeoutException e) {
                return true;
            } finally {
                server.setSoTimeout(5000);
            }
        }
    }
}
