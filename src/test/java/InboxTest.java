import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The announcement is checked first: an alert's timer, when it ends, dismisses any alert then shown. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InboxTest {
    static YazdMunicipality midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    @Test
    public void receivedSmsIsAnnouncedAndCountedUnread() throws Exception {
        Object before = Phone.field("alertMessage");
        Phone.receive("قبض شما صادر شد");
        assertEquals("پيام جديد دريافت شد", Phone.alert(before).getString());
        int unread = midlet.CountUnreadMessage();
        assertEquals("پيام هاي وارده(" + unread + ")", midlet.getMainList().getString(1));
        assertTrue(Phone.indexOf(Phone.open(1, "ShowInboxSmsList"), "قبض شما صادر شد\n") >= 0);
    }

    @Test
    public void unreadSmsOpensAsReadAndDeletesOnConfirm() throws Exception {
        Phone.receive("نامه شما ارجاع شد");
        int unread = midlet.CountUnreadMessage();
        List inbox = Phone.open(1, "ShowInboxSmsList");
        Phone.select(inbox, Phone.indexOf(inbox, "نامه شما ارجاع شد\n"));
        Form details = (Form) Phone.field("ShowDetailsInboxSmsForm");
        assertSame(details, Phone.current());
        assertEquals("نامه شما ارجاع شد\n", ((StringItem) details.get(0)).getText());
        assertEquals(unread - 1, midlet.CountUnreadMessage());

        Phone.fire("ShowDetailsInboxSmsFormCDelete", details);
        assertSame(midlet.getDialogDelete(), Phone.current());
        Phone.fire("DialogDeleteCCancelDelete", midlet.getDialogDelete());
        inbox = (List) Phone.field("ShowInboxSmsList");
        assertSame(inbox, Phone.current());
        int kept = Phone.indexOf(inbox, "نامه شما ارجاع شد\n");
        assertTrue(kept >= 0);

        Phone.select(inbox, kept);
        Phone.fire("ShowDetailsInboxSmsFormCDelete", (Form) Phone.field("ShowDetailsInboxSmsForm"));
        Phone.fire("DialogDeleteCOkDelete", midlet.getDialogDelete());
        assertEquals(-1, Phone.indexOf((List) Phone.field("ShowInboxSmsList"), "نامه شما ارجاع شد\n"));
    }
}
