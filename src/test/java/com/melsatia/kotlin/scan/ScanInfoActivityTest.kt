/*
 * Checks the home screen's scan entry against a stub server and a WebSocket client of the test's
 * own. The client joins a room, the camera permission is granted, and the scan screen is opened
 * from the home popup menu. Bitmaps drawn from QR matrices are then fed straight to the screen's
 * picture handler. An unsupported code must be refused. A code naming the room must send a type 2
 * message with the user and branch ids to that room, show the success toast and close the screen.
 * Everything set up is torn down in finally, even when an assertion fails.
 */
package com.melsatia.kotlin.scan

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.PopupMenu
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.melsatia.kotlin.main.MainActivity
import com.melsatia.org.dh.R
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketFactory
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.started
import start.Steps.toast
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

// 扫一扫 on the home '+' menu reads the web admin's QR code and logs that page in through
// the server's socket room.
@RunWith(RobolectricTestRunner::class)
class ScanInfoActivityTest {

    /** The QR code of [text], as the camera would see it. */
    private fun picture(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        // Index it maps to column it % 200 and row it / 200, so index 201 is x=1, y=1; set modules
        // are black and the rest white.
        val pixels = IntArray(200 * 200) { if (matrix.get(it % 200, it / 200)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888)
    }

    @Test
    fun the_web_admin_code_logs_its_page_in() {
        val server = Steps.server()
        // The socket address is pointed at the stub server's port and cleared again in finally, so
        // it does not outlive this test.
        System.setProperty("hz._socket_url", "ws://127.0.0.1:${server.wsPort}")
        val page = LinkedBlockingQueue<String>()
        val socket = WebSocketFactory().createSocket("ws://127.0.0.1:${server.wsPort}").addListener(object : WebSocketAdapter() {
            override fun onTextMessage(websocket: WebSocket?, text: String) { page.add(text) }
        }).connect()
        try {
            // The test socket joins room admin-7, the same room the second QR code names, so
            // messages sent to that room reach the queue.
            socket.sendText("""{"type":"1","rooms":"admin-7"}""")
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
            val home = open<MainActivity>(Steps.login())
            home.findViewById<View>(R.id._fragment_main_home_list_add).performClick()
            val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
            // The popup's listener is called directly with the item found by id, the same as
            // tapping that entry.
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(90000))
            val scan = open<ScanInfoActivity>(started()!!)

            // Plain text is not the expected JSON, so the screen refuses it with a toast and stays
            // open.
            scan._get_scan_picture(picture("hello"))
            assertEquals("暂不支持该二维码/条形码", toast("暂不支持该二维码/条形码"))
            scan._get_scan_picture(picture("""{"code":"elk","params":{"room":"admin-7"}}"""))
            // the login's own toast may follow at once, so any toast shown counts
            assertEquals(true, await { ShadowToast.showedToast("正在为您登录网页端...").takeIf { it } })
            // Each poll waits up to 10 seconds and skips messages of other types. A null poll ends
            // the sequence, so first then throws NoSuchElementException rather than hanging.
            val login = generateSequence { page.poll(10, TimeUnit.SECONDS) }.map { JSONObject(it) }.first { it.getString("type") == "2" }
            assertEquals("1001", login.getString("user_id"))
            assertEquals("11", login.getString("branch_id"))
            assertEquals("网页端登录成功", toast("网页端登录成功"))
            assertTrue(scan.isFinishing)
        } finally {
            socket.disconnect()
            server.stop()
            System.clearProperty("hz._socket_url")
        }
    }
}
