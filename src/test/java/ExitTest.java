import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitStopsTheListener() throws Exception {
        YazdMunicipality midlet = Phone.start();
        assertFalse(Phone.portFree(6061));
        midlet.getMainList().setSelectedIndex(5, true);
        midlet.commandAction(List.SELECT_COMMAND, midlet.getMainList());
        assertTrue(Phone.portFree(6061));
    }
}
