import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class EvaluationTest {
    static YazdMunicipality midlet;
    static Phone.Centre centre;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
        centre = new Phone.Centre();
    }

    /** Opens an evaluation form from the main list, as a user does, and types the values into it. */
    private static Form evaluation(int entry, Form form, String... values) throws Exception {
        Phone.select(midlet.getMainList(), 0);
        Phone.select(midlet.getKhadamatList(), 3);
        assertSame(midlet.getArzeshyabiList(), Phone.current());
        Phone.select(midlet.getArzeshyabiList(), entry);
        assertSame(form, Phone.current());
        for (int i = 0; i < values.length; i++) {
            ((TextField) form.get(i)).setString(values[i]);
        }
        return form;
    }

    @Test
    public void scoresAreSentAndKept() throws Exception {
        Phone.fire("EditArzeshyabiSendSMSCSend",
                evaluation(0, midlet.getEditArzeshyabiSendSMS(), "5", "6", "4", "6", "3", "6", "5", "6"));
        assertEquals("sms://30001111:6061\n##@5-6-4-6-3-6-5-6", centre.next());
        Phone.select(midlet.getMainList(), 2);
        assertTrue(Phone.indexOf((List) Phone.field("ShowSendSmsList"), "5-6-4-6-3-6-5-6\n") >= 0);
    }

    @Test
    public void scoreOverSixOrEmptyIsRefused() throws Exception {
        for (String wrong : new String[] {"7", ""}) {
            Phone.fire("EditArzeshyabiSendSMSCSend",
                    evaluation(0, midlet.getEditArzeshyabiSendSMS(), "5", "6", wrong, "6", "3", "6", "5", "6"));
            assertEquals("لطفا اطلاعات صحيح وارد نمائيد", Phone.alert(null).getString());
            assertTrue(centre.idle());
        }
    }

    @Test
    public void scoresAreAskedByYearMonthAndWhose() throws Exception {
        Phone.fire("ArzeshYabiSendSMSCSend", evaluation(1, midlet.getArzeshYabiSendSMS(), "3", "7"));
        assertEquals("sms://30001111:6061\n##@0307-3", centre.next());
    }
}
