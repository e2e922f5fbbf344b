/*
 * Robolectric tests of the call screen shown as a TYPE_APPLICATION_OVERLAY window. They drive the
 * shadow TelephonyManager's call state, send the phone-state and outgoing-call broadcasts, then
 * inspect the overlay views held by the shadow window manager. They check the name, number and
 * status shown as a call rings, goes off-hook and ends, the setting that turns incoming screens
 * off, and the outgoing screen. The last test follows each button into ManCall through its
 * KEY_INPUT_PROGRESS extra, and from there either into ManHinhChinh for a result or to the in-call
 * screen request.
 */
package net.ralnotia.contactos10.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.contactos10.AppTestSupport;
import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.activity.ManCall;
import net.ralnotia.contactos10.activity.ManHinhChinh;
import net.ralnotia.contactos10.contactupdate.ContactAdditionFragment;
import net.ralnotia.contactos10.contactupdate.ContactsFragment;
import net.ralnotia.contactos10.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallScreenTest.InCallScreen.class)
public class CallScreenTest extends AppTestSupport {

    // Robolectric's TelecomManager ignores showInCallScreen; this one records the request.
    @Implements(TelecomManager.class)
    public static class InCallScreen extends ShadowTelecomManager {
        /**
         * Read through Shadow.extract on the app's TelecomManager; stays false until
         * showInCallScreen is called.
         */
        boolean shown;

        @Implementation
        protected void showInCallScreen(boolean showDialpad) {
            shown = true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its setCallState changes the state the telephony shadow reports.
     */
    private final ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

    private List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            // Keeps only overlay windows, so activity windows added during the tests are not
            // counted.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    private View onlyOverlay() {
        // Fails unless exactly one overlay exists; calling overlays() again rebuilds the list.
        assertEquals(1, overlays().size());
        return overlays().get(0);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void callState(int state, String number) {
        phone.setCallState(state, number);
        runTasks();
    }

    private void ring(String number) {
        // The ringing state is set before the broadcast goes out.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        runTasks();
    }

    private void dial(String number) {
        // Only announces the number; the test moves the call state to off-hook separately.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        runTasks();
    }

    @Test
    public void incomingCallScreenFollowsCallState() {
        addContact("Anna", "0901");
        ring("0901");
        View screen = onlyOverlay();
        // The ringing number matches the seeded contact, so its name is shown.
        assertEquals("Anna", text(screen, R.id.txv_view_call_screen__name));
        assertEquals("0901", text(screen, R.id.txv_view_call_screen__number));
        assertEquals("Incoming call", text(screen, R.id.txv_view_call_screen__status));

        callState(TelephonyManager.CALL_STATE_RINGING, "0901");
        // A repeated ringing report reuses the same overlay instead of adding one.
        assertSame(screen, onlyOverlay());

        callState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertEquals("In call", text(onlyOverlay(), R.id.txv_view_call_screen__status));

        callState(TelephonyManager.CALL_STATE_IDLE, null);
        // Idle removes the screen.
        assertTrue(overlays().isEmpty());

        AppPreferences.setIncomingEnabled(app, false);
        ring("0901");
        // With incoming screens turned off, ringing adds no overlay.
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void outgoingCallScreenShowsDialledNumberWhileOffHook() {
        // The first call of a process registers the listener, whose IDLE report at registration
        // clears the active flag, so that call gets no screen; the next one does.
        dial("0900");
        callState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        callState(TelephonyManager.CALL_STATE_IDLE, null);

        dial("0902");
        // Dialling alone shows nothing; the screen appears once the call goes off-hook.
        assertTrue(overlays().isEmpty());
        callState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        View screen = onlyOverlay();
        assertEquals("0902", text(screen, R.id.txv_view_call_screen__number));
        assertEquals("Calling", text(screen, R.id.txv_view_call_screen__status));

        callState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(overlays().isEmpty());
    }

    private ManCall clickThrough(int button, int progress) {
        onlyOverlay().findViewById(button).performClick();
        // The button closes the overlay before ManCall starts.
        assertTrue(overlays().isEmpty());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ManCall.class.getName(), intent.getComponent().getClassName());
        assertEquals(progress, intent.getIntExtra("KEY_INPUT_PROGRESS", 0));
        // This is the flag a start from outside an activity needs.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Builds and sets up ManCall with the recorded intent, as the system would launch it.
        ManCall manCall = Robolectric.buildActivity(ManCall.class, intent).setup().get();
        // Modes 2 and 3 wait for the main screen's result.
        assertEquals(progress == 1, manCall.isFinishing());
        return manCall;
    }

    private ManHinhChinh openMainAndComeBack(ManCall manCall) {
        Intent main = shadowOf(manCall).getNextStartedActivity();
        assertEquals(ManHinhChinh.class.getName(), main.getComponent().getClassName());
        // The main screen built from ManCall's intent is set up before the result goes back.
        ManHinhChinh home = Robolectric.buildActivity(ManHinhChinh.class, main).setup().get();
        runTasks();
        // A cancelled result finishes ManCall, and since the phone still rings, the incoming
        // screen returns.
        shadowOf(manCall).receiveResult(main, Activity.RESULT_CANCELED, null);
        assertTrue(manCall.isFinishing());
        assertEquals("Incoming call", text(onlyOverlay(), R.id.txv_view_call_screen__status));
        return home;
    }

    @Test
    public void callScreenButtonsHandOverToManCall() {
        // The app has been opened before, so no first-launch screen steers the main screen.
        AppPreferences.setNewContactPending(app, false);
        AppPreferences.setCallPending(app, false);
        ring("0901");

        // Mode 3, from the contacts button, opens the contacts tab with its radio button checked.
        ManHinhChinh home = openMainAndComeBack(clickThrough(R.id.btn_view_call_screen__contacts, 3));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frl_activity_home_caller__contents) instanceof ContactsFragment);
        assertTrue(((RadioButton) home.findViewById(R.id.rdb_activity_home_caller__contacts)).isChecked());

        // Mode 2, from the add-contact button, opens the add-contact screen.
        home = openMainAndComeBack(clickThrough(R.id.btn_view_call_screen__add_contact, 2));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frl_activity_home_caller__contents) instanceof ContactAdditionFragment);

        InCallScreen telecom = Shadow.extract(app.getSystemService(TelecomManager.class));
        // Without a progress extra, ManCall finishes at once, starts nothing and leaves the
        // in-call request unsent.
        ManCall plain = Robolectric.buildActivity(ManCall.class).setup().get();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertFalse(telecom.shown);

        // Mode 1, from the phone button, starts no activity but asks telecom to show its in-call
        // screen.
        assertNull(shadowOf(clickThrough(R.id.btn_view_call_screen__phone, 1)).getNextStartedActivity());
        assertTrue(telecom.shown);
    }
}
