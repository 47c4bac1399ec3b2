/*
 * Follows the same login-then-act pattern against a stub server. After the login, a temperature of
 * 38.1 is entered, and the list refresh must show it first with the status the server gives it.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.temperature;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import hzkj.hzkj_data_library.base.global.PresenterTemperatureKt;
import hzkj.hzkj_data_library.base.global.PresenterUserKt;
import hzkj.hzkj_data_library.data.entity.ekinder.temperature.TemperatureListModel.MsgModel.ObjModel.ListModel;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PresenterTemperatureTest {

    /**
     * Polls up to 100 times at 50 ms, idling the main looper between tries; it gives null after
     * about five seconds.
     */
    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    @Test
    public void aFeverEnteredComesFirstInTheListMarked() throws Exception {
        StubServer server = StubServer.start("--port", "0");
        try {
            System.setProperty("hz._server_debug_url", server.publicUrl + "/crm");
            AtomicReference<Boolean> login = new AtomicReference<>();
            // The login must succeed before the insert that follows.
            PresenterUserKt._presenter_crm_user_info((ok, path, user, error) -> login.set(ok))._user_login("13800000001", "123456", 3);
            assertEquals(true, await(login));

            AtomicReference<Boolean> insert = new AtomicReference<>();
            PresenterTemperatureKt._presenter_temperature_result((ok, path, message, other) -> insert.set(ok))._insert_temperature_info("38.1");
            assertEquals(true, await(insert));

            AtomicReference<ArrayList<ListModel>> rows = new AtomicReference<>();
            // Only the list is kept; the callback's page, refresh flag and other map are ignored.
            PresenterTemperatureKt._presenter_temperature_list((ok, path, list, error, page, refresh, other) -> rows.set(list))._get_temperature_list_refresh();
            // get(0) expects the new entry first.
            ListModel row = await(rows).get(0);
            assertEquals("38.1", row.temperature);
            // temp_status is compared as the string the row holds.
            assertEquals("1", row.temp_status);
        } finally {
            server.stop();
        }
    }
}
