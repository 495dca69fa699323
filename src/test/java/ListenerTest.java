import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ListenerTest {
    @Test
    public void startCommandListensAgain() throws Exception {
        YazdMunicipality midlet = Phone.start();
        midlet.stopListening();
        assertTrue(Phone.portFree(6061));

        Phone.fire("startCommand", midlet.mainForm);
        assertFalse(Phone.portFree(6061));
        Phone.receive("پيام پس از راه اندازي");
    }
}
