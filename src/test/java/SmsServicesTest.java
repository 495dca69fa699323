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

    /** Opens that entry of the services list from the main list, as a user does. */
    private static void services(int entry) throws Exception {
        Phone.select(midlet.getMainList(), 0);
        Phone.select(midlet.getKhadamatList(), entry);
    }

    /** Opens that entry of the evaluation list, the services list's fourth. */
    private static void evaluation(int entry) throws Exception {
        services(3);
        assertSame(midlet.getArzeshyabiList(), Phone.current());
        Phone.select(midlet.getArzeshyabiList(), entry);
    }

    /** Types the values into the form's fields once it is shown. */
    private static Form fill(Form form, String... values) {
        assertSame(form, Phone.current());
        for (int i = 0; i < values.length; i++) {
            ((TextField) form.get(i)).setString(values[i]);
        }
        return form;
    }

    @Test
    public void secretariatLetterIsSentAndKept() throws Exception {
        services(0);
        Phone.fire("DabirKhanaSendSMSCSend", fill(midlet.getDabirKhanaSendSMS(), "12345"));
        assertEquals("sms://30001111:6061\n##12345", centre.next());
        assertEquals("پيام با موفقيت ارسال شد", Phone.alert(null).getString());
        assertTrue(Phone.indexOf(Phone.open(2, "ShowSendSmsList"), "12345\n") >= 0);
    }

    @Test
    public void carTollsAreSentAndKept() throws Exception {
        services(1);
        Phone.fire("AvarezKhodroSendCSend", fill(midlet.getAvarezKhodroSendSMS(), "IRN98765"));
        assertEquals("sms://30001111:6061\n##IRN98765", centre.next());
        assertTrue(Phone.indexOf(Phone.open(2, "ShowSendSmsList"), "IRN98765\n") >= 0);
    }

    @Test
    public void renovationTollsGoToTheirOwnNumber() throws Exception {
        services(2);
        Phone.fire("NosaziSendSMSCSend", fill(midlet.getNosaziSendSMS(), "8916713"));
        assertEquals("sms://300022222:6061\n##8916713", centre.next());
    }

    @Test
    public void sendErrorStoresNothing() throws Exception {
        int sent = Phone.open(2, "ShowSendSmsList").size();
        Phone.Centre gone = new Phone.Centre();
        gone.server.close();
        try {
            services(0);
            Phone.fire("DabirKhanaSendSMSCSend", fill(midlet.getDabirKhanaSendSMS(), "777"));
            assertEquals("خطا در ارسال پيام", Phone.alert(null).getString());
        } finally {
            System.setProperty("sms.center", Integer.toString(centre.server.getLocalPort()));
        }
        assertEquals(sent, Phone.open(2, "ShowSendSmsList").size());
    }

    @Test
    public void sentMessageOpensAndDeletes() throws Exception {
        services(0);
        Phone.fire("DabirKhanaSendSMSCSend", fill(midlet.getDabirKhanaSendSMS(), "424242"));
        centre.next();
        List sent = Phone.open(2, "ShowSendSmsList");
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

    @Test
    public void scoresAreSentAndKept() throws Exception {
        evaluation(0);
        Phone.fire("EditArzeshyabiSendSMSCSend",
                fill(midlet.getEditArzeshyabiSendSMS(), "5", "6", "4", "6", "3", "6", "5", "6"));
        assertEquals("sms://30001111:6061\n##@5-6-4-6-3-6-5-6", centre.next());
        assertTrue(Phone.indexOf(Phone.open(2, "ShowSendSmsList"), "5-6-4-6-3-6-5-6\n") >= 0);
    }

    @Test
    public void scoreOverSixOrEmptyIsRefused() throws Exception {
        for (String wrong : new String[] {"7", ""}) {
            evaluation(0);
            Phone.fire("EditArzeshyabiSendSMSCSend",
                    fill(midlet.getEditArzeshyabiSendSMS(), "5", "6", wrong, "6", "3", "6", "5", "6"));
            assertEquals("لطفا اطلاعات صحيح وارد نمائيد", Phone.alert(null).getString());
            assertTrue(centre.idle());
        }
    }

    @Test
    public void scoresAreAskedByYearMonthAndWhose() throws Exception {
        evaluation(1);
        Phone.fire("ArzeshYabiSendSMSCSend", fill(midlet.getArzeshYabiSendSMS(), "3", "7"));
        assertEquals("sms://30001111:6061\n##@0307-3", centre.next());
    }
}
