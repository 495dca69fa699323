import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainListTest {
    static YazdMunicipality midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Phone.start();
    }

    @Test
    public void startShowsTheSixEntries() {
        assertSame(midlet.getMainList(), Phone.current());
        assertArrayEquals(new String[] {"خدمات الكترونيك", "پيام هاي وارده", "پيام هاي صادره", "راهنما", "درباره", "خروج"},
                Phone.entries((List) Phone.current()));
    }

    @Test
    public void helpAndAboutReturnToTheMainList() throws Exception {
        Phone.select(midlet.getMainList(), 3);
        Form help = midlet.getHelpForm();
        assertSame(help, Phone.current());
        Phone.fire("HelpFormCExit", help);
        assertSame(midlet.getMainList(), Phone.current());

        Phone.select(midlet.getMainList(), 4);
        Form about = midlet.getaboutForm();
        assertSame(about, Phone.current());
        Phone.fire("mReturnCommandAbout", about);
        assertSame(midlet.getMainList(), Phone.current());
    }
}
