import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class SmsServicesTest {
    static YazdMunicipality midlet;
    static Phone.Centre centre;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
        centre = new Phone.Centre();
    }

    /** Opens a service form from the main list, as a user does, and types the value into it. */
    private static Form service(int entry, Form form, String value) throws Exception {
        Phone.select(midlet.getMainList(), 0);
        Phone.select(midlet.getKhadamatList(), entry);
        assertSame(form, Phone.current());
        ((TextField) form.get(0)).setString(value);
        return form;
    }

    /** Opens the outbox from the main list. */
    private static List outbox() throws Exception {
        Phone.select(midlet.getMainList(), 2);
        List outbox = (List) Phone.field("ShowSendSmsList");
        assertSame(outbox, Phone.current());
        return outbox;
    }


    @Test
    public void secretariatLetterIsSentAndKept() throws Exception {
        Phone.fire("DabirKhanaSendSMSCSend", service(0, midlet.getDabirKhanaSendSMS(), "12345"));
        assertEquals("sms://30001111:6061\n##12345", centre.next());
        assertEquals("پيام با موفقيت ارسال شد", Phone.alert(null).getString());
        assertTrue(Phone.indexOf(outbox(), "12345\n") >= 0);
    }

    @Test
    public void carTollsKeepThePrefix() throws Exception {
        Phone.fire("AvarezKhodroSendCSend", service(1, midlet.getAvarezKhodroSendSMS(), "IRN98765"));
        assertEquals("sms://30001111:6061\n##IRN98765", centre.next());
        assertTrue(Phone.indexOf(outbox(), "##IRN98765\n") >= 0);
    }

    @Test
    public void renovationTollsGoToTheirOwnNumber() throws Exception {
        Phone.fire("NosaziSendSMSCSend", service(2, midlet.getNosaziSendSMS(), "8916713"));
        assertEquals("sms://300022222:6061\n##8916713", centre.next());
    }

    @Test
    public void sendErrorStoresNothing() throws Exception {
        int sent = outbox().size();
        Phone.Centre gone = new Phone.Centre();
        gone.server.close();
        try {
            Phone.fire("DabirKhanaSendSMSCSend", service(0, midlet.getDabirKhanaSendSMS(), "777"));
            assertEquals("خطا در ارسال پيام", Phone.alert(null).getString());
        } finally {
            System.setProperty("sms.center", Integer.toString(centre.server.getLocalPort()));
        }
        assertEquals(sent, outbox().size());
    }

    @Test
    public void sentMessageOpensAndDeletes() throws Exception {
        Phone.fire("DabirKhanaSendSMSCSend", service(0, midlet.getDabirKhanaSendSMS(), "424242"));
        centre.next();
        List sent = outbox();
        Phone.select(sent, Phone.indexOf(sent, "424242\n"));
        Form details = (Form) Phone.field("ShowDetailsSendSmsForm");
        assertSame(details, Phone.current());
        assertEquals("424242\n", ((StringItem) details.get(0)).getText());

        Phone.fire("ShowDetailsSendSmsFormCDelete", details);
        Phone.fire("DialogDeleteCOkDelete", midlet.getDialogDelete());
        List after = (List) Phone.field("ShowSendSmsList");
        assertSame(after, Phone.current());
        assertEquals(sent.size() - 1, after.size());
        assertEquals(-1, Phone.indexOf(after, "424242\n"));
    }
}
