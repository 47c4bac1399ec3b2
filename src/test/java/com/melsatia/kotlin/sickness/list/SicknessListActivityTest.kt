/*
 * Checks the disease tracking screens against a stub server, opened from the menu without a login
 * step. classDay walks from the kindergarten summary to the first class's day list and checks the
 * pupil counts on the way. The tests then add children through the child picker, reached directly
 * or through a class list. They check the open-day count, pick a disease type through two list
 * levels and finish the day. Date picks are checked against the future-date and non-work-day
 * rules. The summary reports 3 pupils and its first class 2; the second class has 1.
 */
package com.melsatia.kotlin.sickness.list

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatia.kotlin.sickness.list.all.SicknessAllListActivity
import com.melsatia.kotlin.sickness.list.child.SicknessChildListActivity
import com.melsatia.kotlin.sickness.list.classs.SicknessClassListActivity
import com.melsatia.kotlin.sickness.list.none.SicknessNoneChildListActivity
import com.melsatia.kotlin.sickness.list.none.SicknessNoneListActivity
import com.melsatia.kotlin.sickness.list.type.SicknessTypeChildListActivity
import com.melsatia.kotlin.sickness.list.type.SicknessTypeListActivity
import com.melsatia.org.dh.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.MenuSteps.menu
import start.Steps
import start.Steps.await
import start.Steps.open
import start.Steps.row
import start.Steps.started
import start.Steps.toast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SicknessListActivityTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = Steps.server()
    }

    @After
    fun stop() = server.stop()

    /** The day list of the first class, opened from 疾病追踪 as its class row opens it. */
    private fun classDay(): SicknessListActivity {
        // The summary's total is awaited first, so the class rows read after it come from the
        // loaded data.
        val all = open<SicknessAllListActivity>(menu("diseaseTrack"))
        assertEquals("3个学生", await { all.findViewById<TextView>(R.id._sickness_all_kinder_number).text.toString().takeIf { it.isNotEmpty() } })
        val grade = await { all.findViewById<RecyclerView>(R.id._sickness_all_recycler).row(0) }!!
        val klass = await { grade.findViewById<RecyclerView>(R.id._item_sickness_all_class_recycler).row(0) }!!
        assertEquals("2个学生", klass.findViewById<TextView>(R.id._item_sickness_all_class_number).text.toString())
        klass.performClick()
        return open(started()!!)
    }

    // A sick child added to the class's day is listed; with a disease type and a remark the day is marked done.
    @Test
    fun a_sick_child_added_is_listed_and_the_day_is_done() {
        val day = classDay()
        // Row 0 is fetched anew on each call, because the recycler can rebind after each change.
        fun sick() = await { day.findViewById<RecyclerView>(R.id._sickness_list_recycler).row(0) }!!
        // The open count starts at 0 for a day with no sick child.
        assertEquals("未完成(0)", await { day.findViewById<TextView>(R.id._sickness_list_none).text.toString().takeIf { it.isNotEmpty() } })
        // The add button is used only once it turns visible.
        await { day.findViewById<View>(R.id._sickness_list_add).takeIf { it.visibility == View.VISIBLE } }!!.performClick()
        val children = open<SicknessChildListActivity>(started()!!)
        children.findViewById<View>(R.id._sickness_child_list_add_btn).performClick()
        // Confirming with no child chosen is refused with a toast, and the picker stays open.
        assertEquals("请至少选择一个幼儿", ShadowToast.getTextOfLatestToast())
        await { children.findViewById<RecyclerView>(R.id._sickness_child_list_recycle).row(1) }!!.performClick()
        children.findViewById<View>(R.id._sickness_child_list_add_btn).performClick()
        assertEquals("李小红", await { sick().findViewById<TextView>(R.id._item_sickness_user_name).text.toString().takeIf { it.isNotEmpty() } })
        // Adding the child raises the open count from 0 to 1.
        assertEquals("未完成(1)", await { day.findViewById<TextView>(R.id._sickness_list_none).text.toString().takeIf { it == "未完成(1)" } })
        // the picker reopened marks the child already on the day's list and refuses her
        day.findViewById<View>(R.id._sickness_list_add).performClick()
        val again = open<SicknessChildListActivity>(started()!!)
        val added = await { again.findViewById<RecyclerView>(R.id._sickness_child_list_recycle).row(1) }!!
        // The marker of the child already on the list is shown, and tapping her is refused.
        assertEquals(View.VISIBLE, added.findViewById<View>(R.id._department_list_item_switch_default).visibility)
        added.performClick()
        assertEquals("当前幼儿已存在列表中", ShadowToast.getTextOfLatestToast())
        again.finish()
        // 未完成 lists the open day; the day opened from there counts it too
        day.findViewById<View>(R.id._sickness_list_none).performClick()
        val undone = open<SicknessNoneListActivity>(started()!!)
        await { undone.findViewById<RecyclerView>(R.id._sickness_none_list_recycle).row(0) }!!.performClick()
        val none = open<SicknessNoneChildListActivity>(started()!!)
        assertEquals("未完成(1)", await { none.findViewById<TextView>(R.id._sickness_list_none).text.toString().takeIf { it.isNotEmpty() } })

        // Finishing the day is refused while a child has no disease type, and the toast names that
        // child.
        day.findViewById<View>(R.id._sickness_list_finish).performClick()
        assertEquals("请选择李小红的疾病类型", ShadowToast.getTextOfLatestToast())
        sick().findViewById<View>(R.id._item_sickness_name).performClick()
        val groups = open<SicknessTypeListActivity>(started()!!)
        // The first group and its first type set the child's disease to the first type of that
        // group.
        await { groups.findViewById<RecyclerView>(R.id._department_list_recycle).row(0) }!!.performClick()
        val types = open<SicknessTypeChildListActivity>(started()!!)
        types.findViewById<RecyclerView>(R.id._department_list_recycle).row(0)!!.performClick()
        assertEquals("低烧", await { sick().findViewById<TextView>(R.id._item_sickness_name).text.toString().takeIf { it == "低烧" } })
        sick().findViewById<EditText>(R.id._item_sickness_input).setText("已退烧")
        // The wait is on the adapter's model, not the field, so the remark is stored before finish
        // is pressed.
        await { (day.findViewById<RecyclerView>(R.id._sickness_list_recycler).adapter as SicknessListAdpater).mList[0].remark.takeIf { it == "已退烧" } }
        day.findViewById<View>(R.id._sickness_list_finish).performClick()
        assertEquals("操作成功", toast("操作成功"))
        // After finishing, the update button shows and the open count falls back from 1 to 0.
        assertEquals(View.VISIBLE, await { day.findViewById<View>(R.id._sickness_list_update).visibility.takeIf { it == View.VISIBLE } })
        assertEquals("未完成(0)", day.findViewById<TextView>(R.id._sickness_list_none).text.toString())
    }

    // The whole kindergarten's day: a class chosen lists its own children, and the child added shows in the kindergarten's list.
    @Test
    fun the_kindergartens_day_adds_a_child_of_the_class_chosen() {
        val all = open<SicknessAllListActivity>(menu("diseaseTrack"))
        assertEquals("阳光幼儿园", await { all.findViewById<TextView>(R.id._sickness_all_kinder_name).text.toString().takeIf { it.isNotEmpty() } })
        // The kindergarten row opens a day for the whole kindergarten, so adding goes through the
        // class list first.
        all.findViewById<View>(R.id._sickness_all_kinder_layout).performClick()
        val day = open<SicknessListActivity>(started()!!)
        day.findViewById<View>(R.id._sickness_list_add).performClick()
        val classes = open<SicknessClassListActivity>(started()!!)
        val klass = await { classes.findViewById<RecyclerView>(R.id._sickness_all_recycler).row(1) }!!
        assertEquals("1个学生", klass.findViewById<TextView>(R.id._item_sickness_all_class_number).text.toString())
        klass.performClick()
        val children = open<SicknessChildListActivity>(started()!!)
        val child = await { children.findViewById<RecyclerView>(R.id._sickness_child_list_recycle).row(0) }!!
        // The second class lists only its own single child.
        assertEquals(1, children.findViewById<RecyclerView>(R.id._sickness_child_list_recycle).adapter!!.itemCount)
        child.performClick()
        children.findViewById<View>(R.id._sickness_child_list_add_btn).performClick()
        val sick = await { day.findViewById<RecyclerView>(R.id._sickness_list_recycler).row(0) }!!
        assertEquals("赵小刚", sick.findViewById<TextView>(R.id._item_sickness_user_name).text.toString())
        // The class list is closed once a child is added from it.
        assertEquals(true, classes.isFinishing)
    }

    // The day asked for must be past, and a day the kindergarten keeps as off is no work day.
    @Test
    fun a_future_day_is_refused_and_a_day_off_is_no_work_day() {
        val day = classDay()
        fun pick(year: Int, month: Int, date: Int) {
            // The dialog shown before the click is remembered, so the wait accepts only a new
            // DatePickerDialog.
            val shown = ShadowDialog.getLatestDialog()
            day.findViewById<View>(R.id._sickness_list_date).performClick()
            val dialog = await { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.takeIf { it !== shown } }!!
            // month is passed 1-based and converted to the picker's 0-based month, so pick(2025,
            // 10, 1) selects the first of October.
            dialog.updateDate(year, month - 1, date)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        pick(2099, 1, 1)
        assertEquals("选择的日期不能大于今天", toast("选择的日期不能大于今天"))
        pick(2025, 10, 1)
        assertEquals("当前为非工作日", toast("当前为非工作日"))
        // On a non-work day the bottom bar is hidden, so nothing can be added or finished.
        assertEquals(View.GONE, day.findViewById<View>(R.id._sickness_list_bottom).visibility)
    }
}
