/*
 * Fills the contacts and call log through AppTestSupport's addContact and addCall from the sample
 * resource, then starts the main screen with launch, so background loading has finished. It then
 * walks the contacts list, printing a bracketed letter whenever the section letter changes and
 * then each row's name and number. The picture comes from drawing the decor view into a bitmap.
 * The NATIVE graphics mode on the class is what makes that drawing produce real pixels, and a
 * failure there only prints a line.
 */
package net.ralnotia.contactos10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import net.ralnotia.contactos10.activity.ManHinhChinh;
import net.ralnotia.contactos10.model.ContactEntity;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The README's start: launches the app under Robolectric with the stand-in providers filled from
 * sample_phone.txt, prints the contacts tab's rows and saves a picture of the screen. The default
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // The providers are filled before launch, so the loading that launch runs sees every
        // sample row.
        loadSample();
        ManHinhChinh activity = launch().get();

        StickyListHeadersListView list = activity.findViewById(R.id.ltv_fragment_contacts__name);
        ListAdapter rows = list.getWrappedList().getAdapter();
        StickyListHeadersAdapter headers = (StickyListHeadersAdapter) list.getAdapter();
        System.out.println("Contacts tab:");
        String lastHeader = null;
        // Starts at 1 to skip the own-info card at row 0 of the wrapped adapter.
        for (int i = 1; i < rows.getCount(); i++) {
            // The sticky adapter does not count the own-info card, so its position for wrapped row
            // i is i - 1.
            View header = headers.getHeaderView(i - 1, null, list);
            String letter = ((android.widget.TextView) header.findViewById(R.id.txv_item_header_ltv_letter__letter)).getText().toString();
            // lastHeader starts as null, so the first row always prints a heading. After that, a
            // heading prints only when the letter differs from the previous row's, giving one
            // heading per group of adjacent rows.
            if (!letter.equals(lastHeader)) {
                System.out.println("[" + letter + "]");
                lastHeader = letter;
            }
            ContactEntity contact = (ContactEntity) rows.getItem(i);
            System.out.println("    " + contact.getName() + "  " + contact.getPhoneNumber());
        }
        saveScreen(activity.getWindow().getDecorView());
    }

    private void loadSample() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/sample_phone.txt"), StandardCharsets.UTF_8));
        // Each line is split on |. For example, contact|Ann|0902 adds a contact, and
        // call|0902|1|2|9|30 adds a call to 0902 of type 1, two days back at hour 9, lasting 30.
        // Lines with any other first field, including empty lines, are skipped. The resource must
        // be on the test classpath.
        for (String line; (line = reader.readLine()) != null; ) {
            String[] f = line.split("\\|");
            if (f[0].equals("contact")) {
                addContact(f[1], f[2]);
            } else if (f[0].equals("call")) {
                Calendar when = Calendar.getInstance();
                // The day is moved back first and then only the hour is set, so the minutes and
                // seconds stay those of the current time.
                when.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(f[3]));
                when.set(Calendar.HOUR_OF_DAY, Integer.parseInt(f[4]));
                addCall(f[1], Integer.parseInt(f[2]), when.getTimeInMillis(), Integer.parseInt(f[5]));
            }
        }
        reader.close();
    }

    private static void saveScreen(View root) {
        // The path is relative to the working directory, under target.
        File png = new File("target", "app-start.png");
        try {
            // The bitmap uses the decor view's laid-out size. A width or height of 0 makes
            // createBitmap throw, and the catch below turns that into a printed line.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The directory is created before the stream is opened, because FileOutputStream
            // cannot create a missing target directory.
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png.getPath());
        } catch (Throwable e) {
            // Native graphics may be missing on this machine: the rows above are the start's output.
            System.out.println("No screen picture: " + e);
        }
    }
}
