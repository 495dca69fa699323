import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitStopsTheListener() throws Exception {
        YazdMunicipality midlet = Phone.start();
        assertFalse(Phone.portFree(6061));
        Phone.select(midlet.getMainList(), 5);
        assertTrue(Phone.portFree(6061));
    }
}
