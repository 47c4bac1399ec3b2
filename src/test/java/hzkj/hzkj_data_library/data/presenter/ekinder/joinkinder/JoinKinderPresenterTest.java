/*
 * Logs in, sends an application to join through one presenter and reads it back through another
 * presenter's list refresh, all against a stub server started for this test. AtomicReference
 * holders let the Java lambdas hand back their results, and each await polls one holder until it
 * is non-null.
 */
package hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder;

import android.os.Looper;

import hzkj.hzkj_data_library.base.global.PresenterJoinKinderKt;
import hzkj.hzkj_data_library.base.global.PresenterUserKt;
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinKinderPresenterTest {

    /**
     * At most 100 rounds of 50 ms, idling the main looper each time so callbacks posted there run;
     * it returns whatever is held, possibly null.
     */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void anApplicationSentIsOnTheFirstPageOfTheList() throws Exception {
        StubServer server = StubServer.start("--port", "0");
        try {
            // The property is set before any presenter is built.
            System.setProperty("hz._server_debug_url", server.publicUrl + "/crm");
            AtomicReference<Boolean> login = new AtomicReference<>();
            PresenterUserKt._presenter_crm_user_info((_result, _path, _model, _error) -> login.set(_result))
                    ._user_login("13800000001", "123456", 3);
            // The later calls need a successful login; a false or missing answer fails here first.
            assertTrue(await(login));

            AtomicReference<Boolean> sent = new AtomicReference<>();
            PresenterJoinKinderKt._presenter_join_kinder_result((_result, _path, _message, _other) -> sent.set(_result))
                    ._insert_join_kinder_info(1, 2, "参观", "3", "2026-12-20 09:00:00", "家长三人");
            assertTrue(await(sent));

            AtomicReference<ArrayList<JoinKinderListModel.MsgModel.ObjModel.ListModel>> rows = new AtomicReference<>();
            AtomicReference<Integer> page = new AtomicReference<>();
            PresenterJoinKinderKt._presenter_join_kinder_list((_result, _path, _model, _error, _page, _refresh, _other) -> {
                // page is set before rows, so await(rows) also ensures page holds a value by the
                // time it is read.
                page.set(_page);
                rows.set(_model);
            })._get_join_kinder_list_refresh();
            // The list must hold one row, the application just sent.
            assertEquals(1, await(rows).size());
            assertEquals("张老师", rows.get().get(0).creator_name);
            assertEquals(Integer.valueOf(1), page.get());
        } finally {
            server.stop();
        }
    }
}
