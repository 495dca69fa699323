import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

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

    /** The screen shown once the phone has shown the expected one, or after 5 s. */
    static Displayable shown(Displayable expected) throws InterruptedException {
        for (int i = 0; i < 50 && current() != expected; i++) {
            Thread.sleep(100);
        }
        return current();
    }

    /** The alert shown next, or null after 5 s. */
    static Alert alert() throws InterruptedException {
        for (int i = 0; i < 50 && !(current() instanceof Alert); i++) {
            Thread.sleep(100);
        }
        return current() instanceof Alert ? (Alert) current() : null;
    }

    /** Fires the MIDlet's command held in the private field of that name on the given screen. */
    static void fire(String command, Displayable screen) throws Exception {
        Field field = YazdMunicipality.class.getDeclaredField(command);
        field.setAccessible(true);
        midlet.commandAction((Command) field.get(midlet), screen);
    }

    static void select(List list, int index) {
        list.setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, list);
    }

    static String[] entries(List list) {
        String[] texts = new String[list.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = list.getString(i);
        }
        return texts;
    }

    /** Sends the phone one SMS the way the network stand-in carries it. */
    static void sms(String text) throws Exception {
        Socket socket = new Socket("127.0.0.1", 6061);
        OutputStream out = socket.getOutputStream();
        out.write(text.getBytes("UTF-8"));
        socket.close();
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
    }
}
